package com.iqiyi.pay.coupon.models;

import com.iqiyi.basepay.parser.PayBaseModel;

/**
 * Answer of exchanging a code for a coupon: the server's code and message, and the coupon got,
 * when there is one.
 */
public class CouponExchangeInfo extends PayBaseModel {
    private String code;
    private String msg;
    private VipCouponInfo vipCouponInfo;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public VipCouponInfo getVipCouponInfo() {
        return vipCouponInfo;
    }

    public void setVipCouponInfo(VipCouponInfo vipCouponInfo) {
        this.vipCouponInfo = vipCouponInfo;
    }
}
