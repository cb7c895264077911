/*
 * Shows an SMS-code entry panel with a resend link gated by a countdown and a confirm button
 * enabled only while the input holds text. Every constructor runs init, which inflates the layout
 * and wires the listeners; the host then sets the listeners and button colors, fills the title
 * through setMaskedPhone and calls show, which starts a countdown of countdownSeconds. While it
 * counts, the timer text is disabled and shows the remaining time; on finish it shows the resend
 * label and becomes clickable, and a click calls the resend listener and restarts the countdown.
 * reset hides the panel, stops the timer and clears the input.
 */
package com.iqiyi.commoncashier.view;

import android.content.Context;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import pay.info.PayBaseInfoUtils;
import com.velreren.video.child.R;
import ids.extra.ResIdsBulk;
import elralin.StatusBarUtils;
import statusbar.StatusBarStyler;
import app.util8.AppUtils;
import app.util8.DrawableUtils;
import app.util8.ThemeReader;
import app.util8.TimeUtil;

/**
 * 短信弹窗
 */

public class QiDouSmsDialog extends LinearLayout implements View.OnClickListener {

    private Context context;
    private ConfirmListener confirmListener;
    private CloseListener closeListener;
    private ResendListener resendListener;

    private TextView titleText;
    private TextView timerText;
    private EditText codeInput;
    private TextView confirmButton;

    /**
     * Applied by setConfirmEnabled on every toggle; both are 0 until setButtonColors is called.
     */
    private int enabledBackgroundColor;
    private int enabledTextColor;

    /**
     * Overwritten by startCountdown with any non-negative value, so later restarts reuse the last
     * length given.
     */
    private int countdownSeconds = 60;//默认60s

    /**
     * Changed only by show and reset; a setVisibility call from elsewhere does not update it.
     */
    private boolean showing;

    /**
     * At most one live timer: startCountdown cancels the previous one, and cancelTimer or onFinish
     * set the field back to null.
     */
    private CountDownTimer countDownTimer;

    public QiDouSmsDialog(Context context) {
        super(context);
        init(context);
    }

    public QiDouSmsDialog(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public QiDouSmsDialog(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Inflates the layout into this view, applies the status-bar mode, wires the close, confirm
     * and timer clicks, starts with an empty input and a disabled confirm button, then applies the
     * theme colors.
     */
    private void init(Context context) {
        this.context = context;

        View rootView = LayoutInflater.from(this.context).inflate(R.layout.qidouSmsDialog, this, true);

        StatusBarUtils.applyDarkMode(this.context, PayBaseInfoUtils.isSupported(this.context));
        StatusBarStyler.apply();

        ImageView closeButton = (ImageView) rootView.findViewById(R.id.smsCloseButton);
        closeButton.setOnClickListener(this);
        titleText = (TextView) rootView.findViewById(R.id.smsTitleText);
        codeInput = (EditText) rootView.findViewById(R.id.smsCodeInput);
        confirmButton = (TextView) rootView.findViewById(R.id.smsConfirmButton);
        // The confirm button tracks whether the input is empty: any non-empty text enables it, and
        // clearing it disables it again.
        codeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (AppUtils.isNullOrEmpty(codeInput.getText().toString())) {
                    setConfirmEnabled(false);
                } else {
                    setConfirmEnabled(true);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Clearing the text fires the watcher above, which keeps the confirm button disabled.
        if (codeInput != null) {
            codeInput.requestFocus();
            codeInput.setText("");
        }

        setConfirmEnabled(false);
        confirmButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (codeInput != null && confirmListener != null) {
                    // byInput is always true from this class; since the button is disabled while
                    // the input is empty, a click here carries non-empty text.
                    confirmListener.onConfirm(true, codeInput.getText().toString());
                }
            }
        });
        timerText = (TextView) rootView.findViewById(R.id.smsTimerText);
        // A color selector is used so the timer text's color follows its enabled state, which
        // updateTimerText toggles.
        timerText.setTextColor(getResources().getColorStateList(ThemeReader.getInstance().getBaseDrawableId("selector_qidou_sms_code_timer")));
        timerText.setOnClickListener(this);

        initViews();
    }

    /**
     * The stored colors are applied in both states, so enabled and disabled differ only in alpha,
     * 1 against 0.8.
     */
    private void setConfirmEnabled(boolean enabled) {
        if (confirmButton == null) {
            return;
        }
        confirmButton.setEnabled(enabled);
        confirmButton.setTextColor(enabledTextColor);
        confirmButton.setBackgroundColor(enabledBackgroundColor);
        if (enabled) {
            confirmButton.setAlpha(1F);
        } else {
            confirmButton.setAlpha(0.8F);
        }
    }

