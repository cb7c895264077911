/*
 * Decides whether to show a dialog asking the user to accept an agreement, and reports the
 * outcome. The static show method checks the AdditionModel and its static flags: missing input, no
 * commonSelect or a skipped agreement reports onCancel with no dialog; an agreement that is not
 * required but pending is saved as rejected and reports onClickClose; otherwise showContent opens
 * the dialog. In the dialog, agreeing saves the agreement and calls onConfirm, while the close
 * icon saves a rejection and calls onClickClose, each after a pingback keyed by the model's code.
 */
package com.iqiyi.peltetro.dialog;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velreren.financesdk.forpay.base.api.bean.QYPayWebviewBean;

import app.activity.FontStyler;
import app.casher.CasherPingback;
import app.dialog3.AppDialog;
import com.velreren.video.child.R;
import app.theme.ThemeConfig;
import app.util8.AppUtils;
import app.util8.DrawableUtil;
import app.util8.DrawableUtils;

import paycontext.AppContextHolder;

import payment.cashier2.AdditionModel;


import pay.info.PayBaseInfoUtils;

/**
 * 协议同意弹窗。
 */
public class VipCheckAgreeDialog {

    /**
     * Internal link between the dialog's buttons and show, which turns these calls into
     * AgreeCallback calls after saving the choice on AdditionModel.
     */
    public interface AgreeListener {
        void onAgree();
        void onClickClose();
    }

    /** 外部回调接口 */
    public interface AgreeCallback {
        void onConfirm();
        void onCancel();
        void onClickClose();
    }

    private AppDialog dialog;
    private Context context;
    private AgreeListener listener;

    public VipCheckAgreeDialog() {
        this.context = AppContextHolder.getInstance().context;
    }

    public VipCheckAgreeDialog(Context context) {
        if (context == null) {
            this.context = AppContextHolder.getInstance().context;
        } else {
            this.context = context;
        }
    }

    public static void show(Context context, AdditionModel model, final AgreeCallback callback) {
        if (context == null || model == null || !model.commonSelect || AdditionModel.agreementSkipped) {
            if (callback != null) {
                callback.onCancel();
            }
        } else if (!model.agreementRequired && AdditionModel.agreementPending) {
            AdditionModel.saveRejected();
            if (callback != null) {
                callback.onClickClose();
            }
        } else {
            VipCheckAgreeDialog dialogHelper = new VipCheckAgreeDialog(context);
            dialogHelper.setListener(new AgreeListener() {
                @Override
                public void onAgree() {
                    AdditionModel.saveAgreed();
                    if (callback != null) {
                        callback.onConfirm();
                    }
                }

                @Override
                public void onClickClose() {
                    AdditionModel.saveRejected();
                    if (callback != null) {
                        callback.onClickClose();
                    }
                }
            });
            dialogHelper.showContent(model);
        }
        // Runs on every branch; on the dialog branch it runs as soon as the dialog is on screen,
        // before the user taps anything.
        AdditionModel.resetAgreement(false);
    }

    public void setListener(AgreeListener listener) {
        this.listener = listener;
    }

    public void showContent(final AdditionModel model) {
        if (model == null) return;

        View view = View.inflate(context, R.layout.layoutCheckAgree, null);

        // Any dialog this instance already shows is closed first so only one stays open.
        dismissDialog();
        dialog = AppDialog.createMedium(context, view);
        dialog.setDimAmount(0.7f);
        dialog.setCancelable(false);
        dialog.show();

        // 关闭图标
        ImageView closeIcon = view.findViewById(R.id.agreeClose);
        int closeIconSize = R.dimen.iconSize;
        DrawableUtils.setSize(closeIcon, closeIconSize, closeIconSize);
        // Each button sends its pingback, closes the dialog and only then calls the listener.
        closeIcon.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                CasherPingback.clickAgreementPopupClose(String.valueOf(model.code));
                dismissDialog();
                if (listener != null) {
                    listener.onClickClose();
                }
            }
        });

        // 白色圆角卡片
        RelativeLayout card = view.findViewById(R.id.agreeCard);
        DrawableUtil.setSolidRounded(card, 0xFFFFFFFF, 12.0F);

        // 标题
        TextView titleText = view.findViewById(R.id.agreeTitle);
        titleText.setText(String.valueOf(model.title));

        // 协议链接文本
        TextView agreeLink = view.findViewById(R.id.agreeLink);
        // A missing text part is shown as empty.
        agreeLink.setText((model.text == null ? "" : model.text) + (model.text2 == null ? "" : model.text2));
        // The link text is only clickable when a url is present, and then opens that url in a web
        // view.
        if (!AppUtils.isNullOrEmpty(model.url)) {
            agreeLink.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(android.view.View v) {
                    QYPayWebviewBean webviewBean = new QYPayWebviewBean.Builder().setUrl(model.url).build();
                    PayBaseInfoUtils.toWebview(context, webviewBean);
                }
            });
        }

        // 同意按钮
        final TextView confirmBtn = view.findViewById(R.id.agreeConfirm);
        confirmBtn.setText(String.valueOf(model.tips));
        FontStyler.applyMedium(context, confirmBtn);
        // 按钮渐变背景
        DrawableUtil.setUniformGradient(confirmBtn, ThemeConfig.ThemeColors.inputTextColor, ThemeConfig.ThemeColors.inputBgColor, AppUtils.dpToPx(context, 16));
        confirmBtn.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                CasherPingback.clickAgreementPopup(String.valueOf(model.code));
                dismissDialog();
                if (listener != null) {
                    listener.onAgree();
                }
            }
        });

        CasherPingback.showAgreementPopup(String.valueOf(model.code));
    }

    /**
     * Clears the field even when the dialog was not showing, so a later showContent starts fresh.
     */
    private void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }
}
