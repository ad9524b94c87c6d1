/*
 * Carries one boolean flag, orderAuth, which stays false until set.
 */
package com.valvovik.waterelephantloan.bean;

public class KeyMoneyBean {

    private boolean orderAuth;

    public boolean isOrderAuth() {
        return orderAuth;
    }

    public void setOrderAuth(boolean orderAuth) {
        this.orderAuth = orderAuth;
    }
}
