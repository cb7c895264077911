/*
 * Shows a half-screen panel where the user types an SMS verification code: the phone number is
 * shown masked, the submit button starts disabled, and a countdown label turns into a retry link
 * when it runs out. show() makes the panel visible and starts the countdown; dismiss() hides it,
 * stops the countdown and clears the input. Taps on the close icon and on the retry link go to
 * listeners the host sets through the setters. A retry tap restarts the countdown only when a
 * message-code listener is set.
 */
package com.iqiyi.pay.qidouphone.view;

import android.content.Context;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.velreren.android.video.pay.R;

public class QiDouTelPayHalfScreenPayView extends LinearLayout implements View.OnClickListener {

    private Context context;
    private TextView telNumView;
    private TextView timerView;
    IInputListener inputListener;
    private CountDownTimer countDownTimer;
    /**
     * Countdown length in seconds; startTimer(context, n) overwrites it with any n of zero or
     * more, so later restarts reuse the last value.
     */
    private int countdownSeconds = 60;
    private IClickCloseImgListener closeImgListener;
    private IGetMsgCodeListener getMsgCodeListener;
    EditText codeInput;
    /**
     * Set by show() and cleared by dismiss(); isShowing() reports this flag, not the view's actual
     * visibility.
     */
    private boolean showing;

    public void setIInputListener(IInputListener listener) {
        inputListener = listener;
    }

    public void setIClickCloseImgListener(IClickCloseImgListener listener) {
        closeImgListener = listener;
    }

    public void setIGetMsgCodeListener(IGetMsgCodeListener listener) {
        getMsgCodeListener = listener;
    }

    /**
     * 关注输入的验证码
     */
    public interface IInputListener {
        void onTextInput(boolean isFill, @Nullable String input);
    }

    public interface IClickCloseImgListener {
        void onClick(View v);
    }

    public interface IGetMsgCodeListener {
        void onClick(View v);
    }

    private TextView submitButton;

    public QiDouTelPayHalfScreenPayView(@Nullable Context context) {
        super(context);
        init(context);
    }

    public QiDouTelPayHalfScreenPayView(@Nullable Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public QiDouTelPayHalfScreenPayView(@Nullable Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Shared by all three constructors; inflates the layout into this view and wires the close
     * icon and the timer label to onClick.
     */
    private void init(Context context) {
        this.context = context;

        //加载布局
        View rootView = LayoutInflater.from(context).inflate(R.layout.p_qd_tel_half_screen_pay_layout, this, true);
        //关闭叉号
        ImageView closeImg = (ImageView) rootView.findViewById(R.id.p_title_close);
        closeImg.setOnClickListener(this);

        //电话
        telNumView = (TextView) rootView.findViewById(R.id.p_tel_num);

        //输入验证码
        codeInput = (EditText) rootView.findViewById(R.id.editView);
        submitButton = (TextView) rootView.findViewById(R.id.submitBtn);
        codeInput.addTextChangedListener(new ClubRequestCallback(this));
        codeInput.requestFocus();
        if (codeInput != null) { codeInput.setText(""); }
        // The submit button starts disabled, with the faded color.
        updateSubmitButton(false);
        submitButton.setOnClickListener(new NegativeClickListener(this));

        //倒计时
        timerView = (TextView) rootView.findViewById(R.id.p_timer);
        timerView.setOnClickListener(this);
    }

    void updateSubmitButton(boolean enable) {
        if (submitButton != null) {
            submitButton.setEnabled(enable);
            if (enable) {
                submitButton.setBackgroundColor(Color.parseColor("#ff7e00"));
            } else {
                // The disabled state uses the same orange with alpha 0x80, about half opacity, so
                // the button looks dimmed.
                submitButton.setBackgroundColor(Color.parseColor("#80ff7e00"));
            }
        }
    }

    public void setTel(String tel) {
        if (!TextUtils.isEmpty(tel)) {
            // Masks the characters at index 3 to 6, keeping the first three and everything from
            // index 7, so 13812345678 becomes 138****5678; a non-empty number needs at least seven
            // characters for substring(7).
            String finalTel = tel.substring(0, 3) + "****" + tel.substring(7);
            telNumView.setText(getResources().getString(R.string.p_have_send_msg_to, finalTel));
        }
    }

    public void startTimer(Context context) {
        startTimer(context, countdownSeconds);
    }

    public void startTimer(Context context, int countdownSeconds) {
        //倒计时开始的时候清空验证码
        codeInput.setText("");

        // A negative length is ignored and the previous length is kept; zero gives a timer that
        // finishes at once and shows retry.
        if (countdownSeconds >= 0) {
            this.countdownSeconds = countdownSeconds;
        }
        // Cancelling the old timer first keeps two timers from writing to the same label.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        countDownTimer = new CountDownTimer(this.countdownSeconds * 1000, 1000) {

            public void onTick(long millisUntilFinished) {
                // Integer division floors the remaining time, so 59999 ms shows as 59.
                updateTimerInfo(millisUntilFinished / 1000 + "", false);
            }

            public void onFinish() {
                updateTimerInfo("", true);
            }
        };
        countDownTimer.start();
    }

    final void cancelTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    /**
     * With retry true, the label shows the retry text and is enabled so it can be tapped.
     * Otherwise it shows the formatted seconds, or nothing for an empty string, and is disabled,
     * so it delivers no clicks while counting down.
     */
    public void updateTimerInfo(String timerStr, boolean retry) {
        if (timerView != null) {
            if (retry) {
                timerView.setText(getResources().getString(R.string.p_retry));
                timerView.setEnabled(true);
            } else {
                if (!TextUtils.isEmpty(timerStr)) {
                    timerStr = context.getString(R.string.p_time_show, timerStr);
                } else {
                    timerStr = "";
                }
                timerView.setText(timerStr);
                timerView.setEnabled(false);
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.p_title_close) {
            if (closeImgListener != null) {
                closeImgListener.onClick(v);
            }
        } else if (id == R.id.p_timer) {
            codeInput.requestFocus();
            if (getMsgCodeListener != null) {
                getMsgCodeListener.onClick(v);
                // The countdown restarts, which also clears the input, only after the listener has
                // been told about the tap.
                startTimer(context);
            }
        }
    }

    public void dismiss() {
        showing = false;
        // Cancelling stops ticks from updating the label while the panel is hidden.
        cancelTimer();
        //隐藏时清空验证码
        codeInput.setText("");

        setVisibility(GONE);
    }

    public void show() {
        showing = true;
        setVisibility(VISIBLE);
        startTimer(context);
    }

    public boolean isShowing() {
        return showing;
    }
}
