/*
 * Holds the login and registration response: a code, a message and a result carrying the logged-in
 * user and a login token. The user is a nested UserInfo object rather than flat fields, so callers
 * reach it through getLoginUser.
 */
package com.valvovik.waterelephantloan.bean.login;

import java.io.Serializable;

/**
 * @Describe 登录、注册返回
 */
public class LoginEntity implements Serializable {

    private String code;
    private String msg;
    private ResultBean result;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public static class ResultBean implements Serializable {

        private UserInfo loginUser;//登录用户
        /**
         * The token is an opaque string kept as received; nothing here stores or refreshes it.
         */
        private String loginToken;

        public UserInfo getLoginUser() {
            return loginUser;
        }

        public void setLoginUser(UserInfo loginUser) {
            this.loginUser = loginUser;
        }

        public String getLoginToken() {
            return loginToken;
        }

        public void setLoginToken(String loginToken) {
            this.loginToken = loginToken;
        }
    }
}
