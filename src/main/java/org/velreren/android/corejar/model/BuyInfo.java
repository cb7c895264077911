/*
 * Holds the buy-page response for a video: result code and message, coupon and vip data, regional
 * availability, offered vip types, promotion cover texts and A/B test tags. Nested types hold the
 * promotion tips. getAreasStr and getRegionStr turn contentAreaList into one localized string by
 * asking each ContentArea for its name and joining the names with 、. getTestString combines the
 * three test fields into one tag string only when all are present. All fields are public and
 * filled from outside; the class itself only formats them.
 */
package org.velreren.android.corejar.model;

import android.text.TextUtils;

import com.iqiyi.video.qyplayersdk.log.PlayerSdkLog;

import java.io.Serializable;
import java.util.ArrayList;

import org.velreren.android.corejar.model.tkcloud.TkCloudBuyData;

public class BuyInfo extends AbsBuyInfo implements Serializable {
    /**
     * Values for contentCategory; nothing in this class reads them, so callers compare against
     * these numbers themselves.
     */
    public static final int CONTENT_CATEGORY_ALL_USER_BUY_VIDEO = 1;
    public static final int CONTENT_CATEGORY_VIP_VIDEO = 2;
    /**
     * 用券
     */
    public static final int CONTENT_CATEGORY_USE_COUPON = 3;

    public static final int CONTENT_CATEGORY_BUY_VIDEO = 4;

    /**
     * Fixed so serialized BuyInfo objects stay readable across builds while the fields stay
     * compatible; change it only when the stored form changes incompatibly.
     */
    private static final long serialVersionUID = 6785540086164710867L;

    public String jsonStr;

    public String code;
    public String msg;
    public BuyCommonData buyCommonData;
    public QiyiComBuyData mQiyiComBuyData;
    public TkCloudBuyData mTkCloudBuyData;

    public String supportVodCoupon;

    public String couponType;

    public String vodCouponCount;

    public String leftCoupon;

    public String useUrl;

    /**
     * Kept as an int count, unlike vodCouponCount and leftCoupon, which are strings.
     */
    public int hasUnDrawCouponCount;

    public String drawCoponUrlAddr;

    //播放购买页的个人购买提示
    public String personalTip;
    //促销提示
    public String promotionTip;
    //单点购买视频列表
    public ArrayList<BuyData> mBuyDataList;
    //地区信息
    public ArrayList<ContentArea> contentAreaList;
    //app开通会员支持类型
    public ArrayList<VipTypeDisplay> vipTypeDisplayArrayList;

    public int contentChannel;
    //是否有券，true,有券表示券可用
    public boolean hasValidCoupon;
    public int contentCategory;

    /**
     * networkError is the only field that toString leaves out.
     */
    public String networkError;

    public String vipContentType;

    public int vipType;

    public String preSaleFlag;

    public NewPromotionTips newPromotionTips;

    public String vipTestCode;

    public String testGroup;

    public String groupInfo;
    //隐藏会员付费引导位广告
    public String pictureUrl;
    //隐藏会员付费引导位商工
    public String videoUrl;

    public String audioUrl;

    public String copy;

    /**
     * 锁定案内容 0:未锁定，1：锁定中，2：已锁定，3：解锁中，4：已解锁
     */
    public int lockContent;
    /**
     * 是否允许单集解锁 0：不允许 1：允许
     */
    public int episodeUnLockable;

    /**
     * Joins each area's display name with 、: a list holding cn then tw yields the cn name, 、, then
     * the tw name. A null or empty list returns an empty string.
     */
    public String getAreasStr() {
        if (contentAreaList != null) {
            StringBuffer areaStrBuffer = new StringBuffer();
            for (ContentArea contentAreaItem : contentAreaList) {
                areaStrBuffer.append(contentAreaItem.getAreaStr()).append("、");
            }
            String areaStr = areaStrBuffer.toString();
            // True only for an empty list, since each element appends at least the separator.
            if (areaStr.isEmpty()) {
                return areaStr;
            }
            // Drops the trailing 、, which is a single UTF-16 char, so removing one char is enough.
            areaStr = areaStr.substring(0, areaStr.length() - 1);
            return areaStr;
        }
        return "";
    }

