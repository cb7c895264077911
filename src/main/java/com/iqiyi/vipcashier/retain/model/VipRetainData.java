package com.iqiyi.vipcashier.retain.model;

import com.iqiyi.basepay.parser.PayBaseModel;

import java.util.List;

/**
 * VIP cashier retain answer as VipRetainDataParser reads it: code and msg, then the covers (the
 * retain pop-ups) of the first data entry.
 */
public class VipRetainData extends PayBaseModel {
    public String code;
    public String msg;
    public List<RetainCover> mDetaiList;

    /** One retain pop-up: its strategy, texts, images (light and dark) and two links. */
    public static class RetainCover {
        public String code;
        public String interfaceCode;
        public String strategyCode;
        public String fc;
        public String fv;
        public String pic1;
        public String imgUrl2;
        public String imgUrlDark;
        public String imgUrl2Dark;
        public String txt1;
        public String txt2;
        public String txt3;
        public String txt4;
        public String txt5;
        public String others1Text;
        public String others1Dark;
        public String others2;
        public String others2Dark;
        public String others3;
        public String others3Dark;
        public String text2Light;
        public String text2LightDark;
        public String text3Light;
        public String text3LightDark;
        public String type1;
        public String url1;
        public String type2;
        public String url2;
        public boolean linkType3Enabled;
    }
}
