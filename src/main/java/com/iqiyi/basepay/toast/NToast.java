/*
 * A Toast subclass whose reflective hiding applies only on API 25 when the app's targetSdkVersion
 * is above 25. The constructor caches reflective handles to Toast's mTN and mDuration and to TN's
 * mNextView, handleHide and mHandler in static fields that later instances reuse. show posts a
 * TimeoutTask which, once durationMs has passed since showTime, drops pending messages on TN's
 * handler, invokes handleHide and clears mNextView on the main thread. cancel runs the same hiding
 * step at once. Otherwise, or when reflection fails before tn is read, it behaves as a plain
 * Toast.
 */
package com.iqiyi.basepay.toast;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;
import android.widget.Toast;

import logging.Logger2;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Timer;
import java.util.TimerTask;

/**
 * On Android 7.1.1 with a higher target SDK, hides the toast through reflection
 * once its display time has passed.
 */
class NToast extends Toast {

    private Timer timer;
    private Handler handler;
    private Object tn;
    private Handler tnHandler;
    /**
     * Delay before the forced hide in ms: 1800 until initReflection or setDuration recomputes it.
     */
    private int durationMs = 1800;
    private long showTime;
    private int targetSdk;

    /**
     * Looked up once by the first instance that needs the workaround, then reused by all later
     * instances.
     */
    private static Field tnField = null;

    private static Field durationField = null;

    private static Class<?> tnClass = null;

    private static Field nextViewField = null;

    private static Method handleHideMethod = null;

    private static Field tnHandlerField = null;

    public NToast(Context context) {
        super(context);
        // Must be set before initReflection, because needsWorkaround reads targetSdk.
        targetSdk = context.getApplicationInfo().targetSdkVersion;
        initReflection();
    }


    private void initReflection() {
        if (needsWorkaround()) {
            // Handler() binds to the calling thread's Looper, so the timeout tasks later run on
            // the thread that built the toast.
            handler = new Handler();
            try {
                if (NToast.tnField == null) {
                    NToast.tnField = Toast.class.getDeclaredField("mTN");
                    NToast.tnField.setAccessible(true);
                }
                tn = NToast.tnField.get(this);

                if (NToast.durationField == null) {
                    NToast.durationField = Toast.class.getDeclaredField("mDuration");
                    NToast.durationField.setAccessible(true);
                }
                // Maps the current duration like setDuration does: LENGTH_LONG gives 3500 - 200 =
                // 3300 ms, any other value 2000 - 200 = 1800 ms.
                int duration = (Integer) NToast.durationField.get(this);
                duration = duration == Toast.LENGTH_LONG ? 3500 : 2000;
                duration -= 200;
                durationMs = duration;

                if (NToast.tnClass == null) {
                    NToast.tnClass = Class.forName("android.widget.Toast$TN");
                }
                if (NToast.nextViewField == null) {
                    NToast.nextViewField = NToast.tnClass.getDeclaredField("mNextView");
                    NToast.nextViewField.setAccessible(true);
                }
                if (NToast.handleHideMethod == null) {
                    NToast.handleHideMethod = NToast.tnClass.getDeclaredMethod("handleHide");
                    NToast.handleHideMethod.setAccessible(true);
                }
                if (NToast.tnHandlerField == null) {
                    NToast.tnHandlerField = NToast.tnClass.getDeclaredField("mHandler");
                    NToast.tnHandlerField.setAccessible(true);
                }
                // TN's own handler, whose queued messages with what 0 are removed before each
                // forced hide.
                tnHandler = (Handler) NToast.tnHandlerField.get(tn);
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
    }

    /**
     * Any value other than LENGTH_LONG, including a custom length, maps to 1800 ms.
     */
    @Override
    public void setDuration(int duration) {
        super.setDuration(duration);
        duration = duration == Toast.LENGTH_LONG ? 3500 : 2000;
        duration -= 200;
        durationMs = duration;
    }

    private static boolean isNougatMr1() {
        return Build.VERSION.SDK_INT == Build.VERSION_CODES.N_MR1;
    }

    private boolean needsWorkaround() {
        // Needs both an API 25 device and a target above 25, e.g. targetSdk 26 on API 25 applies
        // the workaround, while targetSdk 25 does not.
        return isNougatMr1() && targetSdk > Build.VERSION_CODES.N_MR1;
    }

    @TargetApi(Build.VERSION_CODES.N_MR1)
    private void cancelImmediately(Object tn) {
        Log.i("NougatToast", "cancelToastImmediately");
        if (tnHandler != null) {
            tnHandler.removeMessages(0);
        }
        // The reflective hide runs only on the main thread; from any other thread only the message
        // removal happens.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            try {
                if (NToast.handleHideMethod != null) {
                    NToast.handleHideMethod.invoke(tn, (Object[]) null);
                }
                if (NToast.nextViewField != null) {
                    NToast.nextViewField.set(tn, null);
                }
            } catch (IllegalAccessException e) {
                Logger2.logException(e);
            } catch (InvocationTargetException e) {
                Logger2.logException(e);
            }
        }
    }

    @Override
    public void cancel() {
        super.cancel();
        if (needsWorkaround()) {
            if (tn != null) {
                cancelImmediately(tn);
            }
        }
    }

    @Override
    public void show() {
        if (needsWorkaround() && tn != null) {
            // Taken before super.show, so the timeout counts from this call.
            showTime = SystemClock.elapsedRealtime();
            TimeoutTask timeoutTask = new TimeoutTask(tn, showTime, durationMs);
            if (handler != null) {
                // This immediate run sees almost no elapsed time and does nothing; only the
                // delayed run, arriving after durationMs, passes the elapsed check and hides the
                // toast.
                handler.post(timeoutTask);
                // The timeout runs on handler's looper so handleHide can be invoked there.
                handler.postDelayed(timeoutTask, durationMs);
            }
        }
        super.show();
    }

    /**
     * Posted to handler as a Runnable rather than scheduled on a Timer; it hides the given TN
     * object once duration ms have passed since startTime.
     */
    private class TimeoutTask extends TimerTask {
        Object toast;
        long startTime;
        int duration;

        TimeoutTask(Object o, long st, int du) {
            toast = o;
            startTime = st;
            duration = du;
        }

        @Override
        public void run() {
            long elapsedTime = SystemClock.elapsedRealtime() - startTime;
            // e.g. startTime 10000 and duration 1800: a run at 11800 or later hides the toast,
            // while an earlier run returns without effect.
            if (elapsedTime >= duration) {
                if (toast != null) {
                    Log.i("NougatToast", "timeout trigger, elapsedTime=" + elapsedTime);
                    cancelImmediately(toast);
                }
            }
        }
    }

}
