package com.iqiyi.peltetro.model;

import com.iqiyi.basepay.parser.PayBaseModel;

import java.util.ArrayList;

/**
 * The user's usable coupons for a product, with the server's code and message.
 */
public class CouponInfoList extends PayBaseModel {
    /**
     * Stays null until a parser fills it; after parsing it is never null.
     */
    public ArrayList<VipCouponInfo> mArrayList = null;
    public String code = "";
    public String msg = "";
}