    /**
     * Nulling the field lets startCountdown and reset tell that no timer is running.
     */
    private void cancelTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }

    }

    private void initViews() {
        DrawableUtils.setBackground(findViewById(R.id.dialogMask), "color_7f000000_cc0c0d0f");
        DrawableUtils.setBackground(findViewById(R.id.smsContentLayout), "color_ffffffff_ff131f30");
        DrawableUtils.setTextColor((TextView) findViewById(R.id.smsHeaderText), "color_ff333333_dbffffff");
        DrawableUtils.setBackground(findViewById(R.id.smsDivider), "color_ffe6e6e6_14ffffff");
        DrawableUtils.setImage((ImageView) findViewById(R.id.smsCloseButton), "pic_common_close");

        DrawableUtils.setTextColor(titleText, "color_ff333333_dbffffff");
        DrawableUtils.setTextColor(codeInput, "color_ff333333_dbffffff");
        DrawableUtils.setBackground(confirmButton, "color_ffff7e00_ffeb7f13");
        DrawableUtils.setBackground(findViewById(R.id.smsInputLine), "color_ffdddddd_26ffffff");
    }

    /**
     * Returns the panel to its hidden, idle state with no timer left running and no code typed.
     */
    public void reset() {
        showing = false;
        cancelTimer();
        codeInput.setText("");
        setVisibility(GONE);
    }

    public void setButtonColors(int enabledBackgroundColor, int enabledTextColor) {
        this.enabledBackgroundColor = enabledBackgroundColor;
        this.enabledTextColor = enabledTextColor;
    }

    public boolean isShowing() {
        return showing;
    }

    public void setCloseListener(CloseListener closeListener) {
        this.closeListener = closeListener;
    }

    public void setResendListener(ResendListener resendListener) {
        this.resendListener = resendListener;
    }

    public void setConfirmListener(ConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    /**
     * Keeps the first three characters and everything from index 7, replacing indices 3 to 6 with
     * four asterisks: "12345678901" becomes "123****8901". The input needs at least 7 characters;
     * null or empty leaves the title unchanged.
     */
    public void setMaskedPhone(String maskedPhone) {
        if (!TextUtils.isEmpty(maskedPhone)) {
            String phoneMask = maskedPhone.substring(0, 3) + "****" + maskedPhone.substring(7);
            titleText.setText(getResources().getString(R.string.smsCodeSentTip, phoneMask));
        }
    }

    /**
     * Each show starts a full new countdown using the last stored length, 60 seconds by default.
     */
    public void show() {
        showing = true;
        setVisibility(VISIBLE);
        restartCountdown(context);
    }

    public void restartCountdown(Context context) {
        startCountdown(context, countdownSeconds);
    }

    /**
     * The close button only notifies the close listener; hiding is left to that listener, for
     * example through reset. The timer text fires only while enabled, that is after a countdown
     * ends, and the countdown restarts only when a resend listener is set.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.smsCloseButton) {
            if (closeListener != null) {
                closeListener.onClick(view);
            }
        } else if (id == R.id.smsTimerText) {
            codeInput.requestFocus();
            if (resendListener != null) {
                resendListener.onClick(view);
                restartCountdown(context);
            }
        }
    }

    /**
     * 开始倒计时
     *
     * @param context 上下文信息
     * @param seconds 倒计时时间，单位：秒
     */
    public void startCountdown(final Context context, int seconds) {
        // A new countdown always clears any code typed so far.
        codeInput.setText("");
        if (seconds >= 0) {
            this.countdownSeconds = seconds;
        }

        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // The total runs in milliseconds with one tick per second; for 60 seconds that is 60000
        // ms.
        countDownTimer = new CountDownTimer(countdownSeconds * 1000, 1000) {
            public void onTick(long millisUntilFinished) {
                updateTimerText(TimeUtil.formatDuration(context, millisUntilFinished), false);
            }

            public void onFinish() {
                // Drops the finished timer so countDownTimer is null again before the resend label
                // appears.
                cancelTimer();
                updateTimerText("", true);
            }
        }.start();
    }

    /**
     * finish true turns the text into the enabled resend label; otherwise the countdown string is
     * shown and clicks are blocked by disabling the view.
     */
    public void updateTimerText(String durationText, boolean finish) {
        if (timerText == null) {
            return;
        }
        if (finish) {
            timerText.setText(getResources().getString(R.string.smsResend));
            timerText.setEnabled(true);
        } else {
            String timerTextString = "";
            // An empty duration leaves the timer text blank instead of formatting the countdown
            // string.
            if (!TextUtils.isEmpty(durationText)) {
                timerTextString = context.getString(R.string.smsResendCountdown, durationText);
            }
            timerText.setText(timerTextString);
            timerText.setEnabled(false);
        }
    }

    /**
     * byInput tells the receiver how the code was supplied; this class always passes true.
     */
    public interface ConfirmListener {

        void onConfirm(boolean byInput, String smsCode);
    }

    public interface ResendListener {

        void onClick(View view);
    }

    public interface CloseListener {

        void onClick(View view);
    }
}
