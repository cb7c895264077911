/*
 * Shows a confirm dialog that cannot be cancelled, where a toggle switches between two product
 * offers before the user confirms or closes. show inflates and shows the layout, binds the first
 * model, and keeps the toggle state as the tag "off" or "on" on the toggle view. Switching the
 * toggle rebinds the shared view fields with the other model. The confirm button reads the same
 * tag to tell the listener which offer was chosen. The public view fields are filled by show and
 * stay null until it runs.
 */
package com.iqiyi.peltetro.dialog;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iqiyi.basepay.imageloader.ImageLoader;

import payment.cashier2.ProductPopModel;

import app.casher.CasherPingback;
import app.dialog3.AppDialog;
import com.velreren.video.child.R;
import app.res.values.ViewIds;
import app.util8.AppUtils;
import app.util8.DrawableUtil;

public class ConfirmDialog {

    private AppDialog dialog;

    public TextView titleText, subtitleText;
    public ImageView imageView;
    public TextView priceText, tipText;
    public ImageView tipIcon;
    public ImageView toggleView;
    public TextView confirmButton;

    public ConfirmDialog() {}

    /**
     * modelData is shown while the toggle is off and modelPure while it is on. Any dialog from an
     * earlier call is dismissed first.
     */
    public void show(Context context, final ProductPopModel modelData, final ProductPopModel modelPure,
                     final ConfirmListener listener) {
        final View rootView = View.inflate(context, R.layout.confirmDialog, null);
        dismiss();

        dialog = AppDialog.createMedium(context, rootView);
        dialog.setCancelable(false);
        dialog.show();

        titleText = (TextView) rootView.findViewById(ViewIds.titleText);
        subtitleText = (TextView) rootView.findViewById(ViewIds.subtitleText);
        final ImageView headIv = (ImageView) rootView.findViewById(ViewIds.headImage);
        imageView = (ImageView) rootView.findViewById(ViewIds.productImage);
        final RelativeLayout tipLayout = (RelativeLayout) rootView.findViewById(ViewIds.tipLayout);
        priceText = (TextView) rootView.findViewById(ViewIds.priceText);
        tipText = (TextView) rootView.findViewById(ViewIds.tipText);
        tipIcon = (ImageView) rootView.findViewById(ViewIds.tipIcon);
        toggleView = (ImageView) rootView.findViewById(ViewIds.toggleSwitch);
        confirmButton = (TextView) rootView.findViewById(ViewIds.confirmButton);
        // Close dismisses the dialog before it calls onClickClose.
        final View clodeBtn = (ImageView) rootView.findViewById(ViewIds.closeButton);

        String backgroundUrl = "https://cdn.example/images/dialog_head.png";
        headIv.setTag(backgroundUrl);
        ImageLoader.resetView(headIv);

        DrawableUtil.setSolidRounded(tipLayout, 0xFFFFFBF2, 12f);

        clodeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.onClickClose();
                }
            }
        });

        DrawableUtil.setUniformGradient(confirmButton, 0xFFFEE48C, 0xFFFFCC8C, 19);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An off tag is reported as onToggle(false) and an on tag as onToggle(true), each
                // with its own click event. The dialog is dismissed even when there is no
                // listener.
                if (listener != null) {
                    String status = (String) toggleView.getTag();
                    if ("off".equals(status)) {
                        listener.onToggle(false);
                        CasherPingback.clickPureSignButton();
                    } else if ("on".equals(status)) {
                        listener.onToggle(true);
                        CasherPingback.clickPayButton();
                    }
                }
                dismiss();
            }
        });

        DrawableUtil.setVerticalGradient(tipText, 0xFFFF0010, 0xFFFF6743, 4);
        bindData(modelData);

        // The starting "off" tag matches the modelData bound just above, and both the toggle and
        // the confirm button rely on it.
        toggleView.setTag("off");
        toggleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String status = (String) v.getTag();
                if ("off".equals(status)) {
                    v.setTag("on");
                    v.setBackgroundResource(R.drawable.switchOn);
                    bindData(modelPure);
                } else if ("on".equals(status)) {
                    v.setTag("off");
                    v.setBackgroundResource(R.drawable.switchOff);
                    bindData(modelData);
                }
                CasherPingback.clickPureSignSwitch();
            }
        });
        CasherPingback.showPureSignPopup2();
    }

    /**
     * When no dialog is showing, this only clears the field.
     */
    private void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }

    /**
     * A null model returns early and leaves the previous model's text and image on screen.
     */
    private void bindData(ProductPopModel model) {
        if (model == null) {
            return;
        }
        imageView.setTag(model.skuImg);
        ImageLoader.resetView(imageView);
        titleText.setText(model.mainTitle);
        subtitleText.setText(model.subTitle);
        priceText.setText(model.priceText);

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) toggleView.getLayoutParams();

        // The toggle sits 39 dp from the top when there is tip text and 25 dp when there is none.
        // The tip views become INVISIBLE rather than GONE, so they keep their space.
        if (!AppUtils.isNullOrEmpty(model.switchText)) {
            tipText.setText(model.switchText);
            tipText.setVisibility(View.VISIBLE);
            tipIcon.setVisibility(View.VISIBLE);
            if (layoutParams != null) {
                layoutParams.topMargin = AppUtils.dpToPx(toggleView.getContext(), 39f);
                toggleView.setLayoutParams(layoutParams);
            }
        } else {
            tipText.setVisibility(View.INVISIBLE);
            tipIcon.setVisibility(View.INVISIBLE);
            if (layoutParams != null) {
                layoutParams.topMargin = AppUtils.dpToPx(toggleView.getContext(), 25f);
                toggleView.setLayoutParams(layoutParams);
            }
        }
        confirmButton.setText(model.buttonText);
    }

    public interface ConfirmListener {
        void onClickClose();
        /**
         * Called only from the confirm button, with true when the toggle is on and modelPure is
         * shown.
         */
        void onToggle(boolean isPureSign);

    }
}
