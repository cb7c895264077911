/*
 * Shows an SMS verification screen: a code input filled from an on-screen number keyboard, and a
 * resend control that counts down before it becomes clickable. bindData fills the title,
 * description and hint from a SmsCodeConfig and starts the countdown. A main-thread Handler then
 * reruns countdownTask once a second until the count reaches zero and the resend text appears.
 * Keyboard presses arrive through onKeyboardInput and are applied to the code input. Code
 * completion and resend clicks are forwarded to the single listener given to setListener.
 */
package com.iqiyi.finance.commonforpay.widget;

import com.velreren.video.child.R;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.iqiyi.finance.commonforpay.widget.keyboard.FinanceKeyboard;

import app.ui.theme.TextHelper;
import app.verify.SmsCodeConfig;
import payres.PayLayoutIds;
import payres.StringResIds;

public class SmsLayout extends ConstraintLayout implements paykeyboard.KeyboardListener {
    private LinearLayout containerLayout;
    private ImageView titleIcon;
    private TextView titleView;
    private TextView subtitleView;
    private TextView descView;
    private TextView phoneView;
    private TextView resendView;
    private CodeInputLayout codeInput;
    private FinanceKeyboard keyboard;

    /**
     * Receives both code completion and resend clicks; while null, both events are dropped.
     */
    private AudioAuthDialog listener;
    /**
     * -1 marks the color as unset, and showResendButton then keeps the current text color; the
     * constructor overwrites it from resources.
     */
    private int defaultTextColor = -1;
    private int countdownTextColor;

    /**
     * Seconds left, shown before countdownSuffix; set by bindData and decremented once per tick.
     */
    private int countdown;
    private String countdownSuffix;
    /**
     * True from construction and while a countdown runs; showResendButton sets it to false.
     */
    private boolean counting = true;
    /**
     * Bound to the main looper, so every tick runs on the UI thread and may touch views directly.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private Runnable countdownTask = new Runnable() {
        @Override
        public void run() {
            // Each tick lowers the count first, so a start of 60 shows 59 after one second, and
            // the resend text replaces it on the sixtieth tick.
            countdown--;
            if (countdown <= 0) {
                showResendButton();
            } else {
                updateCountdownText();
                // Reposts itself only while time remains, so the chain ends by itself once resend
                // is shown.
                handler.postDelayed(this, 1000);
            }
        }
    };

    /**
     * A null, empty or non-numeric value throws inside parseInt and yields 0, which ends the
     * countdown on the first tick.
     */
    private int toIntOrZero(String number) {
        try {
            return Integer.parseInt(number);
        } catch (Exception e) {
            return 0;
        }
    }

    public SmsLayout(Context context) {
        this(context, null);
    }

    public SmsLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmsLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        inflate(context, PayLayoutIds.smsLayout, this);
        initViews();
        setBackgroundResource(R.drawable.smsBackground);

        countdownTextColor = ContextCompat.getColor(context, R.color.countdownText);
        defaultTextColor = ContextCompat.getColor(context, R.color.resendText);
    }

    private void initViews() {
        titleIcon = findViewById(R.id.smsTitleIcon);
        titleView = findViewById(R.id.smsTitle);
        subtitleView = findViewById(R.id.smsSubtitle);
        containerLayout = findViewById(R.id.smsContent);
        descView = findViewById(R.id.smsDesc);
        phoneView = findViewById(R.id.smsPhone);
        resendView = findViewById(R.id.smsResend);
        codeInput = findViewById(R.id.smsCodeInput);
        // Forwards completion to whatever listener is set at that moment, so setListener may be
        // called after construction.
        codeInput.setListener(new CodeInputLayout.CompleteListener() {
            public void onComplete(String result, CodeInputLayout view) {
                if (listener != null) {
                    listener.onComplete(result, view);
                }
            }
        });
        codeInput.startInput();
        keyboard = findViewById(R.id.smsKeyboard);
        keyboard.setListener(this);
    }

    private void updateCountdownText() {
        resendView.setText(countdown + countdownSuffix);
        resendView.setTextColor(countdownTextColor);
        // Removes any resend handler so the text can't trigger a resend while counting.
        resendView.setOnClickListener(null);
    }

    private void showResendButton() {
        counting = false;
        resendView.setText(getResources().getString(StringResIds.resendCode));
        if (defaultTextColor != -1) {
            resendView.setTextColor(defaultTextColor);
        }
        // The resend click only notifies the listener; a new countdown starts only when bindData
        // runs again.
        resendView.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                if (listener != null) {
                    listener.onResendClick();
                }
            }
        });
    }

    private void startCountdown() {
        counting = true;
        updateCountdownText();
        // Drops any pending tick so repeated bindData calls don't run parallel countdowns that
        // each decrement the count.
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(countdownTask, 1000);
    }

    private void updateHint(SmsCodeConfig config) {
        if (TextUtils.isEmpty(config.code)) {
            phoneView.setVisibility(View.GONE);
        } else {
            phoneView.setVisibility(View.VISIBLE);
            // With hintPrefix "A" and code "B" the text reads " (AB)"; an empty code hides the
            // view instead.
            phoneView.setText(" (" + config.hintPrefix + config.code + ")");
        }
    }

    public void bindData(SmsCodeConfig config) {
        titleView.setText(TextHelper.emptyIfNull(config.hint));
        descView.setText(config.styledHint);
        countdownSuffix = TextHelper.emptyIfNull(config.resendText);
        // The suffix and count must be set before startCountdown, because updateCountdownText
        // reads both at once.
        countdown = toIntOrZero(config.countdownSeconds);
        updateHint(config);
        startCountdown();
    }

    public void clearCode() {
        codeInput.clear();
    }

    public FinanceKeyboard getKeyboard() {
        return keyboard;
    }

    public ImageView getTitleIcon() {
        return titleIcon;
    }

    public boolean isCounting() {
        return counting;
    }

    public void setListener(AudioAuthDialog listener) {
        this.listener = listener;
    }

    public void setCountdownColor(int countdownTextColor) {
        this.countdownTextColor = countdownTextColor;
    }

    @Override
    public void onKeyboardInput(int action, String digit) {
        // Action 0 carries a digit and action 1 (sent with a null digit) deletes, matching the
        // codes FinanceKeyboard emits.
        if (action == 0) {
            codeInput.append(digit);
        } else if (action == 1) {
            codeInput.deleteLast();
        }
    }

    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops pending ticks once the view leaves the window; counting keeps its last value.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Adds the resend callback to the code-completion callback, so one object serves both events.
     */
    public interface AudioAuthDialog extends CodeInputLayout.CompleteListener {
        void onResendClick();
    }
}
