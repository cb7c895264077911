/*
 * Shows a one-time pay result dialog over the given context and closes the pay screen when its
 * confirm button is tapped. show builds the Dialog from a layout on the first call, puts the
 * passed text in the message view, styles it and displays it. Later calls do nothing because the
 * dialog field stays set. onClick then uses the stored dialog and the context's type to choose
 * between pressing back in the cashier activity and finishing any other PayBaseActivity.
 */
package com.iqiyi.commoncashier.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.iqiyi.basepay.base.PayBaseActivity;
import com.iqiyi.commoncashier.activity.QYCommonPayActivity;

import com.velreren.video.child.R;
import ids.extra.ResIdsBulk;
import ids.extra.ResIdsSingle;

import pay.info.PayBaseInfoUtils;

import elralin.StatusBarUtils;
import statusbar.StatusBarStyler;

import app.util8.DrawableUtils;

/**
 * 奇豆话费支付结果弹窗，点击按钮后关闭收银台
 */
public class QiDouTelPayResultDialog implements View.OnClickListener {

    /**
     * Built lazily by showDialog and never cleared, so this is non-null after the first successful
     * show.
     */
    private Dialog dialog;
    private Context context;

    public QiDouTelPayResultDialog(Context context) {
        this.context = context;
    }

    public void show(String orderCode) {
        showDialog(orderCode);
    }

    private void showDialog(String orderCode) {

        // The dialog is built and shown only when none exists yet, so a second show call, even
        // after a dismiss, does not show it again.
        if (null == dialog && null != context) {
            StatusBarUtils.applyDarkMode(context, PayBaseInfoUtils.isSupported(context));
            StatusBarStyler.apply();
            View layout = View.inflate(context, R.layout.qidouTelPayResultDialog, null);
            dialog = new Dialog(context, ResIdsSingle.singleId);

            dialog.setCanceledOnTouchOutside(false);
            dialog.setContentView(layout);
            TextView tv_retry = (TextView) layout.findViewById(R.id.payResultMessage);
            TextView tv_check_order = layout.findViewById(R.id.confirmButton);
            // A null or empty value keeps the message text that the layout defines.
            if (!TextUtils.isEmpty(orderCode)) {
                tv_retry.setText(orderCode);
            }
            // Only the confirm button registers this listener, and outside touches cannot cancel
            // the dialog, so this button is the one closing path handled here.
            tv_check_order.setOnClickListener(this);
            DrawableUtils.setBackgroundDrawable(dialog.findViewById(R.id.dialogRoot), "dialog_bg_20dp_corner");
            DrawableUtils.setTextColor(tv_retry, "color_ff333333_dbffffff");
            DrawableUtils.setTextColor(tv_check_order, "color_ffff7e00_ffeb7f13");
            DrawableUtils.setBackgroundColor(dialog.findViewById(R.id.dialogDivider), "color_ffe6e6e6_14ffffff");
            dialog.show();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.confirmButton) {
            // Inside the cashier the dialog is dismissed and then back is pressed; in any other
            // PayBaseActivity the dialog is dismissed and the activity is finished.
            if (this.context instanceof PayBaseActivity && context instanceof QYCommonPayActivity) {
                // The isShowing check skips dismiss when the dialog was never built or is already
                // gone; the screen is closed either way.
                if (null != dialog && dialog.isShowing()) {
                    dialog.dismiss();
                }
                // 关闭收银台
                ((QYCommonPayActivity) context).onBackPressed();
            } else if (context instanceof PayBaseActivity) {
                if (null != dialog && dialog.isShowing()) {
                    dialog.dismiss();
                }
                ((PayBaseActivity) context).finish();
            }
        }
    }
}
