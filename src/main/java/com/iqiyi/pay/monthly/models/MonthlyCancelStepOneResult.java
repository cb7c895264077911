package com.iqiyi.pay.monthly.models;

import com.iqiyi.basepay.parser.PayBaseModel;

/**
 * Answer of the first step of cancelling auto-renewal: the server's code and message, and the
 * page it asks to show (its type and the texts, images and settings of that page).
 */
public class MonthlyCancelStepOneResult extends PayBaseModel {
    public String code;
    public String msg;
    public CancelData data;

    public static class CancelData {
        public String code;
        public int type;
        public CancelDetail detail;

        public static class CancelDetail {
            public String text1;
            public String text2;
            public String text3;
            public String text4;
            public String text5;
            public String text6;
            public String text7;
            public String text8;
            public String text9;
            public String imgUrl1;
            public String imgUrl2;
            public String imgUrl3;
            public String config1;
            public String config2;
            public String config3;
            public String config4;
            public String config5;
            public String config6;
        }
    }
}
