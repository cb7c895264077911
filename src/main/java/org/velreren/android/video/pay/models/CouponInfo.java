package org.velreren.android.video.pay.models;

import java.io.Serializable;

/**
 * One coupon of the pay pages' coupon list (the same fields as order.modles.VipCouponInfo):
 * passed between the coupon list and the order pages as the "INTENT_DATA_VIP_COUPON" extra.
 * usable is "1" for a coupon that can be used with the current product; fee is in fen.
 */
public class CouponInfo implements Serializable {

    private String key = "";
    /** The coupon's value in fen. */
    private int fee;
    private String name = "";
    private String conditionDes = "";
    private String suitableAmount = "";
    private String startTime = "";
    private String deadline = "";
    private String usable = "";
    private String remind = "";
    /** The exchange answer's message. */
    private String msg = "";

    private boolean isViewSelected = false;

    public boolean isViewSelected() {
        return isViewSelected;
    }

    public void setIsViewSelected(boolean isViewSelected) {
        this.isViewSelected = isViewSelected;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public int getFee() {
        return fee;
    }

    public String getName() {
        return name;
    }

    public String getConditionDes() {
        return conditionDes;
    }

    public String getSuitableAmount() {
        return suitableAmount;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getDeadline() {
        return deadline;
    }

    public String getUsable() {
        return usable;
    }

    public String getRemind() {
        return remind;
    }

    public String getMsg() {
        return msg;
    }
}
