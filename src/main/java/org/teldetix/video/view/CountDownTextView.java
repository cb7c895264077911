package org.teldetix.video.view;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import java.util.Locale;

/**
 * A text view that counts down in seconds: while counting it shows prefix + remaining time +
 * suffix, and afterwards its normal text, and tells the finish listener.
 */
public class CountDownTextView extends AppCompatTextView {

    public interface OnCountDownFinishListener {
        void onFinish();
    }

    private CharSequence normalText = "";
    private String countDownPrefix = "";
    private String countDownSuffix = "";
    private boolean closeKeepCountDown;
    private boolean countDownClickable = true;
    private boolean showFormatTime = true;
    private OnCountDownFinishListener finishListener;
    private CountDownTimer timer;

    public CountDownTextView(Context context) {
        super(context);
    }

    public CountDownTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CountDownTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** The text shown before and after a countdown. */
    public CountDownTextView setNormalText(CharSequence text) {
        this.normalText = text == null ? "" : text;
        if (timer == null) {
            setText(this.normalText);
        }
        return this;
    }

    /** The text around the remaining time while counting, e.g. "go " and "s" give "go 3s". */
    public CountDownTextView setCountDownText(String prefix, String suffix) {
        this.countDownPrefix = prefix == null ? "" : prefix;
        this.countDownSuffix = suffix == null ? "" : suffix;
        return this;
    }

    /** Whether the countdown goes on when the view leaves the window (its dialog closes). */
    public CountDownTextView setCloseKeepCountDown(boolean keep) {
        this.closeKeepCountDown = keep;
        return this;
    }

    /** Whether the view takes clicks while it counts down. */
    public CountDownTextView setCountDownClickable(boolean clickable) {
        this.countDownClickable = clickable;
        return this;
    }

    /** Whether the remaining time shows as mm:ss (hh:mm:ss past an hour) or as plain seconds. */
    public CountDownTextView setShowFormatTime(boolean formatTime) {
        this.showFormatTime = formatTime;
        return this;
    }

    public CountDownTextView setOnCountDownFinishListener(OnCountDownFinishListener listener) {
        this.finishListener = listener;
        return this;
    }

    /** Starts counting down from the given number of seconds; a running countdown is replaced. */
    public void startCountDown(long seconds) {
        cancelTimer();
        if (seconds <= 0) {
            finish();
            return;
        }
        setClickable(countDownClickable);
        showRemaining(seconds);
        timer = new CountDownTimer(seconds * 1000L, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Rounded up, so 2.4 s left still reads 3.
                showRemaining((millisUntilFinished + 999L) / 1000L);
            }

            @Override
            public void onFinish() {
                timer = null;
                finish();
            }
        };
        timer.start();
    }

    /** Stops a running countdown without telling the finish listener and shows the normal text. */
    public void stopCountDown() {
        cancelTimer();
        setClickable(true);
        setText(normalText);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (!closeKeepCountDown) {
            cancelTimer();
        }
    }

    private void finish() {
        setClickable(true);
        setText(normalText);
        if (finishListener != null) {
            finishListener.onFinish();
        }
    }

    private void showRemaining(long seconds) {
        setText(countDownPrefix + formatSeconds(seconds) + countDownSuffix);
    }

    private String formatSeconds(long seconds) {
        if (!showFormatTime) {
            return String.valueOf(seconds);
        }
        long hours = seconds / 3600;
        long minutes = (seconds % 3600) / 60;
        long secs = seconds % 60;
        if (hours > 0) {
            return String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, secs);
        }
        return String.format(Locale.US, "%02d:%02d", minutes, secs);
    }

    private void cancelTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
}
