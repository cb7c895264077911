/*
 * Holds a member overview response: code and message, an expiry rule tip, auto-renew info, the
 * owned VIP types and the auto-renew items.
 */
package com.iqiyi.peltetro.model;

import com.iqiyi.basepay.parser.PayBaseModel;

import java.util.List;

public class MultiMemberData extends PayBaseModel {


    public String code;

    public String msg;

    public String vipExpireRuleTip;

    public AutoRenewInfo autoRenewInfo;

    /**
     * Elements are VipTypeItem, not VipTypeGroup2.
     */
    public List<VipTypeItem> vipTypeGroupList;

    public List<AutoRenewItem> autoRenewList;

    /**
     * Texts and links for the auto-renew panel, with separate tips and urls for the family card
     * and for auto-renew.
     */
    public static class AutoRenewInfo {
        public String title;
        public String subtitle;
        public String url;
        public String buttonText;
        public String familyCardTip;
        public String autoRenewTip;
        public String familyCardUrl;
        public String autoRenewUrl;
    }

    /**
     * A selectable VIP type with name, subtitle, text and link; isSelected marks the chosen one.
     */
    public static class VipTypeGroup2 {
        public String name;
        public String subtitle;
        public boolean isSelected;
        public String vipType;
        public String text;
        public String url;
    }

    /**
     * One VIP type of the first group: its validity, icon, names and whether it is the one in use.
     */
    public static class VipTypeItem {
        public String start;
        public String expire;
        public String iconUrl;
        public String vipTypeName;
        public String vipTypeShowName;
        public boolean using;
    }

    /**
     * One auto-renew entry: title, text, the next pay time kept as a string, and the product name.
     */
    public static class AutoRenewItem {
        public String title;
        public String text;
        public String doPayTime;
        public String productName;
    }
}
