/*
 * Shows an inline coupon-exchange panel where the user types a coupon code and a captcha, and
 * hands both to an ExchangeCallback. Each constructor ends in initView. initView inflates the
 * layout into this LinearLayout, wires the click and text listeners, points the captcha view at
 * its image request and loads the first image. show and hide only change visibility. submit checks
 * the two inputs in order and, when both are present, strips spaces from the code and calls the
 * listener.
 */
package com.iqiyi.pay.coupon.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iqiyi.basepay.core.info.PayBaseInfoUtils;
import com.iqiyi.basepay.core.info.PayModeUtils;
import com.iqiyi.basepay.toast.PayToast;
import com.iqiyi.basepay.user.SavedPhoneUtils;
import com.iqiyi.basepay.util.CommonUtils;
import com.iqiyi.basepay.vcodeview.VCodeView;
import com.iqiyi.pay.vip.helper.VipHelper;

import org.velreren.android.video.pay.R;

/**
 * 兑换优惠券对话框
 */
public class ExchangeCouponDialog extends LinearLayout {

    private View rootView;

    private VCodeView captchaView;

    EditText codeInput;

    private TextView tipText;

    private TextView confirmButton;

    private TextView actionButton;

    /**
     * Receives validated submissions. submit calls it without a null check, so setListener has to
     * run before any submit happens.
     */
    ExchangeCallback listener;

    public void setListener(ExchangeCallback listener) {
        this.listener = listener;
    }

    public interface ExchangeCallback {
        void onSubmit(String couponCode, String captcha);

        void onDismiss();
    }

    /**
     * All four constructors call initView right after the superclass constructor, so every
     * inflation path gets the same child views and listeners.
     */
    public ExchangeCouponDialog(Context context) {
        super(context);

        initView();
    }

    public ExchangeCouponDialog(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        initView();
    }

    public ExchangeCouponDialog(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ExchangeCouponDialog(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        initView();
    }

    public void initView() {
        // Passing this as the parent attaches the inflated layout to this view, so rootView is the
        // dialog itself rather than a detached child.
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.exchange_coupon_dialog, this);

        rootView.setOnClickListener(new DialogRootClickListener(this));

        codeInput = (EditText) rootView.findViewById(R.id.exchange_coupon_code_input);
        initCodeInput();

        captchaView = (VCodeView) rootView.findViewById(R.id.exchange_coupon_vcode);
        // The request values from SavedPhoneUtils and PayBaseInfoUtils are read once, here at
        // inflation, so they stay fixed for the life of this view.
        captchaView.setVCodeUrl("https://pay.example/order/gvc.action?userId=" + SavedPhoneUtils.getUserId()
                + "&qyid=" + PayBaseInfoUtils.getQiyiId() + "&type=vdCoupon&gphone=1"
                + "&version=" + PayBaseInfoUtils.getClientVersion() + "&P00001=" + SavedPhoneUtils.getUserAuthCookie());
        captchaView.setVCodeListener(new PendantPanelClickListener(this));

        captchaView.setVCodeListener(new PendantChosenTask(this));
        // Runs after setVCodeUrl so the first image is requested with the URL built above.
        refreshCaptcha();

        actionButton = (TextView) rootView.findViewById(R.id.exchange_coupon_action);
        actionButton.setOnClickListener(new ActionButtonClickListener(this));

        confirmButton = (TextView) rootView.findViewById(R.id.exchange_coupon_confirm);
        confirmButton.setOnClickListener(new AvatarLoadCallback(this));

        tipText = (TextView) rootView.findViewById(R.id.exchange_coupon_tip);
        // Alter mode swaps only the hint, action label and tip text; the layout and listeners stay
        // the same.
        if (PayModeUtils.isAlterMode()) {
            // alternate texts
            codeInput.setHint(R.string.exchange_coupon_code_hint_alter);
            actionButton.setText(R.string.exchange_coupon_action_alter);
            tipText.setText(R.string.exchange_coupon_tip_alter);
        }
    }

    public void show() {
        // The show is reported before the panel becomes visible; hide reports nothing.
        VipHelper.onExchangeCouponShow();
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }

    public void refreshCaptcha() {
        if (captchaView != null) {
            captchaView.refreshVCode();
        }
    }

    private void initCodeInput() {
        if (codeInput == null) {
            return;
        }

        codeInput.addTextChangedListener(new PendantListCallback(this));
    }

    /**
     * Checks the code first and the captcha second. It shows one toast for the first empty field
     * and returns without calling the listener; for example, an empty code with a filled captcha
     * shows only the code-empty toast.
     */
    final void submit() {
        String code = codeInput.getText().toString();
        String captcha = captchaView.getInputCode();
        if (CommonUtils.isEmpty(code)) {
            PayToast.showToast(getContext(), getContext().getString(R.string.exchange_coupon_code_empty));
        } else if (CommonUtils.isEmpty(captcha)) {
            PayToast.showToast(getContext(), getContext().getString(R.string.vcode_input_hint));
        } else {
            if (!CommonUtils.isEmpty(code)) {
                // Removes every space, so a code typed as "AB 12 CD" is submitted as "AB12CD".
                code = code.replace(" ", "");
            }
            listener.onSubmit(code, captcha);
        }
    }

}
