/*
 * Holds the loan contract response: a code and a result with only the contract file's path, kept
 * as a string for the caller to open or download.
 */
package com.valvovik.waterelephantloan.bean;

import java.io.Serializable;

/**
 * @Describe 借款合同
 */
public class ContractInfoBean implements Serializable {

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
         * Null when the result omitted it; nothing here supplies a default.
         */
        private String adjunctPath;//合同下载地址

        public String getAdjunctPath() {
            return adjunctPath;
        }

        public void setAdjunctPath(String adjunctPath) {
            this.adjunctPath = adjunctPath;
        }
    }
}
