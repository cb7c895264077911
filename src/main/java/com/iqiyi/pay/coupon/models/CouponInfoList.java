/*
 * Parsed coupon list plus its response code and message; the list stays null until filled.
 */
package com.iqiyi.pay.coupon.models;

import com.iqiyi.basepay.parser.PayBaseModel;

import java.util.ArrayList;

public class CouponInfoList extends PayBaseModel {
    public ArrayList<VipCouponInfo> mArrayList = null;
    public String code = "";
    public String msg = "";
}
