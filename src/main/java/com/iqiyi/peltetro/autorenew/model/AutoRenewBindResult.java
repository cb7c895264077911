package com.iqiyi.peltetro.autorenew.model;

import com.iqiyi.basepay.parser.PayBaseModel;

/**
 * Answer to an auto-renew binding: the reply code, the pay type and where to go next (a URL, or the pre-entrust id for WeChat signing).
 */
public class AutoRenewBindResult extends PayBaseModel {
    public String code;
    public String payType;
    public String redirect_url;
}
