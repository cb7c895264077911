package com.iqiyi.vipcashier.res;

/**
 * Texts of the pay result cancel/pending block, on the app strings the result cancel page shows for
 * the same codes (Q00300 cancelled, Q00301 still processing, others a data error).
 */
public final class StringRes {

    public static final int result_q00300_message = com.velreren.video.child.R.string.p_result_pay_cancel;
    public static final int result_q00300_title = com.velreren.video.child.R.string.p_cancel_pay;
    public static final int result_q00300_action = com.velreren.video.child.R.string.p_notice_cancel_info;
    public static final int result_q00301_title = com.velreren.video.child.R.string.p_result_pay_processing;
    public static final int result_q00301_action = com.velreren.video.child.R.string.p_result_pay_refresh;
    public static final int result_default_action = com.velreren.video.child.R.string.p_result_pay_data_error;

    private StringRes() {
    }
}
