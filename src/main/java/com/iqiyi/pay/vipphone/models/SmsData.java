/*
 * Holds one parsed SMS payment response: status code, message, content type and order details.
 */
package com.iqiyi.pay.vipphone.models;

import com.iqiyi.basepay.parser.PayBaseModel;

public class SmsData extends PayBaseModel {
    public String contentType;

    public String message;
    public String code;
    public String orderCode = "";
    public String redirectUrl;
}
