/*
 * Bundles the purchase state of a video: server message and coupon fields, the list of
 * CardVideoBuyData options, and the areas where the content may be played. Like its elements, it
 * is both Parcelable and Serializable, and it writes and reads its fields in one fixed order,
 * including the two typed lists. Static helpers work on an instance or on its values.
 * getBuyDataByType picks one option by type, and checkAreaMode compares the area list with the
 * current area mode. Others turn prices in fen into yuan strings, compute a deadline from a
 * period, and style VIP text.
 */
package org.velreren.basecard.common.video;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import com.velreren.video.child.utils.StringUtils;
import org.velreren.context.mode.AreaMode;

public class CardVideoBuyInfo implements Parcelable, Serializable {
    public static final int CONTENT_CATEGORY_ALL_USER_BUY_VIDEO = 1;
    public static final int CONTENT_CATEGORY_VIP_VIDEO = 2;
    public static final int CONTENT_CATEGORY_USE_COUPON = 3;
    public static final int CONTENT_CATEGORY_BUY_VIDEO = 4;
    private static final long serialVersionUID = 6785540086164710867L;

    public String code;
    public String msg;//对应服务端的tvMsg
    public String supportVodCoupon;// 是否支持点券抵现1是0否 point
    public String couponType;//1 观影券，2vip点券券，3预售券
    public String vodCouponCount;//可用于vip点券抵现点券数量（个）
    public String leftCoupon;//个人点券数量（个)
    public String useUrl;//页面传递的点券使用URL
    public String personalTip;//contentCategory=3时，通过该字段返回使用的券信息或提示：“已为您使用1张观影券” ；“此视频暂不支持点券”
    public String promotionTip;//vip进入营销浮层出现hover
    public boolean hasValidCoupon;//是否拥有有效观影券


    public int contentCategory;//影片分铤
    public int contentChannel;

    public int vipType;//个人会员产品类型 0非会员，1vip video，2 sport vip，表示是哪种产品类型

    public String preSaleFlag;//是否支持预售；0-不支持；1-否支持

    /**
     * May be null. getBuyDataByType then finds no match, and the list is written to and read from
     * a Parcel as null.
     */
    public ArrayList<CardVideoBuyData> mBuyDataList;
    /**
     * A null list means checkAreaMode reports true and getAreasStr returns an empty string.
     */
    public ArrayList<CardVideoContentArea> contentAreaList;

    /**
     * Appends getAreaStr of every area in list order, then drops the last character of the joined
     * text. A null or empty list gives an empty string.
     */
    public String getAreasStr() {
        String value = "";
        if (contentAreaList != null) {
            StringBuffer buffer = new StringBuffer();
            for (CardVideoContentArea area : contentAreaList) {
                buffer.append(area.getAreaStr());
                buffer.append("");
            }
            String source = buffer.toString();
            //去掉最后一个多余的字符。
            value = source.length() > 0 ? source.substring(0, source.length() - 1) : source;
        }
        return value;
    }

    @Override
    public String toString() {
        return "BuyInfo{" +
                "code='" + code + '\'' +
                ", msg='" + msg + '\'' +
                ", supportVodCoupon='" + supportVodCoupon + '\'' +
                ", couponType='" + couponType + '\'' +
                ", vodCouponCount='" + vodCouponCount + '\'' +
                ", leftCoupon='" + leftCoupon + '\'' +
                ", useUrl='" + useUrl + '\'' +
                ", personalTip='" + personalTip + '\'' +
                ", promotionTip='" + promotionTip + '\'' +
                ", mBuyDataList=" + mBuyDataList +
                ", contentAreaList=" + contentAreaList +
                ", preSaleFlag=" + preSaleFlag +
                '\'' +
                '}';
    }

