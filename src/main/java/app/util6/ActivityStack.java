/*
 * Tracks the app's activities and whether it is in the foreground, using static fields that the
 * Application lifecycle callbacks registered by init keep up to date; until init has run, every
 * query sees an empty stack. Each created activity is appended to a list of weak references, so
 * the list runs from oldest to newest and does not keep destroyed activities alive. Collected
 * references are pruned whenever the list is read or changed. Resume and pause set the visible
 * activity, and stop raises the background flag when nothing is visible. The first resume after
 * that compares the day of the year with the stored one and posts a sticky event when it has
 * moved.
 */
package app.util6;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import logging.Logger;

/**
 * Activity栈管理类
 * 用于管理应用中的所有Activity，包括添加、移除、获取当前前台Activity等操作
 */
public class ActivityStack
{

    /**
     * 日志标签
     */
    private static final String TAG = "nul";

    /**
     * Activity弱引用列表，避免内存泄漏
     */
    private static List<WeakReference<Activity>> activityStack = new ArrayList<>();

    /**
     * 初始化标记，防止重复初始化
     */
    private static boolean initialized = false;

    /**
     * 当前可见的Activity
     */
    private static Activity resumedActivity = null;

    /**
     * 后台状态标记
     */
    private static boolean inBackground = false;

    /**
     * 上次记录的日期（天），用于检测日期变更
     */
    private static int lastDay = -1;

    /**
     * 获取日志标签
     * @return 日志标签
     */
    static String getTag()
    {
        return TAG;
    }

    /**
     * 获取当前可见的Activity
     * @return 当前可见的Activity，如果没有则返回null
     */
    static Activity getResumedActivity()
    {
        return resumedActivity;
    }

    /**
     * 判断应用是否在后台
     * @return true-在后台，false-在前台
     */
    public static boolean isInBackground()
    {
        return inBackground;
    }

    /**
     * 设置当前可见的Activity
     * @param activity 要设置为可见的Activity
     */
    static void setResumedActivity(Activity activity)
    {
        resumedActivity = activity;
    }

    /**
     * 设置应用后台状态标记
     * @param inBg true-设置为后台，false-设置为前台
     */
    static void setInBackground(boolean inBg)
    {
        inBackground = inBg;
    }

    /**
     * 将Activity压入栈
     * @param activity 要压入栈的Activity
     */
    static void pushActivity(Activity activity) { addActivity(activity); }

    /**
     * 检查日期是否变更
     */
    static void checkDayChanged() { checkDateChange(); }

    /**
     * 从栈中移除Activity
     * @param activity 要移除的Activity
     */
    static void removeActivity(Activity activity) { removeActivityFromStack(activity); }

    /**
     * 添加Activity到栈中
     * @param activity 要添加的Activity
     */
    private static void addActivity(Activity activity) {
        // Null is ignored and duplicates are not checked, so the same instance passed twice gets
        // two entries. Pruning first keeps cleared references from piling up between reads.
        if (activity == null) return;

        // 先清理已经回收的Activity引用
        cleanStack();

        // 添加到栈中
        activityStack.add(new WeakReference<>(activity));
        Logger.debug(TAG, "添加Activity到栈: " + activity.getClass().getSimpleName());
    }

    /**
     * 检查日期是否变更
     * 通过比较当前日期与上次记录日期，检测是否发生了日期变更
     */
    private static void checkDateChange() {
        // 获取当前日期
        int currentDay = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);

