/*
 * Holds a response code, a message and a list of pay type entries. Each entry carries promotion
 * texts, activity and marketing codes, pop-up images, a text style, a skuId and a showPop flag
 * kept as a string.
 */
package com.iqiyi.peltetro.model;

import com.iqiyi.basepay.parser.PayBaseModel;

import java.util.List;

public class MelreVanTypeModel extends PayBaseModel {
    public List<PayTypeInfo> payTypeInfoList;

    public String code;

    public String message;
    public static class PayTypeInfo extends PayBaseModel {

        public String payType;

        public String promotion;

        public String subPromotion;

        public String actCode;

        public String marketingCode;

        public String popTitleImg;

        public String popDetailImg;

        public String textStyle;

        public int maxMinusFee = 0;

        /**
         * 是否显示二级弹窗
         */
        public String showPop;

        public String skuId;
    }
}
