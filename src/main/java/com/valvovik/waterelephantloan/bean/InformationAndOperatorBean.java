/*
 * Reports two verification flags under a response code: whether contact information is filled and
 * whether the carrier check is done.
 */
package com.valvovik.waterelephantloan.bean;

import java.io.Serializable;

/**
 * @Describe 联系信息、运营商认证状态
 */
public class InformationAndOperatorBean implements Serializable {

    private String code;
    private ResultBean result;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public static class ResultBean implements Serializable {

        /**
         * Primitive booleans default to false, so a missing flag reads the same as an incomplete
         * step.
         */
        private boolean llxx;//联系信息
        private boolean yys;//运营商

        /**
         * Boolean getters use the is prefix, so the properties are named llxx and yys.
         */
        public boolean isLlxx() {
            return llxx;
        }

        public void setLlxx(boolean llxx) {
            this.llxx = llxx;
        }

        public boolean isYys() {
            return yys;
        }

        public void setYys(boolean yys) {
            this.yys = yys;
        }
    }
}