        // 如果上次记录的日期不为-1，且与当前日期不同，则说明日期发生了变更
        if (lastDay != -1 && currentDay != lastDay) {
            // lastDay is -1 only before init, so nothing is posted until init has stored a
            // baseline. For example, lastDay 45 and today 46 logs 45 -> 46, posts the sticky event
            // with code 4297 and stores 46. The same day leaves lastDay as it was.
            Logger.debug(TAG, "检测到设备日期发生变更: " + lastDay + " -> " + currentDay);

            // 发送日期变更事件，通知其他监听者
            EventBusUtils.postSticky2(4297);

            // 更新上次记录的日期
            lastDay = currentDay;
        } else {
            Logger.debug(TAG, "日期未发生变更: " + currentDay);
        }
    }

    /**
     * 清理栈中已被回收的Activity引用
     */
    private static void cleanStack() {
        // Walks from the end so that removing index i never shifts an entry not yet visited; with
        // [A, cleared, B] it checks B, removes index 1, then checks A.
        for (int i = activityStack.size() - 1; i >= 0; i--) {
            WeakReference<Activity> ref = activityStack.get(i);
            if (ref.get() == null) {
                activityStack.remove(i);
            }
        }
    }

    /**
     * 检查指定Activity类型是否在栈中
     * @param activityClass Activity的Class对象
     * @return true-存在，false-不存在
     */
    public static boolean hasActivity(Class<? extends Activity> activityClass) {
        // Matches the exact runtime class only, so a subclass of activityClass does not count.
        // Pruning first means a collected activity is never reported.
        if (activityClass == null) return false;

        // 先清理已经回收的Activity引用
        cleanStack();

        // 检查栈中是否有指定类型的Activity
        for (WeakReference<Activity> ref : activityStack) {
            Activity activity = ref.get();
            if (activity != null && activity.getClass().equals(activityClass)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 获取当前Activity栈的大小
     * @return Activity栈中Activity的数量
     */
    public static int getActivityCount() {
        // 先清理已经回收的Activity引用
        cleanStack();
        // The count is taken after pruning, so it covers activities created since init that are
        // not yet destroyed or collected.
        return activityStack.size();
    }

    /**
     * 获取当前Activity栈中所有活动的Activity列表
     * @return Activity弱引用列表
     */
    public static List<WeakReference<Activity>> getActivities() {
        // 先清理已经回收的Activity引用
        cleanStack();
        // Returns a new list, so callers can't change the stack's order or contents; the entries
        // are the same weak references, though, and can still be cleared later.
        return new ArrayList<>(activityStack);
    }

    /**
     * 获取栈顶Activity（实际为最后一个Activity）
     * @return 最后一个Activity，如果没有则返回null
     */
    public static Activity getTopActivity() {
        // The newest created activity still referenced, which need not be the one shown;
        // getCurrentActivity gives the resumed one.
        return getLastActivity();
    }

    /**
     * 获取当前可见的Activity
     * @return 当前可见的Activity，如果没有则返回null
     */
    public static Activity getCurrentActivity() {
        // Null after the visible activity pauses and until the next one resumes, for example while
        // the app is in the background.
        return resumedActivity;
    }

    /**
     * 获取栈中最后一个Activity
     * @return 最后一个Activity，如果栈为空则返回null
     */
    public static Activity getLastActivity() {
        // The first check skips pruning on an empty stack; the second covers a stack that held
        // only collected references.
        if (activityStack.isEmpty()) return null;

        // 先清理已经回收的Activity引用
        cleanStack();

        if (activityStack.isEmpty()) return null;

        WeakReference<Activity> ref = activityStack.get(activityStack.size() - 1);
        return ref.get();
    }

    /**
     * 初始化Activity栈监听
     * 注册Activity生命周期回调，用于监听Activity的创建、销毁和前后台切换
     * @param application Application实例
     */
    public static void init(Application application) {
        // Repeat calls return here, so the callbacks are registered only once, and initialized is
        // set only after registration. The day stored below is the baseline that checkDateChange
        // compares against.
        if (initialized) return;

        // 记录初始日期
        lastDay = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
        Logger.debug(TAG, "初始化日期记录: " + lastDay);

        // 注册Activity生命周期回调
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            /**
             * Activity创建时回调
             * @param activity 创建的Activity
             * @param savedInstanceState 保存的实例状态
             */
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // Only activities created after this callback was registered enter the stack.
                pushActivity(activity);
            }

            /**
             * Activity开始时回调
             * @param activity 开始的Activity
             */
            @Override
            public void onActivityStarted(Activity activity) {
            }

            /**
             * Activity恢复时回调，此时Activity处于前台可交互状态
             * @param activity 恢复的Activity
             */
            @Override
            public void onActivityResumed(Activity activity) {
                // 设置当前可见Activity
                setResumedActivity(activity);
                Logger.debug(getTag(), "Activity切换到前台: " + activity.getClass().getSimpleName());

                // 检测是否从后台恢复到前台
                if (isInBackground()) {
                    // Only the first resume after the app went to the background checks the date,
                    // so moving between activities in the foreground never does.
                    setInBackground(false);
                    Logger.debug(getTag(), "应用从后台进入前台");

                    // 检查是否有日期变更
                    checkDayChanged();
                }
            }

            /**
             * Activity暂停时回调
             * @param activity 暂停的Activity
             */
            @Override
            public void onActivityPaused(Activity activity) {
                // 如果暂停的是当前可见Activity，则清空当前可见Activity
                if (getResumedActivity() == activity) {
                    // Cleared only when the paused activity is the recorded one, so a pause of any
                    // other activity leaves the record alone.
                    setResumedActivity(null);
                    Logger.debug(getTag(), "Activity切换到后台: " + activity.getClass().getSimpleName());
                }
            }

            /**
             * Activity停止时回调
             * @param activity 停止的Activity
             */
            @Override
            public void onActivityStopped(Activity activity) {
                // 如果没有可见的Activity，则说明应用进入后台
                if (getResumedActivity() == null && !isInBackground()) {
                    // Going from A to B runs A paused (record cleared), then B resumed (record B),
                    // then A stopped; the record is B, so the app stays in the foreground.
                    // Pressing home runs A paused, then A stopped with no resume between them, so
                    // the flag turns true here.
                    setInBackground(true);
                    Logger.debug(getTag(), "应用进入后台");
                }
            }

            /**
             * Activity保存实例状态时回调
             * @param activity 保存状态的Activity
             * @param outState 保存状态的Bundle
             */
            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            /**
             * Activity销毁时回调
             * @param activity 销毁的Activity
             */
            @Override
            public void onActivityDestroyed(Activity activity) {
                // Takes the instance out of the stack first, then clears the visible record only
                // if it still points to the destroyed activity.
                removeActivity(activity);
                // 如果销毁的是当前可见Activity，则清空当前可见Activity
                if (getResumedActivity() == activity) {
                    setResumedActivity(null);
                }
            }
        });

        initialized = true;
    }

    /**
     * 判断指定Activity类型是否已启动且未销毁
     * @param activityClass Activity的Class对象
     * @return true-已启动，false-未启动
     */
    public static boolean isActivityAlive(Class<? extends Activity> activityClass) {
        // Same check as hasActivity: the class is in the stack and was neither destroyed nor
        // collected. isFinishing is not consulted.
        return hasActivity(activityClass);
    }

    /**
     * 判断指定类名的Activity是否在栈中
     * @param className Activity的类名（全限定名）
     * @return true-存在，false-不存在
     */
    public static boolean hasActivityByName(String className) {
        // Null or empty names return false without touching the stack. The name is compared with
        // Class.getName, so it must be fully qualified, such as a.b.MainActivity rather than
        // MainActivity.
        if (className == null || className.length() == 0) return false;

        // 先清理已经回收的Activity引用
        cleanStack();

        // 检查栈中是否有指定名称的Activity
        for (WeakReference<Activity> ref : activityStack) {
            Activity activity = ref.get();
            if (activity != null && className.equals(activity.getClass().getName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * 判断Activity是否已finish
     * @param activity 要检查的Activity
     * @return true-已finish，false-未finish
     */
    public static boolean isActivityFinished(Activity activity) {
        if (activity == null) {
            // A null activity counts as finished, so callers can skip work on it the same way.
            return true;
        }
        // isFinishing turns true once finish is called, and isDestroyed only after onDestroy;
        // either one counts as finished.
        return activity.isFinishing() || activity.isDestroyed();
    }

    /**
     * 判断指定Activity类型是否为当前可见Activity
     * @param activityClass Activity的Class对象
     * @return true-是当前可见Activity，false-不是
     */
    public static boolean isResumedActivity(Class<? extends Activity> activityClass) {
        // Compares the exact class of the recorded visible activity; false while nothing is
        // resumed or when activityClass is null.
        return resumedActivity != null && activityClass != null &&
                resumedActivity.getClass().equals(activityClass);
    }

    /**
     * 从栈中移除指定Activity
     * @param activity 要移除的Activity
     */
    private static void removeActivityFromStack(Activity activity) {
        // Scans from the newest entry and stops at the first match, so if the instance was pushed
        // twice only its newer entry is removed. Collected references met before the match are
        // dropped on the way; those past it stay until the next prune.
        if (activity == null) {
            return;
        }

        // 从栈中移除指定Activity
        for (int i = activityStack.size() - 1; i >= 0; i--) {
            WeakReference<Activity> ref = activityStack.get(i);
            Activity stackActivity = ref.get();

            // 如果引用已经被回收，则直接从栈中移除
            if (stackActivity == null) {
                activityStack.remove(i);
                continue;
            }

            // 如果是要移除的Activity，则从栈中移除并退出循环
            if (stackActivity == activity) {
                activityStack.remove(i);
                Logger.debug(TAG, "从栈中移除Activity: " + activity.getClass().getSimpleName());
                break;
            }
        }
    }
}
