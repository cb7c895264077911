/*
 * Groups the auto-renew rights page content: the current MonthlyStatus, lists of rights, signed
 * services and welfare entries, a time prompt, protocol and problem entries, and cancel dialog
 * texts. Rights and services share an icon, title and description shape, while welfare entries add
 * a link.
 */
package com.iqiyi.pay.monthly.models;

import com.iqiyi.basepay.parser.PayBaseModel;

import java.util.List;

/**
 * 自动续费权益介绍实体
 */
public class MonthlyRights extends PayBaseModel {

    public MonthlyStatus autoRenew;
    // 权益 s
    public List<RightItem> mRightList;
    public static class RightItem {
        public String icon;
        public String title;
        public String desc;
    }
    // 签约服务 s
    public List<ServiceItem> mServiceList;
    public static class ServiceItem {
        public String icon;
        public String title;
        public String desc;
    }
    // 福利 s
    public List<WelfareItem> mWelfareList;
    public static class WelfareItem {
        public String icon;
        public String title;
        public String desc;
        public String url;
    }

    public TimePrompt mTimePrompt;  // 时间提示语
    public static class TimePrompt {
        public String text;
    }

    // declaration s
    public List<ProtocolProblem> mProtocolAndProblemList;
    public static class ProtocolProblem {
        public String title = "";
        public String content = "";
    }


    /**
     * Each text and link of the cancel dialog defaults to an empty string, so reading them needs
     * no null check.
     */
    public FunCancelDialog mFunCancelDialog;
    public static class FunCancelDialog {
        public String title = "";
        public String content = "";
        public String confirmButton = "";
        public String cancelButton = "";
        public String url = "";
        public String footer = "";
        public String footerUrl = "";
    }
}
