/*
 * Shows a coupon prompt with a tip, a close button and a button that starts VIP payment with a
 * coupon id. setupViews runs in the constructor to size the card and wire the clicks. setTexts can
 * later replace the default tip, button text and coupon id, skipping empty arguments, and updates
 * the labels at once. Each click and each show sends a pingback.
 */
package app.dialog7;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velreren.video.child.pingback.BabelStatics;

import com.velreren.video.child.pay.VipPayLauncher;

import app.pingback3.PingbackHelper;

import app.player.dialog.BaseDialog2;

import app.util6.ScreenUtils;

import app.resources7.ResourceIds;
import com.velreren.video.child.R;

public class VipCouponDialog extends BaseDialog2 {
    /**
     * Default coupon id passed to VipPayLauncher when setTexts supplies none. It is read at click
     * time, so a setTexts call before the tap still applies.
     */
    private String couponId = "b1f3a6372da1864b";
    LinearLayout container;
    TextView vipButton;
    TextView closeButton;
    TextView tipText;
    private String tipMessage = "仅会员用户可领取";
    private String vipButtonText = "开通会员";

    private void refreshTexts() {
        if (tipText != null) {
            tipText.setText(tipMessage);
        }
        if (vipButton != null) {
            vipButton.setText(vipButtonText);
        }
    }

    private void bindViews() {
        container = (LinearLayout) findViewById(R.id.layout_vip_coupon);
        closeButton = (TextView) findViewById(R.id.btn_vip_coupon_close);
        vipButton = (TextView) findViewById(R.id.btn_vip_coupon_open);
        tipText = (TextView) findViewById(R.id.tv_vip_coupon_tip);
    }

    public VipCouponDialog(Context context, BabelStatics statics) {
        super(context, statics);
        setupViews();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.vip_coupon_dialog;
    }

    protected void setupViews() {
        bindViews();
        // The cast requires the card's parent in the layout to be a FrameLayout.
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) container.getLayoutParams();
        // Height is 165/360 of the portrait screen width, and the width keeps a 290:165 ratio. On
        // a 1080 px wide screen this gives a height of 495 and a width of 870.
        lp.height = (ScreenUtils.getInstance().getPortraitWidth() * 165) / 360;
        lp.width = (lp.height * 290) / 165;
        container.setLayoutParams(lp);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(getStatics(), "dhw_vipcoupontips", "dhw_vipcoupontips_close"));
                dismiss();
            }
        });
        vipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(getStatics(), "dhw_vipcoupontips", "dhw_vipcoupontips_vip"));
                VipPayLauncher.launchVipPay(context, "", "", couponId);
                dismiss();
            }
        });
        refreshTexts();
    }

    public VipCouponDialog setTexts(String tips, String vipBtnText, String couponId) {
        if (!TextUtils.isEmpty(tips)) {
            this.tipMessage = tips;
        }
        if (!TextUtils.isEmpty(vipBtnText)) {
            this.vipButtonText = vipBtnText;
        }
        if (!TextUtils.isEmpty(couponId)) {
            this.couponId = couponId;
        }
        refreshTexts();
        return this;
    }

    @Override
    public void show() {
        // The block pingback is sent before the window appears, on every show() call.
        PingbackHelper.sendBlock(getStatics(), "dhw_vipcoupontips");
        super.show();
    }
}
