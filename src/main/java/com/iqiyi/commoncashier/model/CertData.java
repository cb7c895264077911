package com.iqiyi.commoncashier.model;

import com.iqiyi.basepay.parser.PayBaseModel;

/**
 * Answer of the identity-card check: the reply code, the check status and its message.
 */
public class CertData extends PayBaseModel {
    public String code;
    public String checkStatus;
    public String msg;
}
