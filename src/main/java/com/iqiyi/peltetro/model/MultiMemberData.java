package com.iqiyi.peltetro.model;

import com.iqiyi.basepay.parser.PayBaseModel;

import java.util.List;

/**
 * Response for multi-member data with the auto-renew summary, vip type groups and auto-renew
 * items.
 */
public class MultiMemberData extends PayBaseModel {


    public String code;

    public String msg;

    public String vipExpireRuleTip;

    public AutoRenewInfo autoRenewInfo;

    public List<VipTypeGroup2> vipTypeGroupList;

    public List<AutoRenewItem> autoRenewList;

    public static class AutoRenewInfo {
        public String title;
        public String subtitle;
        public String url;
        public String buttonText;
    }

    public static class VipTypeGroup2 {
        public String name;
        public String subtitle;
        /**
         * Marks the group shown as currently chosen.
         */
        public boolean isSelected;
        public String vipType;
        public String text;
        public String url;
    }

    public static class AutoRenewItem {
        public String title;
        public String text;
    }
}
