/*
 * A pop-up password panel with a six-dot indicator over a hidden EditText, fed by a PayUtils
 * keypad. showDialog makes it visible, slides it in and wires the forgot-password link, then
 * attaches the keypad on a posted runnable that also sets keyboardReady. Each key press updates
 * pwdBuilder and the dots. When the keypad hides with exactly six characters, the string goes to
 * the listener given through setPwdListener, which has to be set before then.
 */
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

import com.velreren.video.child.R;

import forpay.ui.ThemeColorHelper;
import keyboard.PayUtils;
import keyboard.PwdInputListener;

public class PlusForPayNewPwdDialog extends BasePopDialog {
    private View rootView;
    private View contentView;
    private ImageView closeButton;
    private LinearLayout dotsLayout;
    private EditText passwordEdit;
    private TextView forgetPwdView;
    private PwdCompleteListener pwdListener;
    /**
     * Characters typed so far; replaced with an empty builder whenever the keypad is shown or the
     * input is cleared, so the dots start empty.
     */
    private StringBuilder pwdBuilder;
    /**
     * Set true by the posted keypad setup in showDialog and cleared by hideDialog; callers read it
     * through isKeyboardReady.
     */
    private boolean keyboardReady;

    public PlusForPayNewPwdDialog(Context context) {
        super(context);
        this.initViews();
    }

    /**
     * Recolors the background, close icon, title, divider, tip and forgot-password text from
     * ThemeColorHelper, then applies the light theme to rootLayout.
     */
    public void applyTheme(boolean isDarkTheme) {
        this.findViewById(R.id.rootContainer).setBackgroundColor(ThemeColorHelper.getColor(this.getContext(), R.color.colorBackground));
        ((ImageView) this.findViewById(R.id.closeButtonIcon)).setImageDrawable(ThemeColorHelper.getDrawable(this.getContext(), R.drawable.closeIcon));
        ((TextView) this.findViewById(R.id.titleText)).setTextColor(ThemeColorHelper.getColor(this.getContext(), R.color.colorTextPrimary));
        this.findViewById(R.id.separatorView).setBackgroundColor(ThemeColorHelper.getColor(this.getContext(), R.color.colorDivider));
        ((TextView) this.findViewById(R.id.tipText)).setTextColor(ThemeColorHelper.getColor(this.getContext(), R.color.colorTextPrimary));
        ((TextView) this.findViewById(R.id.forgetPwdText)).setTextColor(ThemeColorHelper.getColor(this.getContext(), R.color.colorDisabled));
        ThemeColorHelper.applyLightTheme(this.getContext(), this.findViewById(R.id.rootLayout));
    }

    /**
     * Empties both the EditText and pwdBuilder and redraws the dots; does nothing if the field was
     * never found.
     */
    public void clearInput() {
        if (this.passwordEdit != null) {
            this.passwordEdit.setText("");
            this.pwdBuilder = new StringBuilder();
            PayUtils.updateDots(this.dotsLayout, this.pwdBuilder);
        }

    }

    /**
     * keyboardReady is cleared on every call, but the keypad is hidden and the slide-down plays
     * only if the panel was not already GONE, so repeated calls do not replay the animation.
     */
    public void hideDialog() {
        this.keyboardReady = false;
        if (this.getVisibility() != View.GONE) {
            this.setVisibility(View.GONE);
            PayUtils.hideKeypad();
            this.slideDown(this.contentView, this.rootView);
        }
    }

    public void initViews() {
        // Inflates into this view itself; making the root clickable lets it consume taps so they
        // do not reach views behind the panel.
        this.rootView = LayoutInflater.from(this.getContext()).inflate(R.layout.plusPayNewPwdDialog, this);
        this.rootView.setClickable(true);
        this.contentView = this.rootView.findViewById(R.id.contentLayout);
        this.closeButton = this.rootView.findViewById(R.id.closeButtonIcon);
        this.dotsLayout = this.rootView.findViewById(R.id.dotsLayout);
        this.passwordEdit = this.rootView.findViewById(R.id.passwordInput);
        this.forgetPwdView = this.rootView.findViewById(R.id.forgetPwdText);
    }

    public boolean isKeyboardReady() {
        return this.keyboardReady;
    }

    /**
     * Hides the panel and keypad and slides it down before forwarding the click, so the caller's
     * listener runs with the panel already gone; a null listener just closes it.
     */
    public void setCloseListener(final OnClickListener listener) {
        if (this.closeButton != null) {
            this.closeButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.e("######", "onClick2222");
                    PlusForPayNewPwdDialog.this.setVisibility(View.GONE);
                    PlusForPayNewPwdDialog.this.slideDown(PlusForPayNewPwdDialog.this.contentView, PlusForPayNewPwdDialog.this.rootView);
                    PayUtils.hideKeypad();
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
     * Visibility and the slide-in start at once, while keypad attachment is posted to contentView
     * so it runs after this call returns.
     */
    public void showDialog() {
        this.setVisibility(View.VISIBLE);
        this.slideUpAndFade(this.contentView, this.rootView);
        this.forgetPwdView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the password activity with request value 1002; this click listener is
                // replaced on every showDialog call.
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
     * Passes 6 to the keypad, matching the six-character check in onHidden; does nothing if either
     * view is missing.
     */
    public void initKeyboard() {
        if (this.passwordEdit != null && this.dotsLayout != null) {
            PayUtils.attach(this.getContext(), this.passwordEdit, false, 6, new PwdInputListener() {
                @Override
                public void onKeyAction(int index, Object key) {
                    PayUtils.handleInput(PlusForPayNewPwdDialog.this.dotsLayout, PlusForPayNewPwdDialog.this.pwdBuilder, index, key);
                }

                @Override
                public void onShown() {
                    PlusForPayNewPwdDialog.this.pwdBuilder = new StringBuilder();
                    PayUtils.updateDots(PlusForPayNewPwdDialog.this.dotsLayout, PlusForPayNewPwdDialog.this.pwdBuilder);
                }

                @Override
                public void onHidden() {
                    // Completion is reported only when the keypad hides with exactly six
                    // characters; hiding earlier reports nothing.
                    if (PlusForPayNewPwdDialog.this.pwdBuilder != null && PlusForPayNewPwdDialog.this.pwdBuilder.length() == 6) {
                        PlusForPayNewPwdDialog.this.pwdListener.onPwdComplete(PlusForPayNewPwdDialog.this.pwdBuilder.toString());
                    }

                }
            });
            this.passwordEdit.requestFocus();
        }
    }

    /**
     * Every constructor inflates the layout at once, so the child views exist before any other
     * method runs.
     */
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
