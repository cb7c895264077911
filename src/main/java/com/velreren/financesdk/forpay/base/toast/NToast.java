/*
 * Toast subclass that, on API level 25 with an app targetSdkVersion above 25, uses reflection on
 * Toast's internal TN object to hide the toast itself once its duration has passed. The
 * constructor records targetSdk, caches the reflected members in static fields shared by all
 * instances, and reads this toast's TN, duration and TN handler. show() posts a timeout task
 * before showing. cancel() and that task both go through cancelNougatToast, which clears pending
 * TN messages and, on the main thread, calls handleHide and clears mNextView.
 */
package com.velreren.financesdk.forpay.base.toast;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;
import android.widget.Toast;

import logging4.Logger2;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Timer;
import java.util.TimerTask;

/**
 * NToast class 安卓7.1系统上超时后主动隐藏 toast
 */
class NToast extends Toast {
    private Object tnObject;

    private static Field toastTnField; // toast field
    private static Field nextViewField; // view field
    private static Field handlerField; // handler field
    private static Field durationField; // time field
    private static Method handleHideMethod; // hide method
    private static Class<?> toastTnClass; // tn class

    /** * 应用的 targetSdkVersion */
    private int targetSdk;

    /** * Toast$TN 的 mHandler */
    private Handler hideHandler;

    /**
     * Hide delay in milliseconds: 200 below the 3500 long or 2000 short interval, giving 3300 or
     * 1800; this starting value matches the short case.
     */
    private int duration = 1800;

    /** * post timeout task handler */
    private Handler showHandler;

    private Timer timer;

    private long showTime;

    public NToast(Context context) {
        super(context);
        // targetSdk must be set before initReflection, because needsNougatFix reads it.
        targetSdk = context.getApplicationInfo().targetSdkVersion;
        initReflection();
    }

    @TargetApi(25)
    private void cancelNougatToast(final Object tn) {
        Log.i("NougatToast", "cancelToastImmediately");
        if (hideHandler != null) {
            // Drops pending messages with code 0 from TN's handler; this step runs on any thread.
            hideHandler.removeMessages(0);
        }
        // toast callback handleHide on mainLooper
        if (Looper.myLooper() == Looper.getMainLooper()) {
            try {
                // invoke handleHide method
                if (handleHideMethod != null) {
                    handleHideMethod.invoke(tn);
                }
                // reset mNextView
                if (nextViewField != null) {
                    nextViewField.set(tn, null);
                }
            } catch (IllegalAccessException e) {
                Logger2.logException(e);
            } catch (InvocationTargetException e) {
                Logger2.logException(e);
            }
        }
    }

    private void initReflection() {
        if (!needsNougatFix()) {
            return;
        }
        // new show handler
        showHandler = new Handler();
        try {
            // mTN filed of Toast
            if (null == toastTnField) {
            toastTnField = Toast.class.getDeclaredField("mTN");
            toastTnField.setAccessible(true);
            }
            // instance of TN
            tnObject = toastTnField.get(this);
            if (durationField == null) {
                durationField = Toast.class.getDeclaredField("mDuration");
                durationField.setAccessible(true); // 设置可访问
            }
            int time = (Integer) durationField.get(this);
            // If mDuration holds LENGTH_LONG this gives 3300; any other value gives 1800.
            duration = time == Toast.LENGTH_LONG ? (3500 - 200) : (2000 - 200);

            // TN class
            if (null == toastTnClass) {
            toastTnClass = Class.forName("android.widget.Toast$TN");
            }

            // private mNextView field of TN
            if (null == nextViewField) {
            nextViewField = toastTnClass.getDeclaredField("mNextView");
            nextViewField.setAccessible(true);
            }

            // handle hide method of TN
            if (null == handleHideMethod) {
            handleHideMethod = toastTnClass.getDeclaredMethod("handleHide");
            handleHideMethod.setAccessible(true);
            }

            // checkout Handler mHandler
            if (null == handlerField) {
            handlerField = toastTnClass.getDeclaredField("mHandler");
            handlerField.setAccessible(true);
            }
            // If a lookup above threw, tnObject may still be set while hideHandler or
            // handleHideMethod stay null, so cancelNougatToast checks each one before use.
            hideHandler = (Handler) handlerField.get(tnObject);
        } catch (NoSuchFieldException e) {
            Logger2.logException(e);
        } catch (NoSuchMethodException e) {
            Logger2.logException(e);
        } catch (IllegalAccessException e) {
            Logger2.logException(e);
        } catch (ClassNotFoundException e) {
            Logger2.logException(e);
        }
    }

    private static boolean isSdk25() {
        return android.os.Build.VERSION.SDK_INT == 25;
    }

    /** * 是否需要修复 */
    private boolean needsNougatFix() {
        // Both conditions are needed: an app targeting 25 on an API 25 device gets no fix.
        return isSdk25() && targetSdk > 25;
    }

    @Override
    public void cancel() {
        super.cancel();
        if (needsNougatFix() && tnObject != null) {
            cancelNougatToast(tnObject);
        }
    }

    @Override
    public void setDuration(int duration) {
        super.setDuration(duration);
        // Keeps the hide delay in step with the new duration, using the same mapping as
        // initReflection.
        int time = duration == Toast.LENGTH_LONG ? (3500 - 200) : (2000 - 200);
        this.duration = time;
    }

    @Override
    public void show() {
        if (needsNougatFix() && tnObject != null) {
            showTime = SystemClock.elapsedRealtime();
            ToastTimeoutTask task = new ToastTimeoutTask(tnObject, showTime, duration);
            if (showHandler != null) {
                // The immediate post runs before any time has passed, so its elapsed check
                // normally fails and it does nothing; the delayed post is the one that hides.
                showHandler.post(task);
                // The timeout runs on showHandler's looper so handleHide can be invoked there.
                showHandler.postDelayed(task, duration);
            }
        }
        super.show();
    }

    /** * Toast timeout */
    private class ToastTimeoutTask extends TimerTask {
        Object toast;
        long startTime;
        int duration;

        ToastTimeoutTask(Object toast, long startTime, int duration) {
            this.toast = toast;
            this.startTime = startTime;
            this.duration = duration;
        }

        @Override
        public void run() {
            long elapsedTime = SystemClock.elapsedRealtime() - startTime;
            // Hides only after at least duration ms have passed since show, for example 1800 for a
            // short toast.
            if (elapsedTime >= duration && toast != null) {
                Log.i("NougatToast", "timeout trigger, elapsedTime=" + elapsedTime);
                // Runs on showHandler's thread; the direct hide is limited to the main thread.
                cancelNougatToast(toast);
            }
        }
    }
}
