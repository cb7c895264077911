/*
 * Tracks whether the app's activities, across its processes, are in the foreground, and announces
 * each switch. Lifecycle callbacks keep a started-activity count for this process. On the first
 * start, on resumes and on the last stop, they post a record with flag 1, 2 or 4 to a background
 * executor. The main process applies the record to updateProcessActivity directly, while other
 * processes send it as a ContentResolver update to the appstatus URI. updateProcessActivity sums
 * the counts per process. A total leaving zero stores a pending foreground that a later resume
 * record dispatches, and a total returning to zero dispatches background. Each switch goes out as
 * a package-restricted broadcast and to listeners on the main thread, with a reason built from
 * screen state and home-key broadcasts.
 */
package org.velreren.context.monitor;

import android.app.Activity;
import android.app.Application;
import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import app.logging2.ErrorLogger;
import passport.util.ExceptionLogger;
import executor.ExecutorHolder;

import org.velreren.context.QyContext;
import org.velreren.context.provider.QyContextProvider;

import logging.DebugLog;

/******************************************************************************
 * 
 * 检测前后台切换事件
 * 
 * <li>它会在前后台切换时通过广播和回调通知一些组件
 * <li>多进程的Activity状态通过ContentProvider汇总到同一处
 *
 ******************************************************************************/
@SuppressWarnings("deprecation")
public class AppStatusMonitor implements Application.ActivityLifecycleCallbacks {


    /**
     * Activities started and not yet stopped in this process; onActivityStopped keeps it from
     * going below zero.
     */
    private volatile AtomicInteger activityCount = new AtomicInteger(0);
    private boolean inBackground = true;
    private boolean homeKeyPressed = false;
    /**
     * previousScreenState holds the state taken when the last switch was dispatched or refused.
     * currentScreenState is refreshed by screen broadcasts and at each update. isScreenDark
     * compares the two, and both start null.
     */
    private ScreenState previousScreenState;
    private ScreenState currentScreenState;
    /**
     * Set by the record that takes the total from zero with flag 1, and kept until a resume record
     * with an unlocked screen dispatches and clears it.
     */
    private PendingForeground pendingForeground = null;
    /**
     * Activity count per process name, as last reported by that process. A process whose count
     * drops to zero keeps an entry of 0.
     */
    private volatile ConcurrentHashMap<String, Integer> processActivityCounts = new ConcurrentHashMap<>();
    private Context appContext;
    private String processName;


    /**
     * Copy-on-write, so a dispatch loop iterates a snapshot and listeners added or removed during
     * it do not disturb the loop.
     */
    private CopyOnWriteArrayList<AppStatusListener> listeners = new CopyOnWriteArrayList<>();
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * When true, the receiver handles broadcasts on its own thread instead of posting them to the
     * executor.
     */
    public static boolean handleEventsSync = false;

