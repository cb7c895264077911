/*
 * A pop-up panel for entering a six-digit SMS code, with a resend button governed by a countdown.
 * Both show methods set the title and amount text, arm the resend button for 60 seconds, post
 * keypad setup and slide the panel in. showAndStartCountdown also starts the timer at once, while
 * showWithCountdown waits for the first resend tap. TimerUtils sends ticks to timerHandler, which
 * disables the button with a seconds label while time remains and restores it after the count runs
 * out. A six-digit entry is reported through SmsActionListener when the keypad hides.
 */
package com.velreren.financesdk.forpay.smallchange.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.velreren.financesdk.forpay.base.view.BasePopDialog;

import com.velreren.video.child.R;

import forpay.ui.ThemeColorHelper;
import forpay.ui.TimerUtils;

import keyboard.PayUtils;
import keyboard.PwdInputListener;

import logging4.Logger2;

/**
 * 短信验证码输入弹窗
 */
public class PlusForPaySmsDialog extends BasePopDialog {
    private static final String TAG = "PlusForPaySmsDialog";
    private View rootView;
    private View contentView;
    public ImageView closeButton;
    private TextView titleView;
    private TextView amountView;
    private LinearLayout dotsLayout;
    private EditText inputField;
    private TextView sendCodeButton;
    private TextView tipView;
    private StringBuilder codeBuilder;
    private boolean keyboardReady;
    /**
     * Set by the first tick reporting zero or fewer seconds; the button is restored only on a
     * later such tick once this is true, and nothing shown clears it again.
     */
    private boolean countdownFinished;
    private int normalColor;
    private int disabledColor;
    /**
     * Appended to the seconds for the button label when non-empty; otherwise the resendCountdown
     * string serves as the format pattern.
     */
    private String countdownSuffix;
    /**
     * Last slide-down animation, kept so the next one can cancel it first.
     */
    private TranslateAnimation slideAnimation;
    private SmsActionListener smsListener;

