/*
 * Inflates a countdown layout with title, day, hour, minute, second, tip and action text views,
 * and keeps it hidden from construction on. Each constructor runs initView, which finds the child
 * views and ends in hide, so the view starts GONE with no timer. hide cancels any timer, hides the
 * view and resets timeText. Detaching from the window runs hide unless keepVisible is true.
 */
package com.iqiyi.valdetro.views;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velreren.video.child.R;

public class VipCountTimerView2 extends LinearLayout {
    public View rootView;
    private TextView titleView, dayView, hourView, minuteView, secondView, tipView, actionView;
    private String timeText, timeKey = "", deltaKey = "";
    private CountDownTimer timer;
    private boolean keepVisible;
    private Context context;

    public VipCountTimerView2(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public VipCountTimerView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public VipCountTimerView2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    /**
     * Nulls the field after cancelling, so a second call does nothing.
     */
    private void cancelTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    private void initView() {
        // getContext() returns the same object as the context field, because each constructor
        // passes its argument to super.
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // inflate with this as the parent attaches the layout and returns this view, so the
        // findViewById calls search the inflated children.
        rootView = inflater.inflate(R.layout.vip_count_timer_view2, this);
        titleView = (TextView) rootView.findViewById(R.id.timer_title_text);
        dayView = (TextView) rootView.findViewById(R.id.timer_day_text);
        hourView = (TextView) rootView.findViewById(R.id.timer_hour_text);
        minuteView = (TextView) rootView.findViewById(R.id.timer_minute_text);
        secondView = (TextView) rootView.findViewById(R.id.timer_second_text);
        tipView = (TextView) rootView.findViewById(R.id.timer_tip_text);
        actionView = (TextView) rootView.findViewById(R.id.timer_action_text);
        hide();
    }

    public void hide() {
        cancelTimer();
        rootView.setVisibility(GONE);
        setVisibility(GONE);
        timeText = "";
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the countdown when the view leaves the window unless keepVisible is true.
        if (!keepVisible) {
            hide();
        }
    }
}
