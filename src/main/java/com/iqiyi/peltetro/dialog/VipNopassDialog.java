/*
 * Shows a non-cancelable confirm dialog with a message, a confirm button, a cancel button and a
 * close icon, and reports the user's choice through NopassListener. The static show builds an
 * instance, wraps the caller's listener and calls displayMessage. displayMessage inflates the
 * layout, replaces any dialog the instance already tracks, styles the views and wires the three
 * click handlers. Each handler dismisses the dialog, sends a CasherPingback event and then calls
 * the listener, and a show event is sent once the views are set up.
 */
package com.iqiyi.peltetro.dialog;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velreren.video.child.R;
import paycontext.AppContextHolder;
import app.dialog3.AppDialog;
import app.casher.CasherPingback;
import app.res.values.ViewIds;
import app.theme.ThemeConfig;
import app.util8.AppUtils;
import app.util8.DrawableUtil;
import app.util8.DrawableUtils;

public class VipNopassDialog {

    /**
     * Context used to inflate and host the dialog; set once by a constructor, with the activity
     * held by AppContextHolder as the fallback.
     */
    private Context context;
    /**
     * The dialog currently shown by this instance, or null after dismissDialog.
     */
    private AppDialog dialog;
    private NopassListener listener;

    public VipNopassDialog() {
        context = AppContextHolder.getInstance().activity;
    }

    /**
     * A null context falls back to the activity held by AppContextHolder, so callers may pass
     * null.
     */
    public VipNopassDialog(Context context) {
        if (context == null) {
            this.context = AppContextHolder.getInstance().activity;
        } else {
            this.context = context;
        }
    }

    /**
     * Dismisses only while the dialog is still showing, then clears the field, so a second call,
     * or a call before any dialog exists, does nothing.
     */
    private void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }

    /**
     * With a null context nothing is shown and the listener is never called. The wrapper checks
     * for null, so a null listener is accepted and the user's choice is simply dropped.
     */
    public static void show(Context context, String message, NopassListener listener) {
        if (context != null) {
            VipNopassDialog dialog = new VipNopassDialog(context);
            dialog.setListener(new NopassListener() {

                @Override
                public void onResult(boolean isPass) {
                    if (listener != null) {
                        listener.onResult(isPass);
                    }
                }

                @Override
                public void onClickClose() {
                    if (listener != null) {
                        listener.onClickClose();
                    }
                }
            });
            dialog.displayMessage(message);
        }
    }

    public void setListener(NopassListener listener) {
        this.listener = listener;
    }

    public void displayMessage(String message) {

        // The view is inflated before the old dialog is dismissed; dismissDialog then drops any
        // dialog this instance still tracks, so only the new one is referenced.
        View rootView = View.inflate(context, R.layout.vipNopassDialog, null);
        dismissDialog();
        dialog = AppDialog.createMedium(context, rootView);
        // Back presses and outside taps cannot close the dialog, so it ends only through the close
        // icon, confirm or cancel, each of which reports to the listener.
        dialog.setCancelable(false);
        dialog.show();

        ImageView closeImg = rootView.findViewById(R.id.close_img);
        DrawableUtils.setSize(closeImg, R.dimen.closeIconSize, R.dimen.closeIconSize);
        closeImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog();
                CasherPingback.clickAllowFreePayClose();
                // Closing reports onClickClose rather than onResult, so the caller can tell a
                // dismissal apart from a refusal.
                if (listener != null) {
                    listener.onClickClose();
                }
            }
        });

        // 背景
        RelativeLayout bgCL = rootView.findViewById(R.id.bg_layout);
        DrawableUtil.setSolidRounded(bgCL, Color.WHITE, 12);

        TextView submitTv = rootView.findViewById(R.id.submit_btn);
        submitTv.setTextColor(ThemeConfig.ThemeColors.progressColor);
        DrawableUtil.setUniformGradient(submitTv,
                ThemeConfig.ThemeColors.inputBgColor, ThemeConfig.ThemeColors.inputTextColor,
                AppUtils.dpToPx(context, 16));

        submitTv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                dismissDialog();
                // The pingback gets "1" on confirm and "0" on cancel, matching the true and false
                // passed to onResult.
                CasherPingback.clickAllowFreePay("1");
                if (listener != null) {
                    listener.onResult(true);
                }
            }
        });

        TextView cancelTv = rootView.findViewById(R.id.cancel_btn);
        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog();
                CasherPingback.clickAllowFreePay("0");
                if (listener != null) {
                    listener.onResult(false);
                }
            }
        });

        // A null or empty message leaves the text the layout itself defines.
        if (!AppUtils.isNullOrEmpty(message)) {
            TextView messageTv = rootView.findViewById(R.id.message_text);
            messageTv.setText(message);
        }
        CasherPingback.showAllowFreePay();
    }

    public interface NopassListener {
        void onResult(boolean isPass);

        void onClickClose();
    }
}
