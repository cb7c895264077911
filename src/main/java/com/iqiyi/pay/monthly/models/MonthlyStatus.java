/*
 * Holds the main auto-renew management data: code and message, a numeric status, user id, prices,
 * deadline and timing tips, HTML and rule texts, the deduction failure message and a first-signing
 * offer. payTypeInfo lists signed pay types with options and a limit, and supportPayTypes lists
 * pay types that can be added, reusing PayTypeLimit for their type code and description.
 */
package com.iqiyi.pay.monthly.models;

import com.iqiyi.basepay.parser.PayBaseModel;

import java.util.List;

/**
 * 自动续费管理主数据
 */
public class MonthlyStatus extends PayBaseModel {

    public String code;
    public String message;

    public int status;

    public String actPeriodTips;

    public String uid;

    public String originalDutPrice;



    public List<SupportPayType> supportPayTypes;
    /**
     * 签约支付方式
     */
    public List<PayTypeInfo> payTypeInfo;

    public String dataUpdateTime;
    public String doPayTime;

    public String price;
    public String deadline;
    public String allDutTypeDutTimeTips;
    public String html;
    public String productName;
    public String ruleTips;

    /**
     * 扣款失败的提示信息
     */
    public String dutFailMsg;

    /**
     * 第一次签约福利
     */
    public FunVipDetail mFunVipDetail;
    /**
     * When not filled in, enabled is false and the price and tip texts are empty strings rather
     * than null.
     */
    public static class FunVipDetail {
        public boolean enabled;
        public String price = "";
        public String originalPrice = "";
        public String tips = "";
    }

    /**
     * 签约信息
     */
    public static class PayTypeInfo {
        public PayTypeDetail detail;
        public String name;
        /**
         * The deduction page reads index 0 of options as the row's pay type value, so a rendered
         * entry needs at least one option.
         */
        public List<PayTypeOption> options;
        public PayTypeLimit limit;

        /**
         * 签约详细信息
         */
        public static class PayTypeDetail {
            public String code;
            public String name;
        }

        /**
         * 签约支付周期信息
         */
        public static class PayTypeOption {
            public String label;
            public int value;
        }

        /**
         * 签约支付周期类型信息
         */
        public static class PayTypeLimit {
            public String desc;
            /**
             * Code passed to the fragment's icon mapping, where 1 to 8 have icons and any other
             * value leaves the icon unchanged.
             */
            public int type;


        }
    }

    /**
     * 支持的签约支付方式
     */
    public static class SupportPayType {
        public PayTypeInfo.PayTypeLimit payType;
        public String name;
    }
}
