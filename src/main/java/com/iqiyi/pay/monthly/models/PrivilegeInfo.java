/*
 * Holds free-deduction days data: message, code, remaining chance count and a condition id.
 */
package com.iqiyi.pay.monthly.models;

import com.iqiyi.basepay.parser.PayBaseModel;

/**
 * 自动续费免扣费天数获取实体
 */
public class PrivilegeInfo extends PayBaseModel {
    public String msg;
    public String code;
    public int daysurpluschance;
    public String conditionId;
}
