/*
 * Holds the parsed more-VIP response: code, message, count of opened VIP types, corner badge icons
 * and the list of VIP type entries. MoreVipDataParser fills it, and both lists stay null when the
 * response has no such array or an empty one.
 */
package com.iqiyi.pay.vip.models;

import com.iqiyi.basepay.parser.PayBaseModel;

import java.util.List;

public class MoreVipData extends PayBaseModel {
    public String code;
    public String message;
    public String openedVipTypeCount;//已开通会员类型数量
    public List<SuperScripts> superList;
    public List<VipTypeInfo> vipTypeInfoList;

    // 超级角标
    public static class SuperScripts extends PayBaseModel {
        public String icon;     //图标URL
    }

    // 列表内容
    public static class VipTypeInfo extends PayBaseModel {
        public String icon;         //图标URL
        public String text;         //文案
        public String name;
        public String isVip;            //是否为vip
        /**
         * Filled from the redirectUrl key, and type below from urlLocationType.
         */
        public String url;            //跳转url
        public String type;             //跳转类型
        public String vipType;
        public String pid;//产品码
        public String serviceCode;
    }
}
