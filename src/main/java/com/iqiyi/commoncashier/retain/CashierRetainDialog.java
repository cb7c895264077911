/*
 * Builds and shows the full-panel retain dialog for a cashier activity that has an image. A caller
 * constructs the dialog, sets a RetainListener, then calls showActivity. That method inflates the
 * layout, fills the image, title, copy and both buttons from the activity data, and shows itself
 * last. Each button dismisses the dialog before it forwards to the listener, so the listener runs
 * after the dialog is already gone.
 */
package com.iqiyi.commoncashier.retain;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.iqiyi.basepay.imageloader.ImageLoader;
import com.iqiyi.commoncashier.model.CashierInfo;

import com.velreren.video.child.R;
import ids.extra.ResIdsBulk;

import app.util8.AppUtils;
import app.util8.DrawableUtil;
import app.util8.ParseUtil;

/**
 * 共享收银台 — 挽留弹窗, rendered from the cashier activity info.
 */
public class CashierRetainDialog extends Dialog {

    /**
     * Callback for the two buttons; each tap fires exactly one of these methods, after the dialog
     * has been dismissed.
     */
    public interface RetainListener {
        void onGiveUp();      // 放弃支付
        void onContinue();    // 继续支付
    }

    /**
     * May stay null; the buttons then only dismiss the dialog.
     */
    private RetainListener listener;

    private View rootContainer;
    private ImageView ivImage;
    private TextView tvTitle;
    private TextView tvAppendix;
    private TextView tvLeave;
    private TextView tvStay;

    public CashierRetainDialog(Context context) {
        super(context);
    }

    /**
     * requestWindowFeature is only accepted before content is set, which is why it comes ahead of
     * setContentView here.
     */
    private void initView() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (getWindow() != null) {
            // Clears the window's decor background so only the layout's own content is drawn.
            getWindow().getDecorView().setBackgroundColor(Color.TRANSPARENT);
        }
        setContentView(R.layout.cashierRetainDialog);

        rootContainer = findViewById(ResIdsBulk.retainRootLayout);
        ivImage = findViewById(ResIdsBulk.retainImage);
        tvTitle = findViewById(ResIdsBulk.retainTitle);
        tvAppendix = findViewById(ResIdsBulk.retainCopy);
        tvLeave = findViewById(ResIdsBulk.retainGiveUpButton);
        tvStay = findViewById(ResIdsBulk.retainContinueButton);
    }

    public void setListener(RetainListener listener) {
        this.listener = listener;
    }

    /**
     * Render activity dialog from the activity image, title and copies.
     */
    public void showActivity(CashierInfo.CashierActivityInfo activity) {
        // Views are looked up here rather than in the constructor, so every view field is null
        // until showActivity runs.
        initView();

        // 默认弹窗外框
        DrawableUtil.setSolidCornerRadii(
                findViewById(ResIdsBulk.retainContentLayout), Color.WHITE,
                0.0F, 0.0F, 10.0F, 10.0F);

        rootContainer.setBackgroundColor(Color.WHITE);

        // 大图，地址放在 tag 中加载
        ivImage.setTag(activity.activityImg);
        // setTag must come before resetView, because the image address is carried in the view's
        // tag.
        ImageLoader.resetView(ivImage);

        // 主标题和补充文案
        tvTitle.setText(activity.activityTitle);
        tvTitle.setTextColor(0xFF333E53);
        tvAppendix.setText(activity.activityCopy);
        tvAppendix.setTextColor(0xFF333E53);

        // 离开 / 继续按钮
        tvLeave.setText(activity.activityGiveUpCopy);
        tvStay.setText(activity.activityContinueCopy);
        tvLeave.setTextColor(0xFF79808E);
        tvStay.setTextColor(Color.WHITE);
        // Give-up button: dismisses first, then notifies, and tolerates a missing listener.
        tvLeave.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                dismiss();
                if (listener != null) listener.onGiveUp();
            }
        });
        // The four trailing arguments are the same 25dp value converted to pixels for this
        // context's density.
        DrawableUtil.setRoundedBackground(
                tvLeave,
                1, 0xFFE6E7EA, 0x00000000,
                AppUtils.dpToPx(getContext(), 25.0F),
                AppUtils.dpToPx(getContext(), 25.0F),
                AppUtils.dpToPx(getContext(), 25.0F),
                AppUtils.dpToPx(getContext(), 25.0F));

        tvStay.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                dismiss();
                if (listener != null) listener.onContinue();
            }
        });
        // 继续支付按钮：背景色 + 圆角
        int buttonColor = ParseUtil.parseColorOrDefault(
                activity.buttonColor, 0xFFFF7E00);
        // Unlike the give-up button's values, 25.0F is passed here as is, not through dpToPx.
        DrawableUtil.setSolidRounded(
                tvStay, buttonColor, 25.0F);

        // show() comes last so the dialog appears already populated.
        show();
    }

}