    /**
     * Same join as getAreasStr but using ContentArea.getRegionStr, which differs only in the name
     * used for tw.
     */
    public String getRegionStr() {
        if (contentAreaList != null) {
            StringBuffer regionStrBuffer = new StringBuffer();
            for (ContentArea contentAreaItem : contentAreaList) {
                regionStrBuffer.append(contentAreaItem.getRegionStr()).append("、");
            }
            String regionStr = regionStrBuffer.toString();
            if (regionStr.isEmpty()) {
                return regionStr;
            }
            regionStr = regionStr.substring(0, regionStr.length() - 1);

            return regionStr;
        }
        return "";
    }

    /**
     * Returns an empty string unless all three test fields are non-empty. With vipTestCode A1,
     * testGroup g2 and groupInfo x it returns testCode:A1,testGroup:g2,groupInfo:x and logs that
     * verbosely under the AB_test tag.
     */
    public String getTestString() {
        if (TextUtils.isEmpty(vipTestCode)
                || TextUtils.isEmpty(testGroup)
                || TextUtils.isEmpty(groupInfo)) {
            return "";
        }
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("testCode").append(":").append(vipTestCode);
        stringBuilder.append(",");
        stringBuilder.append("testGroup").append(":").append(testGroup);
        stringBuilder.append(",");
        stringBuilder.append("groupInfo").append(":").append(groupInfo);
        PlayerSdkLog.v("AB_test", stringBuilder.toString());
        return stringBuilder.toString();
    }

    /**
     * Returns the list itself, not a copy, so changes made by the caller show in this object.
     */
    public ArrayList<VipTypeDisplay> getVipTypeDisplayArrayList() {
        return vipTypeDisplayArrayList;
    }

    /**
     * Prints long fields such as jsonStr in full; nested objects and lists use their own toString.
     */
    @Override
    public String toString() {
        return "BuyInfo{" +
                "jsonStr='" + jsonStr + '\'' +
                ", code='" + code + '\'' +
                ", msg='" + msg + '\'' +
                ", buyCommonData=" + buyCommonData +
                ", mQiyiComBuyData=" + mQiyiComBuyData +
                ", mTkCloudBuyData=" + mTkCloudBuyData +
                ", supportVodCoupon='" + supportVodCoupon + '\'' +
                ", couponType='" + couponType + '\'' +
                ", vodCouponCount='" + vodCouponCount + '\'' +
                ", leftCoupon='" + leftCoupon + '\'' +
                ", useUrl='" + useUrl + '\'' +
                ", hasUnDrawCouponCount=" + hasUnDrawCouponCount +
                ", drawCoponUrlAddr='" + drawCoponUrlAddr + '\'' +
                ", personalTip='" + personalTip + '\'' +
                ", promotionTip='" + promotionTip + '\'' +
                ", mBuyDataList=" + mBuyDataList +
                ", contentAreaList=" + contentAreaList +
                ", vipTypeDisplayArrayList=" + vipTypeDisplayArrayList +
                ", contentChannel=" + contentChannel +
                ", hasValidCoupon=" + hasValidCoupon +
                ", contentCategory=" + contentCategory +
                ", vipContentType='" + vipContentType + '\'' +
                ", vipType=" + vipType +
                ", preSaleFlag='" + preSaleFlag + '\'' +
                ", newPromotionTips=" + newPromotionTips +
                ", vipTestCode='" + vipTestCode + '\'' +
                ", testGroup='" + testGroup + '\'' +
                ", groupInfo='" + groupInfo + '\'' +
                ", pictureUrl='" + pictureUrl + '\'' +
                ", videoUrl='" + videoUrl + '\'' +
                ", audioUrl='" + audioUrl + '\'' +
                ", copy='" + copy + '\'' +
                ", lockContent=" + lockContent +
                ", episodeUnLockable=" + episodeUnLockable +
                '}';
    }

    /**
     * Promotion tip block holding the response codes plus the cover that carries the display texts
     * and buttons.
     */
    public static class NewPromotionTips {

