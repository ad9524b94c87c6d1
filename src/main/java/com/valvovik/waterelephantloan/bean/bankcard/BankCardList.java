package com.valvovik.waterelephantloan.bean.bankcard;

import java.io.Serializable;

/**
 * @Describe 查询绑定银行卡（仅RequestCall声明，未读取字段）
 */
public class BankCardList implements Serializable {
}
