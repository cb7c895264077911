package com.iqiyi.vipcashier.res;

/**
 * Layouts of the pay result gift/cancel views and the privilege adapter, each the app's R layout of the same name.
 */
public final class LayoutRes {

    public static final int mix_privilege_item = com.velreren.video.child.R.layout.mix_privilege_item;
    public static final int pay_result_cancel_pay = com.velreren.video.child.R.layout.pay_result_cancel_pay;
    public static final int pay_result_exclusive_gift = com.velreren.video.child.R.layout.pay_result_exclusive_gift;
    public static final int pay_result_exclusive_gift_group = com.velreren.video.child.R.layout.pay_result_exclusive_gift_group;
    public static final int pay_result_exclusive_gift_item = com.velreren.video.child.R.layout.pay_result_exclusive_gift_item;
    public static final int pay_result_gift_product = com.velreren.video.child.R.layout.pay_result_gift_product;
}
