/*
 * Shows a fixed-size tip card with a message and two buttons. Close dismisses; buy opens the VIP
 * purchase flow with the current buyCode and then dismisses. Each tap and each show sends a
 * pingback under dhw_vipcoupontips. The constructor sizes the card and wires the buttons, and
 * setTexts can later replace the wording and purchase type.
 */
package org.teldetix.video.cartoon.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.velreren.video.child.pay.VipPayLauncher;
import com.velreren.video.child.pingback.BabelStatics;

import l50.R;

import com.velreren.video.child.pingback.PingbackSender;

import s00.ScreenUtils;

import org.teldetix.video.cartoon.common.BaseDialog;

public class CommonTipDialog extends BaseDialog {

    @BindView(R.id.root_view)
    LinearLayout root_view;
    @BindView(R.id.btn_close)
    TextView btn_close;
    @BindView(R.id.btn_buy)
    TextView btn_buy;
    @BindView(R.id.tv_tip_content)
    TextView tvTipContent;

    /**
     * Defaults that stay in use until setTexts supplies non-empty replacements.
     */
    private String contentText = "仅会员用户可领取";
    private String buyButtonText = "开通会员";
    private String buyCode = "b1f3a6372da1864b";


    public CommonTipDialog(Context context, BabelStatics statics) {
        super(context, statics);
        setupViews();
    }

    /**
     * Views that are not bound, for example after unbind, are skipped.
     */
    private void bindTexts() {
        if (tvTipContent != null) {
            tvTipContent.setText(contentText);
        }
        if (btn_buy != null) {
            btn_buy.setText(buyButtonText);
        }
    }

    protected void setupViews() {
        // The root view must sit in a FrameLayout, since its layout params are cast to that type.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) root_view.getLayoutParams();
        // Height is 165/360 of the screen's short side and width keeps a 290:165 ratio; e.g. a
        // short side of 720 gives height 330 and width 580, with integer division truncating.
        layoutParams.width = layoutParams.height = ScreenUtils.getInstance().getShortSide() * 165 / 360;
        layoutParams.width = layoutParams.width * 290 / 165;
        root_view.setLayoutParams(layoutParams);

        btn_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PingbackSender.send(PingbackSender.buildClick(getBabelStatics(), "dhw_vipcoupontips", "dhw_vipcoupontips_close"));
                dismiss();
            }
        });
        btn_buy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PingbackSender.send(PingbackSender.buildClick(getBabelStatics(), "dhw_vipcoupontips", "dhw_vipcoupontips_vip"));
                VipPayLauncher.launchVipPay(context, "", "", buyCode);
                dismiss();
            }
        });
        bindTexts();
    }

    /**
     * 对外提供接口，可单独去设置内容、按钮文案及开通会员的类型
     */
    public CommonTipDialog setTexts(String contentText, String buyButtonText, String buyCode) {
        // Empty arguments keep the current value, so callers can change a single item; the views
        // update immediately.
        if (!TextUtils.isEmpty(contentText)) {
            this.contentText = contentText;
        }
        if (!TextUtils.isEmpty(buyButtonText)) {
            this.buyButtonText = buyButtonText;
        }
        if (!TextUtils.isEmpty(buyCode)) {
            this.buyCode = buyCode;
        }
        bindTexts();
        return this;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dlg_common_tip;
    }

    @Override
    public void show() {
        PingbackSender.sendBlockShow(getBabelStatics(), "dhw_vipcoupontips");
        super.show();
    }
}
