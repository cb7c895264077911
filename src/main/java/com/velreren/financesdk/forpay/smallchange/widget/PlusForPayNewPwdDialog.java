package com.velreren.financesdk.forpay.smallchange.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.paypwd.PayPwdNavigator;

import com.velreren.financesdk.forpay.base.view.BasePopDialog;

import finance.pay.ColorRes;
import finance.pay.DrawableRes;
import finance.pay.IdRes;
import finance.pay.LayoutRes;

import forpay.ui.ThemeColorHelper;
import util.PayUtils;
import util.PwdInputListener;

/**
 * Bottom pop-up for entering a six-digit payment password; the entry is reported only when the
 * keyboard is dismissed with all six digits.
 */
public class PlusForPayNewPwdDialog extends BasePopDialog {
    private View rootView;
    private View contentView;
    private ImageView closeButton;
    private LinearLayout dotsLayout;
    private EditText passwordEdit;
    private TextView forgetPwdView;
    private PwdCompleteListener pwdListener;
    private StringBuilder pwdBuilder;
    private boolean keyboardReady;

    public PlusForPayNewPwdDialog(Context context) {
        super(context);
        this.initViews();
    }

    /**
     * The isDarkTheme argument is not read; colors come from the theme helper.
     */
    public void applyTheme(boolean isDarkTheme) {
        this.findViewById(IdRes.rootContainer).setBackgroundColor(ThemeColorHelper.getColor(this.getContext(), ColorRes.colorBackground));
        ((ImageView) this.findViewById(IdRes.closeButtonIcon)).setImageDrawable(ThemeColorHelper.getDrawable(this.getContext(), DrawableRes.closeIcon));
        ((TextView) this.findViewById(IdRes.titleText)).setTextColor(ThemeColorHelper.getColor(this.getContext(), ColorRes.colorTextPrimary));
        this.findViewById(IdRes.separatorView).setBackgroundColor(ThemeColorHelper.getColor(this.getContext(), ColorRes.colorDivider));
        ((TextView) this.findViewById(IdRes.tipText)).setTextColor(ThemeColorHelper.getColor(this.getContext(), ColorRes.colorTextPrimary));
        ((TextView) this.findViewById(IdRes.forgetPwdText)).setTextColor(ThemeColorHelper.getColor(this.getContext(), ColorRes.colorDisabled));
        ThemeColorHelper.applyLightTheme(this.getContext(), this.findViewById(IdRes.rootLayout));
    }

    /**
     * Resets both the text field and the digit buffer so the dots show empty.
     */
    public void clearInput() {
        if (this.passwordEdit != null) {
            this.passwordEdit.setText("");
            this.pwdBuilder = new StringBuilder();
            PayUtils.resetDots(this.dotsLayout, this.pwdBuilder);
        }

    }

    /**
     * Does nothing but clear the ready flag when already hidden (8 is View.GONE), which avoids a
     * second slide-down animation.
     */
    public void hideDialog() {
        this.keyboardReady = false;
        if (this.getVisibility() != 8) {
            this.setVisibility(8);
            PayUtils.hideKeyboard();
            this.slideDown(this.contentView, this.rootView);
        }
    }

    /**
     * Inflates into this view itself; the root is made clickable so taps do not fall through to
     * views behind the dialog.
     */
    public void initViews() {
        this.rootView = LayoutInflater.from(this.getContext()).inflate(LayoutRes.plusPayNewPwdDialog, this);
        this.rootView.setClickable(true);
        this.contentView = this.rootView.findViewById(IdRes.contentLayout);
        this.closeButton = this.rootView.findViewById(IdRes.closeButtonIcon);
        this.dotsLayout = this.rootView.findViewById(IdRes.dotsLayout);
        this.passwordEdit = this.rootView.findViewById(IdRes.passwordInput);
        this.forgetPwdView = this.rootView.findViewById(IdRes.forgetPwdText);
    }

    public boolean isKeyboardReady() {
        return this.keyboardReady;
    }

    /**
     * Closing hides and animates the dialog itself before the caller's listener runs.
     */
    public void setCloseListener(final OnClickListener listener) {
        if (this.closeButton != null) {
            this.closeButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.e("######", "onClick2222");
                    PlusForPayNewPwdDialog.this.setVisibility(8);
                    PlusForPayNewPwdDialog.this.slideDown(PlusForPayNewPwdDialog.this.contentView, PlusForPayNewPwdDialog.this.rootView);
                    PayUtils.hideKeyboard();
                    if (listener != null) {
                        listener.onClick(v);
                    }

                }
            });
        }

    }

    public void setPwdListener(PwdCompleteListener listener) {
        this.pwdListener = listener;
    }

    /**
     * 0 is View.VISIBLE. The keyboard is set up in a posted task so the input exists in a laid-out
     * state; keyboardReady turns true only then.
     */
    public void showDialog() {
        this.setVisibility(0);
        this.slideUpAndFade(this.contentView, this.rootView);
        this.forgetPwdView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the password activity with request code 1002 for the forgot-password path.
                PayPwdNavigator.startPwdActivity(PlusForPayNewPwdDialog.this.getContext(), 1002);
            }
        });
        this.contentView.post(new Runnable() {
            @Override
            public void run() {
                PlusForPayNewPwdDialog.this.keyboardReady = true;
                PlusForPayNewPwdDialog.this.initKeyboard();
            }
        });
    }

    /**
     * Keyboard limited to 6 keys; the buffer is recreated when the keyboard is created, so earlier
     * input is dropped.
     */
    public void initKeyboard() {
        if (this.passwordEdit != null && this.dotsLayout != null) {
            PayUtils.initKeyboard(this.getContext(), this.passwordEdit, false, 6, new PwdInputListener() {
                @Override
                public void onKeyInput(int index, Object key) {
                    PayUtils.updateDots(PlusForPayNewPwdDialog.this.dotsLayout, PlusForPayNewPwdDialog.this.pwdBuilder, index, key);
                }

                @Override
                public void onKeyboardCreated() {
                    PlusForPayNewPwdDialog.this.pwdBuilder = new StringBuilder();
                    PayUtils.resetDots(PlusForPayNewPwdDialog.this.dotsLayout, PlusForPayNewPwdDialog.this.pwdBuilder);
                }

                @Override
                public void onKeyboardDismiss() {
                    // The listener is called without a null check, so setPwdListener must run
                    // before a full password can be entered.
                    if (PlusForPayNewPwdDialog.this.pwdBuilder != null && PlusForPayNewPwdDialog.this.pwdBuilder.length() == 6) {
                        PlusForPayNewPwdDialog.this.pwdListener.onPwdComplete(PlusForPayNewPwdDialog.this.pwdBuilder.toString());
                    }

                }
            });
            this.passwordEdit.requestFocus();
        }
    }

    public PlusForPayNewPwdDialog(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initViews();
    }

    public PlusForPayNewPwdDialog(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.initViews();
    }

    public interface PwdCompleteListener {
        void onPwdComplete(String pwd);
    }
}