    /**
     * Runs on the main looper and acts only on messages with what 4096, reading obj as an Integer
     * count of seconds left, and only after rootView is inflated.
     */
    private Handler timerHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (rootView != null && msg != null && msg.what == 4096) {
                if (!TextUtils.isEmpty(String.valueOf(msg.obj))) {
                    int seconds = (Integer) msg.obj;
                    if (seconds > 0) {
                        String buttonText;
                        // With a suffix, 45 seconds and suffix s give 45s. Without one, the
                        // resendCountdown resource is the pattern and String.format below fills
                        // the seconds into it.
                        if (!TextUtils.isEmpty(countdownSuffix)) {
                            buttonText = String.valueOf(seconds) + countdownSuffix;
                        } else {
                            buttonText = getContext().getString(R.string.resendCountdown);
                        }
                        String formattedC = String.format(buttonText, String.valueOf(seconds));

                        sendCodeButton.setText(formattedC);
                        sendCodeButton.setTextColor(disabledColor);
                        sendCodeButton.setEnabled(false);
                    } else if (countdownFinished) {
                        TimerUtils.stopCountdownTask();
                        sendCodeButton.setEnabled(true);
                        sendCodeButton.setText(getContext().getString(R.string.resendCode));
                        sendCodeButton.setTextColor(normalColor);
                    } else {
                        countdownFinished = true;
                    }
                }
            }
        }
    };

    public PlusForPaySmsDialog(Context context) {
        super(context);
        initViews();
    }

    private void showContent(String smsString, SpannableString spannableStr) {
        setVisibility(View.VISIBLE);
        titleView.setText(smsString);
        amountView.setText(spannableStr);
    }

    /**
     * Only arms the resend button for 60 seconds; no timer starts until the button is tapped.
     */
    private void startCountdown() {
        setResendListener(60);
    }

    /**
     * Each tap hides the tip, asks the listener to resend, empties the visible field and restarts
     * the timer with the captured number of seconds.
     */
    private void setResendListener(int i) {
        sendCodeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                if (tipView != null) {
                    tipView.setVisibility(View.GONE);
                }
                if (smsListener != null) {
                    smsListener.onResendClick();
                }
                if (inputField != null) {
                    inputField.setText("");
                }
                startTimer(i);

            }
        });
    }

    /**
     * Hides the panel and keypad and slides it down before forwarding the click. Unlike
     * hideDialog, it does not reset the resend button or stop the countdown.
     */
    public void setCloseListener(final View.OnClickListener listener) {
        if (closeButton != null) {
            closeButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setVisibility(View.GONE);
                    slideDown(contentView, rootView);
                    PayUtils.hideKeypad();
                    if (listener != null) {
                        listener.onClick(v);
                    }
                }
            });
        }
    }

    public void setSmsListener(SmsActionListener listener) {
        smsListener = listener;
    }

    /**
     * onShown resets the entry and tells the listener the keypad is ready; onHidden reports the
     * code only when exactly six digits were typed.
     */
    public void initKeyboard() {
        if (inputField != null && dotsLayout != null) {
            PayUtils.attach(getContext(), inputField, false, 6, new PwdInputListener() {
                @Override
                public void onKeyAction(int position, Object object) {
                    PayUtils.handleInput(dotsLayout, codeBuilder, position, object);
                }

                @Override
                public void onShown() {
                    Logger2.debug(PlusForPaySmsDialog.TAG, "onKeyBoardCreated");
                    codeBuilder = new StringBuilder();
                    PayUtils.updateDots(dotsLayout, codeBuilder);
                    if (smsListener != null) {
                        smsListener.onKeyboardReady();
                    }
                }

                @Override
                public void onHidden() {
                    Logger2.debug(PlusForPaySmsDialog.TAG, "onKeyBoardDismiss");
                    // onCodeComplete and then onKeyboardHidden fire together; neither fires when
                    // fewer than six digits were typed.
                    if (codeBuilder != null && codeBuilder.length() == 6) {
                        if (smsListener != null) {
                            smsListener.onCodeComplete(codeBuilder.toString());
                            smsListener.onKeyboardHidden();
                        }
                    }
                }
            });
            inputField.requestFocus();
        }
    }

    /**
     * Keypad setup is posted to dotsLayout so it runs after this call, while the slide-in starts
     * right away.
     */
    public void showWithCountdown(String message, SpannableString amount) {
        showContent(message, amount);
        startCountdown();
        dotsLayout.post(new Runnable() {
            @Override
            public void run() {
                keyboardReady = true;
                initKeyboard();
            }
        });
        slideUpAndFade(contentView, rootView);
    }

    /**
     * Same as showWithCountdown but starts the 60-second timer immediately, so the button is
     * disabled from the first tick.
     */
    public void showAndStartCountdown(String message, SpannableString amount) {
        showContent(message, amount);
        setResendListener(60);
        startTimer(60);
        dotsLayout.post(new Runnable() {
            @Override
            public void run() {
                keyboardReady = true;
                initKeyboard();
            }
        });
        slideUpAndFade(contentView, rootView);
    }

    public void restartCountdown() {
        startTimer(60);
    }

    /**
     * Stops every existing timer first, so a running countdown is replaced rather than left going;
     * ticks from the new one go to timerHandler.
     */
    public void startTimer(int countdownTime) {
        TimerUtils.stopAll();
        if (!TimerUtils.isCountdownRunning()) {
            TimerUtils.startCountdown(1000, 1000, countdownTime, this.timerHandler);
        }
    }

    /**
     * Uses a TranslateAnimation relative to the view itself, moving from 0 to 1.0 of its own
     * height on the Y axis over 500 ms. Any earlier one is cancelled first so two never overlap.
     */
    @Override
    public void slideDown(View contentView, View rootView) {
        if (slideAnimation != null) {
            slideAnimation.cancel();
            slideAnimation = null;
        }

        slideAnimation = new TranslateAnimation(1, 0.0F, 1, 0.0F, 1, 0.0F, 1, 1.0F);
        slideAnimation.setDuration(500L);
        if (rootView != null) {
            rootView.startAnimation(slideAnimation);
        }
    }

    /**
     * Stops the countdown and drops queued tick messages so nothing updates the button after the
     * view leaves the window.
     */
    @Override
    protected void onDetachedFromWindow() {
        resetSendButton();
        if (timerHandler != null) {
            timerHandler.removeCallbacksAndMessages(null);
        }

        super.onDetachedFromWindow();
    }

    /**
     * Recolors the panel's views from ThemeColorHelper, then applies the page theme to rootLayout.
     */
    public void applyTheme(boolean isDarkTheme) {
        findViewById(R.id.rootContainer).setBackgroundColor(
                ThemeColorHelper.getColor(getContext(), R.color.colorSmsBackground));
        ((ImageView) findViewById(R.id.smsCloseButtonIcon)).setImageDrawable(
                ThemeColorHelper.getDrawable(getContext(), R.drawable.smsCloseIcon));
        ((TextView) findViewById(R.id.titleText)).setTextColor(
                ThemeColorHelper.getColor(getContext(), R.color.colorTextPrimary));
        findViewById(R.id.smsSeparatorView).setBackgroundColor(
                ThemeColorHelper.getColor(getContext(), R.color.colorDivider));
        ((TextView) findViewById(R.id.amountText)).setTextColor(
                ThemeColorHelper.getColor(getContext(), R.color.colorTextPrimary));
        ((TextView) findViewById(R.id.sendCodeButton)).setTextColor(
                ThemeColorHelper.getColor(getContext(), R.color.colorSecondaryText));
        ((TextView) findViewById(R.id.smsTipText)).setTextColor(
                ThemeColorHelper.getColor(getContext(), R.color.colorSecondaryText));
        ThemeColorHelper.applyPageTheme(getContext(), findViewById(R.id.rootLayout));
    }

    /**
     * Empties the field and codeBuilder and redraws blank dots; does nothing if the field was not
     * found.
     */
    public void clearInput() {
        if (inputField != null) {
            inputField.setText("");
            codeBuilder = new StringBuilder();
            PayUtils.updateDots(dotsLayout, codeBuilder);
        }
    }

    public void hideDialog() {
        keyboardReady = false;
        PayUtils.hideKeypad();
        setVisibility(View.GONE);
        resetSendButton();
        slideDown(contentView, rootView);
    }

    /**
     * The normal and disabled colors are read once here; the tick handler and resetSendButton use
     * them for the button text.
     */
    public void initViews() {
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.plusPaySmsDialog, this);
        contentView = rootView.findViewById(R.id.contentLayout);
        closeButton = (ImageView) rootView.findViewById(R.id.smsCloseButtonIcon);
        titleView = (TextView) rootView.findViewById(R.id.titleText);
        amountView = (TextView) rootView.findViewById(R.id.amountText);
        dotsLayout = (LinearLayout) rootView.findViewById(R.id.dotsLayout);
        inputField = (EditText) rootView.findViewById(R.id.passwordInput);
        sendCodeButton = (TextView) rootView.findViewById(R.id.sendCodeButton);
        tipView = (TextView) rootView.findViewById(R.id.smsTipText);
        normalColor = ContextCompat.getColor(getContext(), R.color.colorNormal);
        disabledColor = ContextCompat.getColor(getContext(), R.color.colorDisabled);
    }

    public boolean isKeyboardReady() {
        return keyboardReady;
    }

    /**
     * Stops the countdown task and returns the button to its enabled resend label in the normal
     * color; used by hideDialog and on detach.
     */
    public void resetSendButton() {
        TimerUtils.stopCountdownTask();
        sendCodeButton.setEnabled(true);
        sendCodeButton.setText(getContext().getString(R.string.resendCode));
        sendCodeButton.setTextColor(normalColor);
    }

    /**
     * Each constructor inflates the views at once, so later calls can rely on them.
     */
    public PlusForPaySmsDialog(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public PlusForPaySmsDialog(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * Host callbacks, in the order the panel uses them: keypad shown, six-digit code entered,
     * resend tapped, and keypad hidden after a complete code.
     */
    public interface SmsActionListener {
        void onKeyboardReady();

        void onCodeComplete(String code);

        void onResendClick();

        void onKeyboardHidden();
    }
}
