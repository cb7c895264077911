/*
 * Shows a payment-change dialog and reports the user's choice through ActionCallback. Each call
 * first dismisses the dialog kept from the previous call, so one instance shows at most one at a
 * time. It then fills the title, price and optional addition block from AdditionModel. The close
 * icon reports onFailure, the go button reports onSuccess plus a click pingback, and a show
 * pingback is sent once the dialog is built.
 */
package app.vip.dialog;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velreren.financesdk.forpay.base.api.bean.QYPayWebviewBean;

import app.casher.CasherPingback;
import app.dialog3.AppDialog;
import com.velreren.video.child.R;
import app.theme.ThemeConfig;
import app.util8.AppUtils;
import app.util8.DrawableUtil;

import callback.ActionCallback;

import payment.cashier2.AdditionModel;

import pay.info.PayBaseInfoUtils;

public class PayDialogPresenter {

    /**
     * Dialog from the latest showPayDialog call; null after dismissDialog.
     */
    private AppDialog dialog;

    /**
     * Dismisses the dialog only if it is still showing, but clears the field either way so a stale
     * reference is not reused.
     */
    private void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }

    public void showPayDialog(final Context context, final AdditionModel model, String title, final ActionCallback callback) {
        View root = View.inflate(context, R.layout.pay_change_dialog, null);

        //先关闭前一个对话框
        dismissDialog();

        dialog = AppDialog.createMedium(context, root);
        // Back key and outside taps do not close it, which leaves the close icon and the go button
        // as the user's ways out; each of them calls back.
        dialog.setCancelable(false);
        dialog.show();

        ImageView closeButton = root.findViewById(R.id.close_icon);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissDialog();

                if (callback != null) {
                    callback.onFailure(null);
                }
            }
        });

        View contentLayout = root.findViewById(R.id.content_layout);
        DrawableUtil.setSolidRounded((RelativeLayout)contentLayout, Color.WHITE, 12f);

        TextView titleTxt = root.findViewById(R.id.title_text);
        titleTxt.setText(title);


        TextView priceTxt = root.findViewById(R.id.price_text);

        View boundary = root.findViewById(R.id.addition_layout);
        TextView goButton = root.findViewById(R.id.go_button);

        // Without a model the addition block is hidden and the go button keeps its layout text.
        if (model != null) {
            goButton.setText(model.tips);

            TextView originTxt = root.findViewById(R.id.origin_text);
            originTxt.setText(model.text3);

            // text and text2 are joined with no separator, e.g. "A" and "B" give "AB".
            priceTxt.setText(model.text + model.text2);
            // Only a non-empty url makes the price text clickable; a click opens that url in the
            // pay web view.
            if (!AppUtils.isNullOrEmpty(model.url)) {
                priceTxt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        QYPayWebviewBean bean = new QYPayWebviewBean.Builder().setUrl(model.url).build();
                        PayBaseInfoUtils.toWebview(context, bean);
                    }
                });
            }
            boundary.setVisibility(View.VISIBLE);
        } else {
            boundary.setVisibility(View.GONE);
        }

        //添加事件按钮
        goButton.setTextColor(ThemeConfig.ThemeColors.progressColor);
        int startColor = ThemeConfig.ThemeColors.menuColor;
        int endColor = ThemeConfig.ThemeColors.menuTextColor;
        DrawableUtil.setUniformGradient(goButton, startColor, endColor, 19);

        goButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissDialog();

                if (callback != null) {
                    callback.onSuccess(null);
                }

                String block = (model != null) ? String.valueOf(model.code) : "";
                CasherPingback.clickChangeVip(block);
            }
        });

        // The block value is the model's code as text, or empty when there is no model; the click
        // and show pingbacks use the same rule.
        String block = (model != null) ? String.valueOf(model.code) : "";
        CasherPingback.showChangeVip(block);
    }

}
