package com.velreren.video.child.view;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import java.util.Locale;

import org.velreren.basecore.card.model.item._AD;

/**
 * A text view that counts down to an ad's deadline as "[d天 ]hh:mm[:ss]" between a prefix and a
 * suffix, and tells its listeners when the time is up.
 */
public class EnvelopeCountDownTextView extends AppCompatTextView {

    public interface OnFinishListener {
        void onFinish();
    }

    public interface CountDownListener {
        void onFinish();
    }

    private boolean showDays = true;
    private boolean showSeconds = true;
    private boolean showUnits = true;
    private String prefix = "";
    private String suffix = "";
    private long remainingMillis;
    private CountDownTimer timer;
    private OnFinishListener onFinishListener;
    private CountDownListener countDownListener;

    public EnvelopeCountDownTextView(Context context) {
        super(context);
    }

    public EnvelopeCountDownTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EnvelopeCountDownTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    // ---- deadlines -------------------------------------------------------------------------

    /** Milliseconds until deadline (unix time in seconds, or in milliseconds); 0 when passed. */
    public static long remainingTime(long deadline) {
        long deadlineMillis = deadline < 100_000_000_000L ? deadline * 1000 : deadline;
        return Math.max(0, deadlineMillis - System.currentTimeMillis());
    }

    public static long parseDeadline(long deadline) {
        return remainingTime(deadline);
    }

    /** Whether the ad has a deadline still ahead. */
    public static boolean shouldShowCountDown(_AD ad) {
        return ad != null && ad.data != null && ad.data.deadline > 0 && remainingTime(ad.data.deadline) > 0;
    }

    /** Whether the ad carries its data block (the fields its pingbacks report). */
    public static boolean isAdDataValid(_AD ad) {
        return ad != null && ad.data != null;
    }

    /** An envelope (red packet) ad is one that carries a countdown deadline. */
    public static boolean isEnvelopeAd(_AD ad) {
        return ad != null && ad.data != null && ad.data.deadline > 0;
    }

    /** An envelope ad stays active while its deadline is still ahead. */
    public static boolean isEnvelopeActive(_AD ad) {
        return shouldShowCountDown(ad);
    }

    /**
     * A discount envelope carries the discounted price that the envelope popups show
     * (discounts_price).
     */
    public static boolean isDiscountEnvelope(_AD ad) {
        return isEnvelopeAd(ad) && ad.data.discounts_price != null && !ad.data.discounts_price.trim().isEmpty();
    }

    /** A task envelope is a countdown envelope without a discounted price. */
    public static boolean isTaskEnvelope(_AD ad) {
        return isEnvelopeAd(ad) && !isDiscountEnvelope(ad);
    }

    // ---- settings --------------------------------------------------------------------------

    public void setShowDays(boolean showDays) {
        this.showDays = showDays;
        render();
    }

    public void setShowSeconds(boolean showSeconds) {
        this.showSeconds = showSeconds;
        render();
    }

    /** Whether the day part carries its unit ("天"). */
    public void setShowUnits(boolean showUnits) {
        this.showUnits = showUnits;
        render();
    }

    public void setPrefixAndSuffix(String prefix, String suffix) {
        this.prefix = prefix == null ? "" : prefix;
        this.suffix = suffix == null ? "" : suffix;
        render();
    }

    public void setTexts(String prefix, String suffix) {
        setPrefixAndSuffix(prefix, suffix);
    }

    /** The text shown before the countdown starts. */
    public void setInitialText(CharSequence text) {
        setText(text);
    }

    /** Sets the time left without starting the countdown. */
    public void setCountDownTime(long millis) {
        remainingMillis = Math.max(0, millis);
        render();
    }

    public void setOnFinishListener(OnFinishListener listener) {
        this.onFinishListener = listener;
    }

    public void setCountDownListener(CountDownListener listener) {
        this.countDownListener = listener;
    }

    // ---- counting --------------------------------------------------------------------------

    /** Counts down millis, updating every second. */
    public void startCountDown(long millis) {
        stop();
        remainingMillis = Math.max(0, millis);
        render();
        if (remainingMillis == 0) {
            finish();
            return;
        }
        timer = new CountDownTimer(remainingMillis, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                remainingMillis = millisUntilFinished;
                render();
            }

            @Override
            public void onFinish() {
                remainingMillis = 0;
                render();
                finish();
            }
        };
        timer.start();
    }

    private void stop() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    private void finish() {
        if (onFinishListener != null) {
            onFinishListener.onFinish();
        }
        if (countDownListener != null) {
            countDownListener.onFinish();
        }
    }

    private void render() {
        long total = remainingMillis / 1000;
        long days = total / 86400;
        long hours = (total % 86400) / 3600;
        long minutes = (total % 3600) / 60;
        long seconds = total % 60;
        StringBuilder sb = new StringBuilder(prefix);
        if (showDays && days > 0) {
            sb.append(days).append(showUnits ? "天" : " ");
        } else {
            hours += days * 24;
        }
        sb.append(String.format(Locale.US, "%02d:%02d", hours, minutes));
        if (showSeconds) {
            sb.append(String.format(Locale.US, ":%02d", seconds));
        }
        sb.append(suffix);
        setText(sb);
    }

    @Override
    protected void onDetachedFromWindow() {
        stop();
        super.onDetachedFromWindow();
    }
}
