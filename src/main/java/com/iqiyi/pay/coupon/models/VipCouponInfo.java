/*
 * A member-center exchange coupon read from JSON. parse fills each field through its setter with a
 * default for missing keys, and the two description setters drop one leading asterisk. The checks
 * build on each other: a coupon is real when fee and key are both non-empty, usable when it is
 * also real and usable is "1", and selectable when it is also usable and its status is normal.
 */
package com.iqiyi.pay.coupon.models;

import android.support.annotation.NonNull;

import com.iqiyi.basepay.util.ParseUtil;
import com.iqiyi.basepay.util.CommonUtils;
import com.iqiyi.basepay.parser.PayBaseModel;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 描述：会员中心兑换券
 */

public class VipCouponInfo extends PayBaseModel implements Serializable
{
    /**
     * Values for status; parse uses STATUS_NORMAL when the key is absent.
     */
    public final static int STATUS_INACTIVE = 0;
    public final static int STATUS_NORMAL = 1;
    public final static int STATUS_FROZEN = 2;
    public final static int STATUS_USED = 3;
    public final static int STATUS_LOCKED = 4;
    public final static int STATUS_DESTROYED = 5;

    public String key = "";
    public String fee = "";
    public String name = "";
    public String conditionDes = "";
    public String suitableAmount = "";
    public String startTime = "";
    public String deadline = "";
    public Long deadlineTime = 0L;
    public String usable = "";
    public String remind = "";
    public int status;

    public VipCouponInfo()
    {
    }

    /**
     * Parses immediately, so a coupon built this way is fully filled in.
     */
    public VipCouponInfo(@NonNull JSONObject json)
    {
        parse(json);
    }

    public VipCouponInfo parse(@NonNull JSONObject jsonObj)
    {
        setKey(readString(jsonObj, "key", ""));
        setFee(readString(jsonObj, "fee", ""));
        setName(readString(jsonObj, "name", ""));
        setConditionDes(readString(jsonObj, "conditionDes", ""));
        setSuitableAmount(readString(jsonObj, "suitableAmount", ""));
        setStartTime(readString(jsonObj, "startTime", ""));
        setDeadline(readString(jsonObj, "deadline", ""));
        setDeadlineTime(readLong(jsonObj, "deadlineTime", 0L));
        setUsable(readString(jsonObj, "usable", ""));
        setRemind(readString(jsonObj, "remind", ""));
        // A missing status counts as normal, so such a coupon can still be selectable.
        setStatus(readInt(jsonObj, "status", STATUS_NORMAL));

        return this;
    }

    //fee和key都有值才是真实的兑换券
    public boolean isRealCoupon()
    {
        return !CommonUtils.isEmpty(fee) && !CommonUtils.isEmpty(key);
    }

    public boolean isUsable(){
        // For example, fee "5", key "k1" and usable "1" is usable; the same with usable "0" or an
        // empty key is not.
        return isRealCoupon() && "1".equals(usable);
    }

    public boolean isSelectable(){
        return isUsable() && status == STATUS_NORMAL;
    }

    public boolean isFrozen(){
        return status == STATUS_FROZEN;
    }

    public double getFeeValue()
    {
        // A fee that is not numeric gives 0.0.
        return ParseUtil.parseDouble(fee, 0.0);
    }

    public void setRemind(String remind)
    {
        this.remind = remind;
    }

    public void setKey(String key)
    {
        this.key = key;
    }

    public void setFee(String fee)
    {
        this.fee = fee;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public void setConditionDes(String conditionDes)
    {
        this.conditionDes = trimStar(conditionDes);
    }

    public void setSuitableAmount(String suitableAmount)
    {
        this.suitableAmount = trimStar(suitableAmount);
    }

    public void setStartTime(String startTime)
    {
        this.startTime = startTime;
    }

    public void setDeadline(String deadline)
    {
        this.deadline = deadline;
    }

    public void setDeadlineTime(Long deadlineTime)
    {
        this.deadlineTime = deadlineTime;
    }

    public void setUsable(String usable)
    {
        this.usable = usable;
    }

    public void setStatus(int status)
    {
        this.status = status;
    }

    private static String trimStar(String message)
    {
        // "*min 50" becomes "min 50"; only one star goes, so "**x" becomes "*x"; null or empty
        // gives "".
        return CommonUtils.isEmpty(message) 
            ? "" 
            : (message.startsWith("*") 
                ? message.substring(1) 
                : message
            );
    }
}
