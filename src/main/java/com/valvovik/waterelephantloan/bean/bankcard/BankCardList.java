package com.valvovik.waterelephantloan.bean.bankcard;

import java.io.Serializable;

/**
 * @Describe 查询绑定银行卡
 */
public class BankCardList implements Serializable {
}
