/*
 * Response model holding only a result code and message.
 */
package com.iqiyi.peltetro.autorenew.model;

import com.iqiyi.basepay.parser.PayBaseModel;

public class PrivilegeInfo extends PayBaseModel {
    public String code;
    public String msg;
}
