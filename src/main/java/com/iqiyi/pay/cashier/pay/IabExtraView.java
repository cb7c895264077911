/*
 * A callback implementation shows dialogs built with LoadingDialog. It covers three kinds: a
 * confirm-or-give-up dialog, a single-button dialog that reports its dismissal, and a layout
 * dialog loaded from a URL. Every method does nothing when the context is null or not an Activity.
 * Only the URL dialog is kept in a field, so dismissView can close only that one, and only after
 * showExtraView has run.
 */
package com.iqiyi.pay.cashier.pay;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.StringRes;

import com.iqiyi.basepay.dialog.LoadingDialog;
import passport.util.ExceptionLogger;

import org.velreren.android.video.pay.R;

public class IabExtraView implements AvatarLoadCallback{

    private Context context;

    private LoadingDialog dialog;

    public IabExtraView(Context context) {
        this.context = context;
    }

    @Override
    public void showConfirmDialog(String message, AvatarLoadCallback.ConfirmCallback confirmCallback) {
        if (context == null)
            return;

        if (context instanceof Activity) {
            LoadingDialog.create((Activity) context, null)
                    .setTitle(getStringOrEmpty(R.string.p_kyc_safe_tip_2))
                    .setMessage(message)
                    .setTitleColor(R.style.p_kyc_color_black_20)
                    .setMessageColor(R.style.p_kyc_color_black_40)
                    .setButtonColor(R.style.p_kyc_button_color_blue)
                    .setCornerRadius(10)
                    .setPositiveButton(getStringOrEmpty(R.string.p_cancel), new ExitCancelListener(this, confirmCallback))
                    .setNegativeButton(getStringOrEmpty(R.string.p_kyc_giveup), new ExitConfirmListener(this, confirmCallback))
                    .show();
        }
    }

    /**
     * This falls back to an empty string when no context is held, so the dialog setters never get
     * a lookup on a null context.
     */
    private String getStringOrEmpty(@StringRes int resId) {
        if (context != null) {
            return context.getString(resId);
        }
        return "";
    }

    @Override
    public void showDialogWithDismiss(String title, String message, AvatarLoadCallback.DismissCallback dismissCallback) {
        if (context == null)
            return;

        if (context instanceof Activity) {
            LoadingDialog builder = LoadingDialog.create((Activity) context, null);
            builder.setTitle(title)
                    .setMessage(message)
                    .setTitleColor(R.style.p_kyc_color_black_20)
                    .setMessageColor(R.style.p_kyc_color_black_40)
                    .setBackgroundColor(context.getResources().getColor(R.color.p_kyc_color_white))
                    .setCornerRadius(10)
                    .setPositiveButton(getStringOrEmpty(R.string.p_kyc_confirm), new DismissClickListener(this))
                    .setOnDismissListener(new PendantAdapter(this, dismissCallback));
            builder.show();
        }
    }

    @Override
    public void showExtraView(String url) {
        if (context == null)
            return;

        if (context instanceof Activity) {
            dialog = LoadingDialog.create((Activity) context);
            // The dialog shows the URL with a drawable and fixed sizes 270 and 172, presumably its
            // layout width and height.
            dialog.showWithLayout(url, R.drawable.p_kyc_extra_dialog, 0, 0, 270, 172);
            // A key listener holding this view lets a key event close the stored dialog.
            dialog.setOnKeyListener(new KeyDismissListener(this));
        }
    }

    @Override
    public void dismissView() {
        if(context == null)
            return;

        try {
            // If showExtraView never ran, dialog is null here; the NullPointerException is caught
            // and logged along with any dismiss failure.
            dialog.dismiss();
        } catch (Exception e) {
            ExceptionLogger.log(e);
        }
    }

}
