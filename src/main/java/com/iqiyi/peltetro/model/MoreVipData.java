/*
 * Carries a response code, message and store code, the user model, and a list of other VIP types,
 * each with display fields and an isSendPb flag.
 */
package com.iqiyi.peltetro.model;

import com.iqiyi.basepay.parser.PayBaseModel;

import java.util.List;

public class MoreVipData extends PayBaseModel {

    public String code;
    public String msg;
    public String storeCode;

    public List<VipTypeInfo> vipTypeInfoList;
    public UserModel userModel;
    public static class VipTypeInfo extends PayBaseModel {
        public String vipType;
        public String icon;
        public String name;
        public String type;
        public String text;
        public String url;
        public boolean isSendPb;
    }
}
