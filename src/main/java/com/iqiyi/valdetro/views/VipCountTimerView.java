/*
 * Shows a one-line countdown in a text view that is inflated into this layout. startCountdown asks
 * CountdownUtil for the remaining milliseconds. It then either reports onExpired or passes the
 * time to startTimer, which shows and styles the view and runs a one-second CountDownTimer that
 * rewrites the text on each tick. When the timer ends it reports onFinish, clears the keys and
 * hides. hide, and a detach while keepVisible is false, cancel the timer. Call setListener before
 * startCountdown, or onStart and onExpired go unheard.
 */
package com.iqiyi.valdetro.views;

import android.content.Context;
import android.graphics.Typeface;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.text.DecimalFormat;

import app.util8.DrawableUtil;
import app.activity.CountdownUtil;
import app.activity.TypefaceCache;

import com.velreren.video.child.R;
import res.LayoutRes;

public class VipCountTimerView extends RelativeLayout {
    private TextView timeView;
    private View rootView;
    private CountDownTimer timer;
    /**
     * When false, detaching from the window hides the view and stops the timer.
     */
    private boolean keepVisible;
    private TimerListener listener;
    /**
     * Keys handed to CountdownUtil. They are rebuilt only when startCountdown gets a positive
     * relativeDelta; otherwise the earlier values are reused.
     */
    private String timeKey = "", deltaKey = "";
    /**
     * Saved from the constructor for inflation, CountdownUtil calls and typeface loading;
     * applyStyle returns early if it is null.
     */
    private Context context;

    public VipCountTimerView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public VipCountTimerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public VipCountTimerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    private void initView() {
        LayoutInflater inflater = LayoutInflater.from(context);
        // With a non-null parent, inflate attaches the layout to this view and returns this view,
        // so rootView is this layout itself.
        rootView = inflater.inflate(R.layout.vip_count_timer_view, this);
        timeView = (TextView) rootView.findViewById(R.id.count_timer_text);
    }

    /**
     * Cancels any running timer first so that two timers never write to the same text view. The
     * text is set right away so the view is not blank before the first tick arrives.
     */
    private void startTimer(long time, int style) {
        cancelTimer();
        timeView.setVisibility(VISIBLE);
        setVisibility(VISIBLE);
        if (listener != null) {
            listener.onStart();
        }
        applyStyle(style);
        updateText(time);
        // The timer runs one second longer; each tick shows the remaining time minus that second.
        timer = new CountDownTimer(time + 1000, 1000) {
            public void onTick(long t) {
                updateText(t - 1000);
                if (listener != null) {
                    // The listener gets the raw value t, which runs one second above the time on
                    // screen.
                    listener.onTick(t);
                }
            }

            public void onFinish() {
                if (listener != null) {
                    listener.onFinish();
                }
                // Runs after the listener hears onFinish. hide then cancels the timer and nulls
                // it.
                CountdownUtil.clearKeys(context, timeKey, deltaKey);
                hide();
            }
        };
        timer.start();
    }

    private void cancelTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * Splits milliseconds into days, hours mod 24, minutes and seconds, each padded to two digits,
     * and drops any leftover below a second. Example: 90061000 ms is 90061 s, which gives 1 day, 1
     * h, 1 min and 1 s, so the text is "1天 01:01:01". The day prefix appears only when at least
     * one whole day remains.
     */
    private void updateText(long t) {
        if (timeView != null) {
            long second = t / 1000;
            long day = second / 86400;
            long hour = second / 3600 % 24;
            long minute = second / 60 % 60;
            long seconds = second % 60;
            DecimalFormat decimalFormat = new DecimalFormat("00");
            String text = decimalFormat.format(hour) + ":" + decimalFormat.format(minute) + ":" + decimalFormat.format(seconds);
            if (day > 0) {
                text = day + "天 " + text;
            }
            timeView.setText(text);
        }
    }

    /**
     * Cancels before hiding so no later tick rewrites the hidden view; timeKey and deltaKey are
     * left as they are.
     */
    public void hide() {
        cancelTimer();
        setVisibility(GONE);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (!keepVisible) {
            hide();
        }
    }

    public void setListener(TimerListener listener) {
        this.listener = listener;
    }

    /**
     * onStart comes from startTimer and onExpired from startCountdown when no time is left. onTick
     * fires once per timer tick, and onFinish fires just before the view hides.
     */
    public interface TimerListener {
        void onStart();

        void onFinish();

        void onExpired();

        void onTick(long ms);
    }

    /**
     * Applies each argument only when it has a value: a positive size (read as sp by
     * TextView.setTextSize), a non-zero color, and a non-empty font name for which TypefaceCache
     * returns a typeface. As a result, 0 can't request a fully transparent color.
     */
    public void applyTextStyle(float fontSize, int textColor, String fontName) {
        if (timeView == null) return;

        if (fontSize > 0) {
            timeView.setTextSize(fontSize);
        }

        if (textColor != 0) {
            timeView.setTextColor(textColor);
        }

        if (!TextUtils.isEmpty(fontName)) {
            Typeface typeface = TypefaceCache.loadTypeface(context, fontName);
            if (typeface != null) {
                timeView.setTypeface(typeface);
            }
        }
    }

    public void startCountdown(long absTarget, long relativeDelta, int style) {
        // Both the text and the whole view are hidden first, so nothing shows if the countdown has
        // already run out.
        timeView.setVisibility(GONE);
        this.setVisibility(GONE);
        if (relativeDelta > 0) {
            // The keys come from this object's identity hash, so two instances on screen get
            // different keys.
            timeKey = CountdownUtil.buildSuffixKey(System.identityHashCode(this) + "_time");
            deltaKey = CountdownUtil.buildSuffixKey(System.identityHashCode(this) + "_delta");
        }
        long left = CountdownUtil.getRemainingMillis(context, absTarget, relativeDelta, timeKey, deltaKey);
        // Zero or less remaining time reports onExpired and starts no timer.
        if (left <= 0) {
            if (listener != null) {
                listener.onExpired();
            }
        } else {
            startTimer(left, style);
        }
    }

    /**
     * Only styles 1 and 2 set padding and a rounded, bordered background; any other value leaves
     * the text view unchanged. setPadding takes raw pixels, while the corner and stroke values go
     * to DrawableUtil.setGradientDp.
     */
    private void applyStyle(int style) {
        if (timeView == null || context == null) return;
        if (style == 1) {
            timeView.setPadding(10, 0, 10, 0);
            int backgroundColor = -9868951;
            int borderColor = -12566464;
            int cornerDp = 6;
            int strokeDp = 2;
            DrawableUtil.setGradientDp(timeView, backgroundColor, borderColor, cornerDp, cornerDp, cornerDp, strokeDp);
        } else if (style == 2) {
            timeView.setPadding(12, 4, 12, 6);
            int backgroundColor = -33700;
            int borderColor = -50108;
            int cornerDp = 6;
            int strokeDp = 2;
            DrawableUtil.setGradientDp(timeView, backgroundColor, borderColor, cornerDp, cornerDp, cornerDp, strokeDp);
        }
    }

}
