/*
 * Shows a notice dialog with a title, two body texts and one acknowledge button. Every shorter
 * overload fills the missing arguments with "", 0 or null and ends in the full method. That method
 * inflates either the caller's layout or the default one, shows it in a PayDialog and then fills
 * the views. Empty texts hide their views, while a colour of 0 or an empty button text keeps what
 * the layout defines. The button's clicks go to a DialogClickListener built with the callback and
 * the dialog.
 */
package com.velreren.financesdk.forpay.util;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.velreren.financesdk.forpay.R;
import com.velreren.financesdk.forpay.base.dialog.PayDialog;

public class WDialogUtils {
    public interface IKnownCallback {
        void onClick();
    }

    public static void showSecurityNoticeDialog(Activity ctx, String title, String content1) {
        showSecurityNoticeDialog(ctx, title, content1, "");
    }

    public static void showSecurityNoticeDialog(Activity ctx, String title, String content1, String content2) {
        showSecurityNoticeDialog(ctx, title, content1, content2, "");

    }

    public static void showSecurityNoticeDialog(Activity ctx, String title, String content1, String content2,
                                                String yetText) {
        showSecurityNoticeDialog(ctx, title, content1, content2, yetText, 0);
    }

    public static void showSecurityNoticeDialog(Activity ctx, String title, String content1, String content2,
                                                String yetText, int color) {
        showSecurityNoticeDialog(ctx, title, content1, content2, yetText, color, 0, null);
    }

    public static void showSecurityNoticeDialog(Activity ctx, String title, String content1, String content2,
                                                int layoutId) {
        showSecurityNoticeDialog(ctx, title, content1, content2, "", 0, layoutId, null);
    }

    public static void showSecurityNoticeDialog(Activity ctx, String title, String content1, String content2,
                                                String yetText, int color, int layoutId, IKnownCallback callback) {
        // Hides the soft keyboard first so it does not stay open over the dialog.
        BaseCoreUtil.hideSoftkeyboard(ctx);
        View contentView = null;
        // A custom layout must contain the ids p_dialog_title, p_dialog_content1,
        // p_dialog_content2 and p_i_known. If one is missing, findViewById returns null and the
        // calls below throw NullPointerException.
        if (layoutId != 0) {
            contentView = LayoutInflater.from(ctx).inflate(layoutId, null);
        } else {
            contentView = LayoutInflater.from(ctx).inflate(R.layout.p_w_security_notice_layout, null);
        }
        PayDialog dialog = PayDialog.newInstance(ctx, contentView);
        // The views can be filled after show because contentView is the same object the dialog
        // displays, so later changes still appear.
        dialog.show();
        TextView tvTitle = (TextView) contentView.findViewById(R.id.p_dialog_title);
        // A null or empty title hides the view with GONE so it takes no space.
        if (!TextUtils.isEmpty(title)) {
            tvTitle.setText(title);
        } else {
            tvTitle.setVisibility(View.GONE);
        }
        TextView tvContent1 = (TextView) contentView.findViewById(R.id.p_dialog_content1);
        if (!TextUtils.isEmpty(content1)) {
            tvContent1.setText(content1);
        } else {
            tvContent1.setVisibility(View.GONE);
        }
        TextView tvContent2 = (TextView) contentView.findViewById(R.id.p_dialog_content2);
        if (!TextUtils.isEmpty(content2)) {
            tvContent2.setText(content2);
        } else {
            tvContent2.setVisibility(View.GONE);
        }
        // 0 means keep the layout's colour, so a fully transparent colour (ARGB 0) cannot be
        // requested.
        if (color != 0) {
            tvContent1.setTextColor(color);
            tvContent2.setTextColor(color);
        }
        TextView tvKnown = (TextView) contentView.findViewById(R.id.p_i_known);
        if (!TextUtils.isEmpty(yetText)) {
            tvKnown.setText(yetText);
        }
        // callback is null whenever this method is reached through a shorter overload.
        tvKnown.setOnClickListener(new DialogClickListener(callback, dialog));
    }

}
