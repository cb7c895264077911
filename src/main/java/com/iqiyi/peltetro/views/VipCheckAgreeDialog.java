/*
 * Shows a non-cancelable dialog that asks the user to accept an agreement and reports the answer.
 * showAgreeDialog is the entry point. It shows nothing when the check is not needed or
 * CheckAgreeInfo.agreed is already set. Otherwise it wires a DialogListener that records the
 * choice through CheckAgreeInfo.onAgree or onDisagree before calling the AgreeCallback.
 * populateDialog builds the content, and its close and confirm views each send a pingback, dismiss
 * the dialog and then call the listener.
 */
package com.iqiyi.peltetro.views;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velreren.financesdk.forpay.base.api.bean.QYPayWebviewBean;

import paycore.PayCore;

import paydialog.RetainDialogBuilder;

import payrouter.PayRouter;

import payutils.ImageViews;
import payutils.PayUtils;
import payutils.ViewBackgrounds;

import vipagree.CheckAgreeInfo;

import vippingback.VipPingback;

import vipres.Drawables;
import vipres.Ids;
import vipres.Layouts;

import vipstyle.VipColors;

public class VipCheckAgreeDialog {

    private DialogListener listener;
    /**
     * Holds at most one open dialog, because populateDialog dismisses the previous one before
     * creating another.
     */
    private RetainDialogBuilder dialog;
    private Context context;

    public VipCheckAgreeDialog() {
        context = PayCore.getInstance().context;
    }

    public VipCheckAgreeDialog(Context context) {
        // A null context falls back to the one held by PayCore, as in the no-argument constructor.
        if (context == null) {
            this.context = PayCore.getInstance().context;
        } else {
            this.context = context;
        }
    }

    public void setDialogListener(DialogListener dialogListener) {
        this.listener = dialogListener;
    }

    private void dismissDialog() {
        if (dialog != null && dialog.isShowing()) dialog.dismiss();
        // Cleared even when the dialog is not showing, so a repeated dismissDialog does nothing.
        dialog = null;
    }

    public static void showAgreeDialog(final Context context, final CheckAgreeInfo model, final AgreeCallback callback) {
        // onFailed means no dialog was shown. That happens for a null context or model, a model
        // whose needCheck is false, or when CheckAgreeInfo.agreed is already set.
        if (context == null || model == null || !model.needCheck || CheckAgreeInfo.agreed) {
            if (callback != null) callback.onFailed();
            return;
        }

        VipCheckAgreeDialog agreeDialog = new VipCheckAgreeDialog(context);
        agreeDialog.setDialogListener(new DialogListener() {
            @Override
            public void onConfirm() {
                // The choice is recorded in CheckAgreeInfo before the callback runs.
                CheckAgreeInfo.onAgree();
                if (callback != null) {
                    callback.onAccepted();
                }
            }

            @Override
            public void onClose() {
                CheckAgreeInfo.onDisagree();
                if (callback != null) {
                    callback.onRejected();
                }
            }
        });
        agreeDialog.populateDialog(model);
    }

    public void populateDialog(final CheckAgreeInfo model) {
        if (model == null) return;

        View contentView = View.inflate(context, Layouts.p_vip_check_agree_dialog, null);
        dismissDialog();
        dialog = RetainDialogBuilder.create(context, contentView);
        // Not cancelable, so the close and confirm views below are the paths that reach the
        // listener.
        dialog.setCancelable(false);
        dialog.show();

        ImageView closeView = (ImageView) contentView.findViewById(Ids.agree_close);
        ImageViews.setImageResources(closeView, Drawables.p_close_dialog, Drawables.p_close_dialog);
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VipPingback.clickCheckAgreeClose(String.valueOf(model.pingbackType));
                // Dismissal comes before the listener call, so the listener runs with the dialog
                // gone and the field already cleared.
                dismissDialog();
                if (listener != null) {
                    listener.onClose();
                }
            }
        });
        RelativeLayout agreeLayout = (RelativeLayout) contentView.findViewById(Ids.agree_rl);
        ViewBackgrounds.setRoundColor(agreeLayout, Color.WHITE, 12f);
        TextView currentTitle = (TextView) contentView.findViewById(Ids.agree_title);
        // A null field is shown as empty text instead of throwing.
        currentTitle.setText(model.title == null ? "" : String.valueOf(model.title));
        TextView subTitle = (TextView) contentView.findViewById(Ids.agree_title1);
        subTitle.setText(model.subTitle == null ? "" : String.valueOf(model.subTitle));
        TextView underTitle = (TextView) contentView.findViewById(Ids.agree_title2);
        underTitle.setText(model.agreeText == null ? "" : String.valueOf(model.agreeText));
        // The agreement text opens a web view only when agreeUrl is set. Otherwise it gets no
        // click listener.
        if (!PayUtils.isEmpty(model.agreeUrl)) {
            underTitle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    QYPayWebviewBean paramsBean = new QYPayWebviewBean.Builder()
                            .setUrl(model.agreeUrl)
                            .build();
                    PayRouter.openWebview(context, paramsBean);
                }
            });
        }
        TextView confirmView = (TextView) contentView.findViewById(Ids.agree_btn);
        confirmView.setText(String.valueOf(model.buttonText));
        confirmView.setTextColor(VipColors.ButtonColors.text);
        // 16 dp is converted to pixels and used as the corner radius of the button's gradient.
        int btnRadius = PayUtils.dpToPx(context, 16f);
        ViewBackgrounds.setGradient(confirmView, VipColors.ButtonColors.startBackground, VipColors.ButtonColors.endBackground, btnRadius);
        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VipPingback.clickCheckAgreeConfirm(String.valueOf(model.pingbackType));
                dismissDialog();
                if (listener != null) {
                    listener.onConfirm();
                }
            }
        });

        // The exposure pingback is sent once per populateDialog call, after the dialog is shown
        // and wired.
        VipPingback.showCheckAgree(String.valueOf(model.pingbackType));
    }

    public interface DialogListener {
        void onConfirm();

        void onClose();
    }

    public interface AgreeCallback {
        void onAccepted();

        void onRejected();

        /**
         * Called only when showAgreeDialog shows no dialog.
         */
        void onFailed();
    }

}
