/*
 * Runs a countdown whose remaining time comes from TimeLimitUtil.remainingTime for a start time
 * and duration, and reports each one-second tick to a Callback2 as raw milliseconds or as a
 * day/hour/minute/second form picked by formatType. start2 either reports onExpired and stops, or
 * cancels any earlier timer, calls onStart and starts a CountDownTimer whose ticks pass through
 * dispatchRemaining. cancel stops the timer and calls TimeLimitUtil.clearTimeRecords with the same
 * prefix and suffix; it also runs on finish and when the hosting activity is finishing. Set the
 * callback and format type before start2, because ticks read them at that time.
 */
package com.iqiyi.basepay.util;

import android.app.Activity;
import android.content.Context;
import android.os.CountDownTimer;

import java.text.DecimalFormat;
import java.text.NumberFormat;

import app.util8.TimeLimitUtil;

public class CommonCountTimerUtil
{
    /**
     * The running countdown, or null after cancel or before the first start.
     */
    private CountDownTimer timer;
    
    private Callback2 callback;
    
    /**
     * Passed with suffix to TimeLimitUtil both when computing the remaining time and when clearing
     * records.
     */
    private String prefix = "";
    
    private String suffix = "";
    
    // 0:onTickText(String.valueOf(ms)), 1:day h:m:s(String), 2:day h:m:s, 3:[h:]m:s, 4:h:m:s
    private int formatType = 0;
    
    /**
     * Must be an Activity while a countdown runs, because onTick casts it to check isFinishing.
     */
    private Context context;
    
    /**
     * Negative input is clamped to 0 before formatting, so callbacks never see a negative time.
     */
    private void dispatchRemaining(long ms)
    {
        if (ms <= 0)
            ms = 0;
        
        if (formatType == 0)
        {
            if (callback != null)
                callback.onTickText(ms + "");
        }
        else
        {
            // Example: 90061000 ms gives 90061 s, which splits into 1 day, 1 h, 1 min and 1 s.
            long seconds = ms / 1000;
            
            long days = 0, hours = 0, minutes = 0;
            days = seconds / 60 / 60 / 24;
            hours = seconds / 60 / 60 % 24;
            minutes = seconds / 60 % 60;
            seconds = seconds % 60;
            
            // Pads each unit to at least two digits, so 5 becomes "05"; values of 100 or more keep
            // all their digits.
            NumberFormat NF = new DecimalFormat("00");
            
            if (formatType == 1)
            {
                String days2 = "";
                if (days > 0)
                {
                    // Format 1 shows the day part only when it is nonzero, e.g. "1天 01:01:01", and
                    // otherwise gives "01:01:01".
                    days2 = days + "天 ";
                }
                String time = days2 + NF.format(hours) + ":" + NF.format(minutes) + ":" + NF.format(seconds);
                if (callback != null)
                    callback.onTickText(time);
            }
            else if (formatType == 2)
            {
                if (callback != null)
                    callback.onTick2(days, hours, minutes, seconds);
            }
            else if (formatType == 3)
            {
                if (days > 0)
                {
                    // Formats 3 and 4 fold days into hours, so 1 day 2 h is shown as 26 hours.
                    hours = hours + days * 24;
                }
                
                String time = "";
                // With zero hours the hour field is dropped, so 125 s gives "02:05".
                if (hours > 0)
                    time = NF.format(hours) + ":" + NF.format(minutes) + ":" + NF.format(seconds);
                else
                    time = NF.format(minutes) + ":" + NF.format(seconds);
                
                if (callback != null)
                    callback.onTickText(time);
            }
            else if (formatType == 4)
            {
                if (days > 0)
                {
                    hours = hours + days * 24;
                }
                String time = NF.format(hours) + ":" + NF.format(minutes) + ":" + NF.format(seconds);
                if (callback != null)
                    callback.onTickText(time);
            }
            else
            {
                // Any formatType other than 1 to 4 falls back to the raw millisecond string, as
                // format 0 does.
                if (callback != null)
                    callback.onTickText(ms + "");
            }
        }
    }
    
    public void cancel()
    {
        if (timer != null)
        {
            timer.cancel();
            timer = null;
        }
        // Runs even when no timer exists, so each cancel call clears the records.
        TimeLimitUtil.clearTimeRecords(context, prefix, suffix);
    }
    
    public void setCallback(Callback2 callback)
    {
        this.callback = callback;
    }
    
    public void setFormatType(int formatType)
    {
        this.formatType = formatType;
    }
    
    public CommonCountTimerUtil(Context context)
    {
        this.context = context;
    }
    
    public void start2(long startTimeMills, long duration)
    {
        // If nothing remains, the method returns before cancel, so a timer that is already running
        // keeps going.
        long ms = TimeLimitUtil.remainingTime(context, startTimeMills, duration, prefix, suffix);
        if (ms <= 0)
        {
            if (callback != null)
                callback.onExpired();
            return;
        }
        // Stops any earlier countdown so two timers never tick into the same callback; this
        // happens after the remaining time was read.
        cancel();
        if (callback != null)
            callback.onStart();
        long tickTime = 1000;
        // The timer is one tick longer than ms and onTick subtracts that tick back; for ms = 5000
        // the timer runs 6000 ms and the first tick reports about 5000.
        timer = new CountDownTimer(ms + tickTime, tickTime)
        {
            @Override
            public void onTick(long millisUntilFinished)
            {
                millisUntilFinished -= tickTime;
                // When the activity is finishing, the countdown is cancelled quietly and the
                // callback gets no onFinish.
                if (context != null && !((Activity) context).isFinishing())
                {
                    // Less than one second left ends the countdown through onFinish instead of
                    // reporting a value under one second.
                    if (millisUntilFinished >= tickTime)
                    {
                        dispatchRemaining(millisUntilFinished);
                    }
                    else
                    {
                        onFinish();
                    }
                }
                else
                    CommonCountTimerUtil.this.cancel();
            }
            
            @Override
            public void onFinish()
            {
                // Clears the timer and its records before notifying the callback, so the callback
                // may call start2 again.
                CommonCountTimerUtil.this.cancel();
                
                if (callback != null)
                    callback.onFinish();
            }
        }.start();
    }
    
    /**
     * onStart or onExpired marks the start, ticks go to onTickText or onTick2 depending on
     * formatType, and onFinish marks the end.
     */
    public interface Callback2
    {
        public void onStart();
        
        public void onFinish();
        
        public void onExpired();
        
        /**
         * 秒格式话的回调
         * 
         * day h:m:s
         */
        public void onTick2(long d, long h, long m, long s);
        
        /**
         * 文本格式的回调（毫秒数或格式化后的时间）
         * 
         * @param time
         */
        public void onTickText(String time);
    }
}
