/*
 * Holds the logged-in user's profile: a numeric id, phone, invite code, name and ID number. It is
 * Serializable, so it can be kept whole in an Intent extra or a Bundle.
 */
package com.valvovik.waterelephantloan.bean.login;

import java.io.Serializable;

/**
 * @Describe 登录用户信息
 */
public class UserInfo implements Serializable {

    /**
     * A primitive int, so a user object that was never filled reads id 0.
     */
    private int id;//用户id
    /**
     * Kept as a string, so a leading zero or plus sign is preserved.
     */
    private String phone;//手机号
    private String inviteCode;//邀请码
    private String name;//姓名
    private String idCard;//身份证号

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getInviteCode() {
        return inviteCode;
    }

    public void setInviteCode(String inviteCode) {
        this.inviteCode = inviteCode;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIdCard() {
        return idCard;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }
}
