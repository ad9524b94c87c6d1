/*
 * Holds the name and ID number read from an ID card, both as strings. The snake_case field name is
 * matched exactly by its accessors, getId_card_number and setId_card_number.
 */
package com.valvovik.waterelephantloan.bean.idcard;

import java.io.Serializable;

/**
 * @Describe 身份证信息
 */
public class IdCardInfo implements Serializable {

    private String name;//姓名
    private String id_card_number;//身份证号

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getId_card_number() {
        return id_card_number;
    }

    public void setId_card_number(String id_card_number) {
        this.id_card_number = id_card_number;
    }
}
