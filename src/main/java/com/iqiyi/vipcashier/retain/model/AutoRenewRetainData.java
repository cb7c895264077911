package com.iqiyi.vipcashier.retain.model;

import com.iqiyi.basepay.parser.PayBaseModel;

import java.util.List;

/**
 * Auto-renew retain answer as AutoRenewRetainDataParser reads it: the covers (retain pop-ups and
 * their tail) to show, in order.
 */
public class AutoRenewRetainData extends PayBaseModel {
    public List<RetainCoverItem> dataList;

    /**
     * One cover: its type ("1", "2", or "3" for a tail), strategy, style, image and texts, two
     * buttons (text, color, type and link) and the dark-mode image and button colors.
     */
    public static class RetainCoverItem {
        public String strategyCode;
        public String coverType;
        public String styleType;
        public String imgUrl;
        public String text1;
        public String text2;
        public String button1;
        public String btnCol1;
        public String btnType1;
        public String btnUrl1;
        public String button2;
        public String btnCol2;
        public String btnType2;
        public String btnUrl2;
        public boolean supportDark;
        public String imgUrlDark;
        public String btnCol1Dark;
        public String btnCol2Dark;
    }
}
