/*
 * Holds a cancel request's result code and message.
 */
package com.iqiyi.pay.monthly.models;

import com.iqiyi.basepay.parser.PayBaseModel;

/**
 * 结果响应实体
 */


public class MonthlyCancelResult extends PayBaseModel {
    public String code;
    public String message;
}
