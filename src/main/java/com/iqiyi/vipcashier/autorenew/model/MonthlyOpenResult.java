package com.iqiyi.vipcashier.autorenew.model;

import com.iqiyi.basepay.parser.PayBaseModel;

import java.util.List;

/**
 * Result of opening auto-renew: code decides success, msg carries the failure text, and each
 * bind pay type names the pay type to bind and the page it returns to.
 */
public class MonthlyOpenResult extends PayBaseModel {
    public String code;
    public String msg;
    public String tips;

    /** Null when the response has no list. */
    public List<BindPayType> bindPayTypes;

    public static class BindPayType {
        public String returnUrl;
        public String payType;
        public int recommend;
    }
}
