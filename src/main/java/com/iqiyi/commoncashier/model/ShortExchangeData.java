/*
 * Holds a response status; isRequestSuccess needs httpStatus 200 and code 0, so 200 with code 3
 * fails.
 */
package com.iqiyi.commoncashier.model;

import com.iqiyi.basepay.parser.PayBaseModel;

public class ShortExchangeData extends PayBaseModel {
    public int httpStatus;  // 200
    public int code;        // 0表示请求业务成功
    public String msgCode;  // 接口级别的错误码
    public String msg;      // 错误说明

    public boolean isRequestSuccess() {
        return httpStatus == 200 && code == 0;
    }
}