    public static final Parcelable.Creator<CardVideoBuyInfo> CREATOR = new BuyInfoCreator();

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.code);
        dest.writeString(this.msg);
        dest.writeString(this.supportVodCoupon);
        dest.writeString(this.couponType);
        dest.writeString(this.vodCouponCount);
        dest.writeString(this.leftCoupon);
        dest.writeString(this.useUrl);
        dest.writeString(this.personalTip);
        dest.writeString(this.promotionTip);
        // writeTypedList writes the element count and then each element through its own
        // writeToParcel. A null list is written as -1, which createTypedArrayList reads back as
        // null.
        dest.writeTypedList(this.mBuyDataList);
        dest.writeTypedList(this.contentAreaList);
        dest.writeInt(this.contentChannel);
        // The boolean is stored as one byte, and the constructor turns any non-zero byte back into
        // true.
        dest.writeByte(this.hasValidCoupon ? (byte) 1 : (byte) 0);
        dest.writeInt(this.contentCategory);
        dest.writeInt(this.vipType);
        dest.writeString(this.preSaleFlag);
    }

    public CardVideoBuyInfo() {
    }

    /**
     * Must read fields in the exact order writeToParcel wrote them, including the position of the
     * two lists and the boolean byte.
     */
    protected CardVideoBuyInfo(Parcel in) {
        this.code = in.readString();
        this.msg = in.readString();
        this.supportVodCoupon = in.readString();
        this.couponType = in.readString();
        this.vodCouponCount = in.readString();
        this.leftCoupon = in.readString();
        this.useUrl = in.readString();
        this.personalTip = in.readString();
        this.promotionTip = in.readString();
        // Each list is rebuilt with its element class's CREATOR, so the element type here must
        // match what was written.
        this.mBuyDataList = in.createTypedArrayList(CardVideoBuyData.CREATOR);
        this.contentAreaList = in.createTypedArrayList(CardVideoContentArea.CREATOR);
        this.contentChannel = in.readInt();
        this.hasValidCoupon = in.readByte() != 0;
        this.contentCategory = in.readInt();
        this.vipType = in.readInt();
        this.preSaleFlag = in.readString();
    }

    /**
     * 获取所需的buydata
     *
     * @param type 需要的类型
     * @param data 购买信息
     * @return buydata
     */
    public static CardVideoBuyData getBuyDataByType(int type, CardVideoBuyInfo data) {
        // Returns the first option whose type equals the argument, so with duplicate types the
        // earlier entry wins. Returns null when the info, its list or any match is missing.
        if (data == null || data.mBuyDataList == null) {
            return null;
        }
        for (CardVideoBuyData vipData : data.mBuyDataList) {
            if (type == vipData.type) {
                return vipData;
            }
        }
        return null;
    }

    /**
     * 计算截止时间.
     *
     * @param period 整数字符串
     * @param periodUnit 1：日 2：月 3：小时
     * @return 2013-01-01 18:03
     */
    public static String calculateDeallineTime(String period, String periodUnit) {
        // Adds the period to the current time in the given unit: "1" means days, "2" months and
        // "3" hours. An unknown unit adds nothing, and the period goes through StringUtils.toInt
        // with 0 as the default. For example, unit "3" with period "5" moves five hours ahead, and
        // Calendar carries into the next day past midnight.
        Calendar calendar = Calendar.getInstance();
        if ("1".equals(periodUnit)) {
            calendar.add(Calendar.DAY_OF_MONTH, StringUtils.toInt((Object) period, 0));
        } else if ("2".equals(periodUnit)) {
            calendar.add(Calendar.MONTH, StringUtils.toInt((Object) period, 0));
        } else if ("3".equals(periodUnit)) {
            calendar.add(Calendar.HOUR_OF_DAY, StringUtils.toInt((Object) period, 0));
        }
        // A new formatter is created on each call, so no SimpleDateFormat state is shared between
        // callers. It uses the device's default time zone.
        SimpleDateFormat simpl = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return simpl.format(calendar.getTime());
    }

    /**
     * 分转换为元
     *
     * @param price 单位：分
     * @return 单位：元
     */
    public static String fromatPrice(final int price) {
        String value = "0";

        // Whole amounts are shown without decimals, and others with two. For example, 1500 gives
        // "15", 1234 gives "12.34" and 5 gives "0.05".
        if (price % 100 == 0) {
            value = String.valueOf(price / 100);
        } else {
            DecimalFormat df = new DecimalFormat("0.00"); //格式化
            value = df.format(price * 1.0 / 100);
        }

        return value;
    }


    public static String fromatPriceNew(final int price) {
        String value = "0";

        // Same whole-amount rule, but other amounts are rounded to one decimal by DecimalFormat's
        // default half-even rounding. For example, 1250 gives "12.5", 1234 gives "12.3", and 1299
        // gives "13.0" even though it is not a whole amount.
        if (price % 100 == 0) {
            value = String.valueOf(price / 100);
        } else {
            DecimalFormat df = new DecimalFormat("0.0"); //格式化
            value = df.format(price * 1.0 / 100);
        }

        return value;
    }

    /**
     * 当前地区对应使用。
     *
     * @param data 购买信息
     * @return 当前地区可以使用ture，
     */
    public static boolean checkAreaMode(CardVideoBuyInfo data) {
        // A null info or null list counts as allowed everywhere and returns true. An empty list
        // returns false because no entry can match. The comparison ignores case.
        boolean isSame = false;
        if (data != null && data.contentAreaList != null) {
            String currentMode = AreaMode.getCurrentAreaMode();
            for (CardVideoContentArea contentArea : data.contentAreaList) {
                if (currentMode.equalsIgnoreCase(contentArea.area)) {
                    isSame = true;
                    break;
                }
            }
        } else {
            return true;
        }
        return isSame;
    }

    /**
     * 以最后一个"("为界，前后两段文本分别使用不同的样式。
     *
     * @param mContext    上下文
     * @param text        文本
     * @param anchorStyle 前段样式
     * @param hintStyle   后段样式
     * @return 文本为空时返回null
     */
    public static SpannableString formatVipText(Context mContext, String text, int anchorStyle, int hintStyle) {
        // Returns null for empty or null text. Otherwise the text is split at its last "(", for
        // example "Join(12.5)" puts indices 0 to 3 in anchorStyle and 4 to the end in hintStyle.
        // If "(" is missing or sits at index 0, the text comes back without spans.
        SpannableString vipText = null;
        if (!TextUtils.isEmpty(text)) {
            vipText = new SpannableString(text);
            int textLength = text.length();//所有长度
            int first = text.lastIndexOf("(");
            if (first > 0 && first < textLength) {

                vipText.setSpan(new TextAppearanceSpan(mContext, anchorStyle), 0, first, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                vipText.setSpan(new TextAppearanceSpan(mContext, hintStyle), first, textLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

        }

        return vipText;
    }
}
