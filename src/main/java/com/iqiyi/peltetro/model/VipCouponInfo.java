/*
 * Models one VIP coupon read from JSON and checks it against an order skuId. The JSON constructor
 * runs parse, which stores each value through a setter, so suitableAmount and conditionDes lose a
 * leading asterisk and supportSkuList becomes SupportSku objects. isUsable then needs isRealCoupon
 * and an mSkuid equal to a supported skuId.
 */
package com.iqiyi.peltetro.model;

import com.iqiyi.basepay.parser.PayBaseModel;

import app.util8.AppUtils;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class VipCouponInfo extends PayBaseModel implements Serializable {
    /**
     * 1: 无可用优惠券提示
     */
    public int mViewType = -1;
    /**
     * 订单对应的skuId
     */
    public String mSkuid = "";
    /**
     * "优惠券可抵扣金额"
     */
    public String fee = "";
    /**
     * "用券后可减免额"
     */
    public int realFee = 0;
    /**
     * "优惠券到期时间戳"
     */
    public Long deadlineTime = 0l;
    /**
     * "优惠券名称"
     */
    public String name = "";
    /**
     * "适用于xxx订单"
     */
    public String suitableAmount = "";
    /**
     * "到期时间"
     */
    public String deadline = "";
    /**
     * "满*元可使用"
     */
    public String conditionDes = "";
    /**
     * "获得优惠券的key"
     */
    public String key = "";
    /**
     * "支持使用的产品列表" 注意，这里是jsonarray类型
     */
    public ArrayList<SupportSku> mSkuList = null;

    /**
     * Only deadlineTs is stored under a different name, deadlineTime. A null or empty array leaves
     * mSkuList as it was, which is null on a fresh object.
     */
    public VipCouponInfo parse(JSONObject json) {
        setFee(readString(json, "fee", ""));
        setRealFee(readInt(json, "realFee", 0));
        setDeadlineTime(readLong(json, "deadlineTs", 0L));
        setName(readString(json, "name", ""));
        setSuitableAmount(readString(json, "suitableAmount", ""));
        setDeadline(readString(json, "deadline", ""));
        setConditionDes(readString(json, "conditionDes", ""));
        setKey(readString(json, "key", ""));
        JSONArray array = readArr(json, "supportSkuList");
        if (array != null && array.length() > 0) {
            mSkuList = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                // If readObj yields null, parse2 skips it and this SupportSku keeps 0 and null
                // fields.
                SupportSku sku = new SupportSku(readObj(array, i));
                mSkuList.add(sku);
            }
        }
        return this;
    }

    //当前优惠券是否可用（判断方法：判断此优惠券实体是否包含skuId，即判断此优惠券在当前skuId下是否可用）
    public boolean isUsable() {
        // With no sku list nothing can match, so the result is false even for a real coupon.
        if (!isRealCoupon() || mSkuList == null) {
            return false;
        }
        for (int i = 0; i < mSkuList.size(); i++) {
            // With mSkuid "A" and skus "B" then "A", this returns true on the second pass.
            if (!AppUtils.isNullOrEmpty(mSkuid) && mSkuid.equals(mSkuList.get(i).skuId)) {
                return true;
            }
        }
        return false;
    }

    /**
     * @return 当前优惠券实际可减免的金额.double
     */
    public double getFeeValue() {
        // Widens the int realFee; the fee string is not used here.
        return realFee;
    }

    //是否是真的优惠券
    public boolean isRealCoupon() {
        return !AppUtils.isNullOrEmpty(fee) && !AppUtils.isNullOrEmpty(key);
    }

    /**
     * Strips just one asterisk: "**5" becomes "*5".
     */
    private static String trimStar(String text) {//剔除开头的*
        if (AppUtils.isNullOrEmpty(text)) {
            return "";
        }
        if (text.startsWith("*")) {
            return text.substring(1);
        }
        return text;
    }

    /**
     * Sets only the view type and the skuId that isUsable compares; the coupon fields keep their
     * defaults.
     */
    public VipCouponInfo(int viewType, String skuId) {
        mViewType = viewType;
        mSkuid = skuId;
    }

    public VipCouponInfo(JSONObject json) {
        parse(json);
    }


    public VipCouponInfo() {
    }

    public void setFee(String fee) {
        this.fee = fee;
    }

    public void setRealFee(int realFee) {
        this.realFee = realFee;
    }

    public void setDeadlineTime(Long deadlineTime) {
        this.deadlineTime = deadlineTime;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSuitableAmount(String suitableAmount) {
        this.suitableAmount = trimStar(suitableAmount);
    }

    public void setDeadline(String deadline) {
        this.deadline = deadline;
    }

    public void setConditionDes(String conditionDes) {
        this.conditionDes = trimStar(conditionDes);
    }


    public void setKey(String keys) {
        this.key = keys;
    }

    public static class SupportSku {
        public int amount;
        public int payAutoRenew;
        public String pid;
        public String skuId;

        public SupportSku(JSONObject json) {
            parse2(json);
        }

        /**
         * optInt and optString give 0 and empty for missing keys; a null json leaves 0 and null
         * fields.
         */
        public SupportSku parse2(JSONObject json) {
            if (null != json) {
                amount = json.optInt("amount", 0);
                payAutoRenew = json.optInt("payAutoRenew", 0);
                pid = json.optString("pid", "");
                skuId = json.optString("skuId", "");
            }
            return this;
        }
    }
}
