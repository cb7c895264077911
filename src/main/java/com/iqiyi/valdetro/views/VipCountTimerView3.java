/*
 * Inflates a countdown layout with title, day, hour, minute, second, tip and action text views and
 * starts hidden. Each constructor calls initView, which finds the children and then calls hide.
 * hide cancels any running timer, sets the view GONE and resets delayMillis to 0.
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

public class VipCountTimerView3 extends LinearLayout {
    public View rootView;
    private TextView titleView, dayView, hourView, minuteView, secondView, tipView, actionView;
    private String timeText = "", deltaText = "";
    private CountDownTimer timer;
    /**
     * A boxed Long. hide sets it to 0 during construction, so it is never null once the view
     * exists.
     */
    private Long delayMillis;
    private Context context;

    public VipCountTimerView3(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public VipCountTimerView3(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public VipCountTimerView3(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    /**
     * Nulls the field after cancelling, so repeated calls are harmless.
     */
    private void cancelTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    private void initView() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // inflate with this as the parent attaches the layout and returns this view, so rootView
        // is this layout.
        rootView = inflater.inflate(R.layout.vip_count_timer_view3, this);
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
        delayMillis = 0L;
    }
}
