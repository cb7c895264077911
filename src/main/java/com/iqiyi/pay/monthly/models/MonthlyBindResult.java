/*
 * Holds a bind request's result code and redirect URL.
 */
package com.iqiyi.pay.monthly.models;

import com.iqiyi.basepay.parser.PayBaseModel;

/**
 * 响应结果实体
 */
public class MonthlyBindResult extends PayBaseModel {
    public String redirect_url;

    public String code;
}
