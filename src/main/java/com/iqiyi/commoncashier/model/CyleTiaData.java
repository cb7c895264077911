/*
 * Holds a response as nested PayBaseModel beans: status fields at the top, and a DataBean carrying
 * price and quota numbers, series and marketing info, exchange results, a list of suite offers and
 * pay-type entries. Each bean is a set of public fields with no parsing of its own; the only
 * computed value is isRequestSuccess. Suite offers nest their own style colors, header resource,
 * activity info and unlock-video order ranges.
 */
package com.iqiyi.commoncashier.model;

import com.iqiyi.basepay.parser.PayBaseModel;

import java.util.List;

/**
 * 短剧营销
 */
public class CyleTiaData extends PayBaseModel {
    public int httpStatus;  // 200
    public int code;        // 0表示请求业务成功
    /**
     * Typed Object, unlike ShortExchangeData where msgCode is a String, so readers must check its
     * runtime type before use.
     */
    public Object msgCode;  // 接口级别的错误码
    public String msg;      // 错误说明
    public DataBean data;
    public int shortType;

    /**
     * Both checks are needed: httpStatus 200 with code 1 returns false, and so does code 0 with
     * httpStatus 500.
     */
    public boolean isRequestSuccess() {
        return httpStatus == 200 && code == 0;
    }

    public static class ActivityInfoBean extends PayBaseModel {
        public String activityType;
        public String activityId;
    }

    public static class AutoExchangeInfoBean extends PayBaseModel {
        public boolean autoExchangeSuccess;
        public String errorMsg;
    }

    /**
     * remainQuota and maxQuota are plain ints here, while ExchangePopUpInfoBean and SuiteInfoBean
     * carry remainQuota as a String.
     */
    public static class DataBean extends PayBaseModel {
        public int unitPrice;
        public boolean useSinglePanel;
        public int maxQuota;
        public int remainQuota;
        public MarketingInfoBean marketingInfoBean;
        public MicroSeriesInfoBean microSeriesInfo;
        public StartUnlockVideoInfoBean startUnlockVideoInfo;
        public ExchangeRightInfoBean exchangeRightInfo;
        public List<SuiteInfoBean> suiteInfos;
        public List<PayTypeInfoBean> payTypeInfoBeans;
    }

    public static class ExchangePopUpInfoBean extends PayBaseModel {
        public String title;
        public String subtitle;
        public RichTextRange textRange;
        public String remainQuota;
    }

    /**
     * Groups the automatic exchange outcome with the pop-up content; either may be null, since
     * nothing here creates them.
     */
    public static class ExchangeRightInfoBean extends PayBaseModel {
        public AutoExchangeInfoBean autoExchangeInfo;
        public ExchangePopUpInfoBean exchangePopUpInfo;
    }

    public static class HeadResourceBean extends PayBaseModel {
        public String image;
        public String title;
    }

    public static class MarketingInfoBean extends PayBaseModel {
        public String activityListType;
        public long systemTime;
        public long endTime;
        public String activityListId;
    }

    public static class MicroSeriesInfoBean extends PayBaseModel {
        public String title;
        public int totalVideoCnt;
        public String albumQipuId;
        public long copyrightExpireTime;
    }

    public static class PayTypeInfoBean extends PayBaseModel {
        public String name;
        public int iconResId;
        public int payType;
        public boolean isSelect;
        public int position;
    }

    public static class RichTextRange extends PayBaseModel {
        public int location;
        public int length;
    }

    public static class StartUnlockVideoInfoBean extends PayBaseModel {
        public int order;
        public String videoQipuId;
    }

    /**
     * isSelected and selected are separate fields, so setting one does not change the other.
     */
    public static class SuiteInfoBean extends PayBaseModel {
        public String title;
        public String suiteType;
        public String suiteText;
        public boolean isSelected;
        public int quota;
        public int price;
        public int discount;
        public int crossedPrice;
        public int deductionPrice;
        public String cornerText;
        public String bottomBannerText;
        public HeadResourceBean headResourceBean;
        public boolean selected;
        public int unlockVideoCnt;
        public RichTextRange textRange;
        public String remainQuota;
        public List<StartUnlockVideoInfoBean> unlockVideoInfos;
        public List<UnlockVideoOrderBean> unlockVideoOrderRanges;
        public String unlockVideoText;
        public String payCornerText;
        public String payCornerCountDownSecondPrefix;
        public String payCornerCountDownSecondSuffix;
        public SuiteStyleBean styleBean;
        public ActivityInfoBean activityInfoBean;
    }

    /**
     * Colors are stored as ints, and the fields ending in Sel hold a second set alongside the
     * plain ones.
     */
    public static class SuiteStyleBean extends PayBaseModel {
        public int bgColor;
        public int borderColor;
        public int btnColor;
        public int boldBannerBgColor;
        public int bgColorSel;
        public int borderColorSel;
        public int startBtnColor;
        public int endBtnColor;
        public int boldBannerBgColorSel;
    }

    public static class UnlockVideoOrderBean extends PayBaseModel {
        public int begin;
        public int end;
    }
}