        public String code;
        /**
         * 返回数据状态
         */
        public String respCode;
        /**
         * "VIP": "vipTips",  会员推广样式调用接口 仅播放页notvip返回此字段
         * "TVOD": "tvodTips",  付费推广样式调用接口  仅播放页notvip返回此字段
         */
        public String interfaceCode;
        public String strategyCode;

        public Cover cover;

        @Override
        public String toString() {
            return "NewPromotionTips{" +
                    "code='" + code + '\'' +
                    ", respCode='" + respCode + '\'' +
                    ", interfaceCode='" + interfaceCode + '\'' +
                    ", strategyCode='" + strategyCode + '\'' +
                    ", cover=" + cover +
                    '}';
        }
    }

    /**
     * Display texts, button labels and codes for one promotion cover; toString prints all fields
     * except extraCode and extraText.
     */
    public static class Cover {

        /**
         * vip_notvip("VIP": 需要开通会员) tvod_vip("TVOD": 需要单独开通  VIP用户) tvod_notvip("TVOD": 需要单独开通  非VIP用户)
         */
        public String coverCode;
        public int type;
        public String text1;
        public String url;

        /**
         * 购买产品 1 会员 2 会员自动续费
         */
        public String vipProduct;

        public String autoRenew;
        /**
         * VIP  超级热搜短视频lite推广-短视频VIPicon（17）
         * TVOD  付费推广-圆角title+购买标识文案（12）
         */
        public String pelteTroType;
        /**
         * 频道ID
         */
        public String fc;
        /**
         * 版本ID
         */
        public String fv;
        //额外附加图标
        public SupportDynamicEffect supportDynamicEffect;

        public String vipText;
        public String setText;
        /**
         * tvod_vip 8启用 默认8  单集vipcode=N0;
         * 01启用，默认01  单集视频code=01;
         */
        public String extraCode;
        /**
         * 列表页暂时不展示
         */
        public String extraText;
        public String vipUnlockText;

        public String setTvodText;

        public String unlockedText;

        public String tvodText;

        public String tvodBtn;

        public String setBtn;

        public String vipTvodPkgBtn;

        public String vipSetPkgBtn;


        @Override
        public String toString() {
            return "Cover{" +
                    "coverCode='" + coverCode + '\'' +
                    ", text1='" + text1 + '\'' +
                    ", type=" + type +
                    ", url='" + url + '\'' +
                    ", vipProduct='" + vipProduct + '\'' +
                    ", autoRenew='" + autoRenew + '\'' +
                    ", pelteTroType='" + pelteTroType + '\'' +
                    ", fc='" + fc + '\'' +
                    ", fv='" + fv + '\'' +
                    ", supportDynamicEffect=" + supportDynamicEffect +
                    ", vipUnlockText='" + vipUnlockText + '\'' +
                    ", setTvodText='" + setTvodText + '\'' +
                    ", unlockedText='" + unlockedText + '\'' +
                    ", vipText='" + vipText + '\'' +
                    ", tvodBtn='" + tvodBtn + '\'' +
                    ", tvodText='" + tvodText + '\'' +
                    ", setBtn='" + setBtn + '\'' +
                    ", setText='" + setText + '\'' +
                    ", vipTvodPkgBtn='" + vipTvodPkgBtn + '\'' +
                    ", vipSetPkgBtn='" + vipSetPkgBtn + '\'' +
                    '}';
        }
    }

    /**
     * Both values are kept as strings holding the codes listed on each field, not parsed numbers.
     */
    public static class SupportDynamicEffect {
        /**
         * 0 无 1 仅 vip图标 2 仅 hot图标 3 hot|vip
         */
        public String type;
        /**
         * hot依次为 N0加 N1减 N2乘 N3除 N4等于 N5比较 N6逻辑 N7赋值
         */
        public String kineticType;

        @Override
        public String toString() {
            return "SupportDynamicEffect{" +
                    "type='" + type + '\'' +
                    ", kineticType='" + kineticType + '\'' +
                    '}';
        }
    }

}