    /**
     * Sends the broadcast first, then calls listeners on the main thread. Each call is wrapped so
     * that one throwing listener does not stop the rest.
     */
    private void dispatchEnterBackground(final String reason) {
        inBackground = true;
        DebugLog.info("AppStatusMonitor", "dispatchEnterBackground reason=" + reason + ", homekey: " + homeKeyPressed
            + ", screen state: " + currentScreenState);

        Intent intent = new Intent("org.velreren.video.action.ENTER_BACKGROUND");
        intent.putExtra("reason", reason);
        intent.setPackage(appContext.getPackageName());
        sendBroadcastSafely(intent);

        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                for (AppStatusListener listener : listeners) {
                    if (listener != null) {
                        try {
                            listener.onEnterBackground(reason);
                        } catch (Exception e) {
                            ExceptionLogger.log(e);
                        }
                    }
                }
            }
        });

        // Recording the state at the switch lets the next transition tell whether the screen was
        // turned off or unlocked in between.
        previousScreenState = getScreenState(appContext);
     }

    /**
     * Foreground is dispatched in two steps. Flag 1, from the update that takes the total from
     * zero, only stores the reason and activity. A later flag 2 announces the switch if a pending
     * record exists. Any other combination is logged and dropped.
     */
    private void dispatchActivityFlag(final String reason, final String activityName, int activityFlag) {
        if (activityFlag == 1) {

            final PendingForeground pf = new PendingForeground();
            pendingForeground = pf;
            pendingForeground.reason = reason;
            pendingForeground.activityName = activityName;
            return;
        }

        if (pendingForeground == null || activityFlag != 2) {
            DebugLog.warn("AppStatusMonitor", "no pending result or not in resume");
            return;
        }

        inBackground = false;
        StringBuilder sb = new StringBuilder();
        sb.append("dispatchEnterForeground reason=").append(reason);
        sb.append(", homekey: ").append(homeKeyPressed);
        sb.append(", screen state: ").append(currentScreenState);
        sb.append(", activityName: ").append(activityName);
        DebugLog.info("AppStatusMonitor", sb.toString());

        Intent intent = new Intent("org.velreren.video.action.ENTER_FOREGROUND");
        intent.putExtra("reason", reason);
        intent.setPackage(appContext.getPackageName());
        sendBroadcastSafely(intent);

        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                for (AppStatusListener listener : listeners) {
                    if (listener != null) {
                        try {
                            listener.onEnterForeground(reason, activityName);
                        } catch (Exception e) {
                            ExceptionLogger.log(e);
                        }
                    }
                }
            }
        });

        // Clearing the record means later resumes while still in the foreground find nothing to
        // dispatch.
        pendingForeground = null;
        previousScreenState = getScreenState(appContext);
    }

    /**
     * Sums the last reported counts; for example, two processes reporting 1 and 2 give 3.
     */
    private int totalActivityCount() {
        int total = 0;
        for (Map.Entry<String, Integer> entry : processActivityCounts.entrySet()) {
            total += entry.getValue();
        }
        return total;
    }

    /**
     * 返回单例
     */
    public static AppStatusMonitor getInstance() {

        // The holder class is initialised on first access, which the JVM performs once, so the
        // instance is created lazily without locking.
        return SingletonHolder.instance;
    }

    private static class SingletonHolder {

        private static final AppStatusMonitor instance = new AppStatusMonitor();
    }

    AppStatusMonitor() {
    }

    enum ScreenState {
        SCREEN_OFF("screen off"), SCREEN_ON_LOCKED("screen on locked"), SCREEN_ON_UNLOCK("screen on unlocked");
        private ScreenState(final String label) {
            this.label = label;
        }

        String label;

        @Override
        public String toString() {
            return label;
        }
    }

    static class PendingForeground {

        String reason;
        String activityName;
    }

    /**
     * 获取屏幕状态
     */
    private ScreenState getScreenState(Context context) {

        // Defaults to screen on when PowerManager is missing or throws. A screen that is on but
        // behind the keyguard counts as locked, and without a KeyguardManager it counts as
        // unlocked.
        boolean isScreenOn = true;
        final PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        if (null != powerManager) {
            try {
                isScreenOn = powerManager.isInteractive();
            } catch (RuntimeException e) {
                ErrorLogger.logError(e);
            }
        }

        ScreenState screenState;
        if (!isScreenOn) {
            screenState = ScreenState.SCREEN_OFF;
        } else {
            final KeyguardManager keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
            if (null != keyguardManager) {
                final boolean screenPinControlled = keyguardManager.inKeyguardRestrictedInputMode();
                screenState = screenPinControlled ? ScreenState.SCREEN_ON_LOCKED : ScreenState.SCREEN_ON_UNLOCK;
            } else {
                screenState = ScreenState.SCREEN_ON_UNLOCK;
            }
        }
        return screenState;
    }

    /**
     * Runs on the executor, or on the receiver thread when handleEventsSync is set. The
     * close-system-dialogs broadcast with reason homekey or fs_gesture sets homeKeyPressed, which
     * the next last-stop update uses as the background reason. Screen off, screen on and user
     * present each refresh currentScreenState.
     */
    private void handleScreenEvent(final Intent intent) {
        final String action = intent.getAction();

        // 按Home键时发出广播
        if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(action)) {
            final String reason = intent.getStringExtra("reason");
            if (reason == null) {
                return;
            }
            if (reason.equals("homekey") || reason.equals("fs_gesture")) {
                DebugLog.info("AppStatusMonitor", "Home key is pressed");
                homeKeyPressed = true;
            }
        } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {

            DebugLog.info("AppStatusMonitor", "action screen off");

            currentScreenState = getScreenState(appContext);
        } else if (Intent.ACTION_SCREEN_ON.equals(action)) {

            DebugLog.info("AppStatusMonitor", "action screen on");

            currentScreenState = getScreenState(appContext);
        } else if (Intent.ACTION_USER_PRESENT.equals(action)) {

            DebugLog.info("AppStatusMonitor", "action user present");
            currentScreenState = getScreenState(appContext);
        }
    }

    /**
     * True only when both the state at the last switch and the latest state are off or locked. For
     * example, previous SCREEN_OFF with current SCREEN_ON_LOCKED is dark, while a previous state
     * of null is never dark.
     */
    private boolean isScreenDark() {
        if ((previousScreenState == ScreenState.SCREEN_OFF
            || previousScreenState == ScreenState.SCREEN_ON_LOCKED)
            && (currentScreenState == ScreenState.SCREEN_OFF
            || currentScreenState == ScreenState.SCREEN_ON_LOCKED)) {
            return true;
        }
        return false;
    }

    /**
     * On the main thread the runnable runs inline; elsewhere it is posted ahead of messages
     * already queued on the main looper.
     */
    private void runOnMainThread(Runnable r) {
        if (Looper.getMainLooper() == Looper.myLooper()) {
            r.run();
        } else {
            mainHandler.postAtFrontOfQueue(r);
        }
    }

    /**
     * A broadcast failure is printed and swallowed so that the switch still reaches the listeners.
     */
    private void sendBroadcastSafely(final Intent intent) {
        try {
            appContext.sendBroadcast(intent);
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    /**
     * Besides a pending record and a resume flag, the screen must be on and unlocked. Otherwise
     * the pending record is kept for a later resume.
     */
    private boolean canDispatchPendingForeground(final int activityFlag) {
        return pendingForeground != null
            && activityFlag == 2
            && currentScreenState == ScreenState.SCREEN_ON_UNLOCK;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

        DebugLog.verbose("AppStatusMonitor", "activity onCreated(): " + activity.getClass().getName());
    }

    @Override
    public void onActivityDestroyed(Activity activity) {

        DebugLog.verbose("AppStatusMonitor", "activity onActivityDestroyed(): "
            + activity.getClass().getName());
    }

    @Override
    public void onActivityPaused(Activity activity) {

        DebugLog.verbose("AppStatusMonitor", "activity onPaused(): " + activity.getClass().getName());
    }

    @Override
    public void onActivityResumed(Activity activity) {

        // The main process reports every resume with flag 2. Other processes report one only while
        // this count, read here before posting, is at most two.
        int cnt=activityCount.get();
        boolean isMainProcess=  QyContext.isMainProcess(activity);
        if(isMainProcess){
            syncActivityInfo(activity,2);
        }else{
            if(cnt<=2){

                syncActivityInfo(activity,2);
            }

        }
        DebugLog.verbose("AppStatusMonitor", "activity onResumed(): " + activity.getClass().getName()+", resume count="+cnt);

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        DebugLog.verbose("AppStatusMonitor", "activity onActivitySaveInstanceState(): "
            + activity.getClass().getName());
    }

    @Override
    public void onActivityStarted(Activity activity) {
        int cnt=0;
        // Only the start that moves this process from zero sends flag 1; later starts just
        // increment.
        if (activityCount.get() == 0) {
            cnt= activityCount.addAndGet(1);

            syncActivityInfo(activity,1);
        } else {
             cnt=activityCount.addAndGet(1);

        }

        // Clearing the flag on every start keeps an earlier home-key press from becoming the
        // reason for a later background switch.
        homeKeyPressed = false;

        DebugLog.verbose("AppStatusMonitor", "activity onStarted(): " + activity.getClass().getName()+", count="+cnt);

    }

    @Override
    public void onActivityStopped(Activity activity) {

        int cnt=activityCount.get();
        // A stop with the count already at zero is logged and skipped so the count never goes
        // negative. Only the stop that reaches zero sends flag 4.
        if(cnt==0){
            DebugLog.error("AppStatusMonitor","activity onStopped(): activity cnt already zero");
        }else {
            cnt = activityCount.decrementAndGet();
            if (cnt == 0) {

                syncActivityInfo(activity,4);
            }
        }
        DebugLog.verbose("AppStatusMonitor", "activity onStopped(): " + activity.getClass().getName()+", count="+cnt);

    }

    /**
     * Starts watching this process (from the application's start): its activities' lifecycle, and
     * the screen and home-key broadcasts that give a switch its reason.
     */
    public void register(Application application) {
        // appContext must be set before any record or dispatch, since broadcasts, the resolver and
        // screen lookups all use it.
        appContext = application;
        processName = QyContext.getCurrentProcessName(application);
        application.registerActivityLifecycleCallbacks(this);
        ScreenOrHomeKeyReceiver receiver = new ScreenOrHomeKeyReceiver();
        receiver.monitor = this;
        IntentFilter filter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        application.registerReceiver(receiver, filter);
    }

    /**
     * 添加回调接口
     */
    public void addListener(AppStatusListener listener){
        // Null is ignored. Adding the same listener twice makes it run twice per switch.
        if (listener != null) {
            listeners.add(listener);

        }
    }

    /**
     * 移除回调接口
     */
    public boolean removeListener(AppStatusListener listener) {
        // Returns false for null or for a listener that is not registered. One occurrence is
        // removed per call.
        if (listener != null) {
            return listeners.remove(listener);
        }
        return false;
    }


    /**
     * 监听应用前后台变化的接口
     */
    public interface AppStatusListener {

        void onEnterForeground(String reason, String activityName);

        void onEnterBackground(String reason);

    }


    /**
     * Forwards each broadcast to the monitor that register assigned to it.
     */
    public class ScreenOrHomeKeyReceiver extends BroadcastReceiver {

        AppStatusMonitor monitor;

        @Override
        public void onReceive(final Context context, final Intent intent) {

            if (DebugLog.isDebug()) {
                DebugLog.debug("AppStatusMonitor", "handleScreenEventSync:", handleEventsSync, " ", intent.getAction());
            }
            if (handleEventsSync) {
                monitor.handleScreenEvent(intent);
                return;
            }
            ExecutorHolder.post(new Runnable() {
                @Override
                public void run() {
                    monitor.handleScreenEvent(intent);
                }
            }, "AppStatusMonitor-handleScreenEvent");
        }
    }

    /**
     * Moves the record off the lifecycle callback. The count is read when the task runs, so it can
     * already include starts or stops that came after the post.
     */
    private void syncActivityInfo(Activity activity,int flag){


        ExecutorHolder.post(new Runnable() {
                @Override
                public void run() {
                    updateActivityInfo(activity ,flag);
                }
            } , "AppStatusMonitor-syncActivityInfo");

    }

    /**
     * Builds the record of process name, count, activity class name and flag. The main process
     * applies it in place. Other processes send it to the appstatus URI, and an
     * IllegalArgumentException from the resolver drops that record.
     */
    private void updateActivityInfo(Activity activity,int flag){
        int cnt=activityCount.get();
        ContentResolver localContentResolver = appContext.getContentResolver();

        Uri appstatusUri=QyContextProvider.buildUri(appContext, "appstatus");
        ContentValues cv = new ContentValues();
        cv.put("process", processName);
        cv.put("activity_cnt", cnt);
        cv.put("activity_name", activity.getClass().getName());
        cv.put("activity_flag", flag);

            if(QyContext.isMainProcess(activity)){
                updateProcessActivity(activity,cv);

            }else{
                try {
                    localContentResolver.update(appstatusUri, cv, null, null);
                } catch (IllegalArgumentException e) {

                }
            }
    }


    /**
     * Synchronized so that each record sees a consistent total before and after storing its
     * process's count. Those two totals decide which transition, if any, happened.
     */
    public synchronized void updateProcessActivity(Context context,ContentValues values) {
        String processName=values.getAsString("process");
        int cnt=values.getAsInteger("activity_cnt");

        String activityName= values.getAsString("activity_name");
        int activityFlag= values.getAsInteger("activity_flag");

        if(DebugLog.isDebug()){
            DebugLog.log("AppStatusMonitor","updateProcessActivity called, context: ",context," processName:",processName
                    ," activityCnt:", cnt," activityName:", activityName," activityFlag:"+activityFlag);
        }
        int before = totalActivityCount();
        processActivityCounts.put(processName,cnt);
        int now = totalActivityCount();

        // When register has not run in this process, the caller's context is adopted, preferring
        // its application context, so broadcasts and screen lookups have one.
        if(appContext==null){

            Context applicationContext=context.getApplicationContext();
            if(applicationContext!=null){
                appContext =applicationContext;
            }else{
                appContext=context;
            }
        }

        currentScreenState = getScreenState(appContext);
        String reason;
        // A total going from zero to non-zero is a foreground switch. The reason becomes a screen
        // unlock only when the screen was off or locked at the last switch and is unlocked now. If
        // the screen is still dark, the switch is dropped and any pending record is cleared.
        if (before == 0 && now > before) {
            reason = "unknown reason";
            homeKeyPressed = false;
            if(previousScreenState == ScreenState.SCREEN_OFF
                    || previousScreenState == ScreenState.SCREEN_ON_LOCKED ) {
                if(currentScreenState == ScreenState.SCREEN_ON_UNLOCK) {
                    reason = "screen on, user unlock the screen";
                }
            }
            if(!isScreenDark()){
                dispatchActivityFlag(reason ,activityName , activityFlag );
            }else{
                pendingForeground = null;
                previousScreenState = currentScreenState;
                DebugLog.error("AppStatusMonitor","always screen off, illegal state, do not dispatchEnterForeground");
            }
        } else if (now == 0 && now < before) {
            reason = "unknown reason";
            if (homeKeyPressed) {
                reason = "home key pressed by user";
            }else if (previousScreenState == ScreenState.SCREEN_ON_UNLOCK) {
                if(currentScreenState == ScreenState.SCREEN_OFF
                        ||  currentScreenState == ScreenState.SCREEN_ON_LOCKED) {
                    reason = "screen off, user lock the screen";
                }
            }
            if(!isScreenDark()) {
                dispatchEnterBackground(reason);
            } else {
                previousScreenState = currentScreenState;
                DebugLog.error("AppStatusMonitor","always screen off, illegal state, do not dispatchEnterBackground");
            }
        } else if (now > 0) {
            if (canDispatchPendingForeground(activityFlag)) {
                dispatchActivityFlag(pendingForeground.reason, activityName, activityFlag);
            }
            homeKeyPressed = false;
        }
    }
}
