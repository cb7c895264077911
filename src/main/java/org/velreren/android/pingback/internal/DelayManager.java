/*
 * Schedules one wake-up alarm that broadcasts to PingbackReceiver for delayed pingbacks. It keeps
 * the pending send times in a list and treats the first entry as the time the alarm is set for.
 * add folds a new time into the list and re-arms the alarm only when the head changes.
 * findMaxToDelete and stripAndReset drop times already covered and re-arm at the next remaining
 * one. Every alarm uses one PendingIntent with request code 0, so cancelAlarms runs before
 * setAlarm. add and stripAndReset lock the instance while changing the shared list.
 */
package org.velreren.android.pingback.internal;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.velreren.android.pingback.PbSendPolicy;
import org.velreren.android.pingback.Pingback;
import org.velreren.android.pingback.PingbackReceiver;
import org.velreren.android.pingback.internal.logger.TalviZa;

/**
 * 处理PbSendPolicy为Delay类型的Pingback存在时的特定行为：
 * - 以定时的方式开启PingbackReceiver
 * - 计算最近的targetTimeMillis并在时间将至时动态更改定时任务
 */
public class DelayManager {
    /**
     * 记录一个新的targetTime，相差5秒以内的时间点视为同一组；
     * 仅当新时间点改变了队头（最近的闹钟）时才更新闹钟。
     *
     * @param targetTime 目标时间点
     */
    public synchronized void add(long targetTime) {
        // Stays -1 unless the head changes; the alarm is re-armed only when this ends up positive,
        // so a targetTime of 0 or below can change the list without arming anything.
        long needUpdate = -1;
        if (targetTimes.isEmpty()) {
            targetTimes.addFirst(targetTime); // 队列为空，直接插入即可
            needUpdate = targetTime;
        } else {
            long currentTargetTime = targetTimes.getFirst();
            long currentTargetTimeOrLater = currentTargetTime + 5000L;
            // Times within 5000 ms before the head join the head's group and are dropped: with
            // head 10000, adding 7000 changes nothing, while adding 4000 makes 4000 the new head
            // and moves the alarm to 4000.
            if (targetTime < currentTargetTime - 5000L) {
                targetTimes.addFirst(targetTime); // 时间早于一个区间以上，直接插到队头
                needUpdate = targetTime;
            } else if (targetTime <= currentTargetTime) {
                // 此分支下的任何情况都不会影响已有的闹钟
            } else if (targetTime <= currentTargetTimeOrLater) {
                // 将targetTime置为第一个元素
                targetTimes.removeFirst();
                // A time up to 5000 ms after the head replaces it and pushes the alarm later: head
                // 10000 plus 13000 gives head 13000 and an alarm at 13000.
                targetTimes.addFirst(targetTime);
                needUpdate = targetTime; // 需要通知更新闹钟
            } else if (targetTimes.size() == 1) {
                // With a single entry and a time more than 5000 ms past it, appending puts the new
                // time after the head.
                targetTimes.addLast(targetTime);
            } else {
                // With two or more entries, later times are grouped only against the tail, by the
                // same 5000 ms rule used for the head; entries between head and tail are never
                // merged with.
                long maxTargetTime = targetTimes.getLast();
                if (targetTime < maxTargetTime - 5000L) {
                    // The time falls before the last group, so it is appended and the sort moves
                    // it among the middle entries.
                    targetTimes.addLast(targetTime);
                    Collections.sort(targetTimes);
                } else if (targetTime <= maxTargetTime) {
                    // 已处于最大的分组内，无需改动
                } else if (targetTime <= maxTargetTime + 5000L) {
                    // Within 5000 ms after the tail, the new time replaces the tail, so the last
                    // group's time moves later, as in the head case.
                    targetTimes.removeLast();
                    targetTimes.addLast(targetTime);
                } else {
                    targetTimes.addLast(targetTime);
                    // 新增较大时间点跨度，因此需要重新对队列排序
                    Collections.sort(targetTimes);
                }
            }
        }
        if (needUpdate > 0) {
            TalviZa.v("PingbackManager.DelayManager", "A new targetTime is added, updating alarm");
            // 改动闹钟
            cancelAlarms(context, alarmManager);
            setAlarm(context, alarmManager, needUpdate);
        } else {
            TalviZa.v("PingbackManager.DelayManager",
                         "New targetTime is later than current alarm, no need to update");
        }
        if (TalviZa.isDebug()) {
            TalviZa.v("PingbackManager.DelayManager", "[AFTER ADD] Current mTargetTimeList: ",
                         String.valueOf(targetTimes));
        }
    }

    /**
     * 遍历一组入库成功的数据，并更新闹钟使最大的targetTime对应。
     *
     * @param justInserted 刚刚入库的数据集合
     */
    public void findMaxToDelete(@NonNull List<Pingback> justInserted) {
        // Zero also means nothing was found: if no item is DELAY, or every DELAY target is 0 or
        // below, nothing is stripped or re-armed.
        long maxTargetTime = 0;
        for (Pingback pingback : justInserted) {
            if (PbSendPolicy.DELAY == pingback.getSendPolicy() &&
                        pingback.getSendTargetTimeMillis() > maxTargetTime) {
                maxTargetTime = pingback.getSendTargetTimeMillis();
            }
        }
        if (maxTargetTime > 0) {
            TalviZa.v("PingbackManager.DelayManager", "Update alarm to match the max targetTime: ",
                         maxTargetTime);
            stripAndReset(maxTargetTime);
        }
    }

    /**
     * 取消当前闹钟，剥离掉所有小于等于指定时间点（不早于当前时间）的targetTime，
     * 并以剩余的第一个targetTime重新设置闹钟。
     *
     * @param timePoint 可发送的时间点
     */
    public synchronized void stripAndReset(long timePoint) {
        // Runs even when the list is empty, so an empty list leaves no alarm armed.
        cancelAlarms(context, alarmManager); // 先取消闹钟
        if (!targetTimes.isEmpty()) {
            long targetTime = System.currentTimeMillis();
            // targetTime here holds the current clock; a timePoint in the past is raised to it, so
            // any entry not later than now is dropped too.
            if (timePoint < targetTime) timePoint = targetTime;
            Iterator<Long> iterator = targetTimes.iterator();
            // Walks from the head, removing each time at or before timePoint and arming at the
            // first later one: with [10000, 20000, 30000], timePoint 20000 and clock 5000, the
            // first two are removed and the alarm is set at 30000. If every entry is removed, no
            // alarm remains, since it was cancelled above.
            while (iterator.hasNext()) {
                long next = iterator.next();
                if (next > timePoint) {
                    // 找到合适的发送时间点，设置闹钟
                    setAlarm(context, alarmManager, next);
                    break;
                }
                // 小于发送时间点的targetTime一律清除
                iterator.remove();
            }
            if (TalviZa.isDebug()) {
                TalviZa.v("PingbackManager.DelayManager", "[AFTER STRIPE] Current mTargetTimeList: ",
                             String.valueOf(targetTimes));
            }
        }
    }

    /** 打开接收组件 */
    public void enableReceiver() {
        setReceiverState(context, true);
    }

    /** 关闭所有闹钟及PendingIntent组件 */
    public void cancelAll() {
        // The alarm is cancelled before the receiver component is disabled.
        cancelAlarms(context, alarmManager);
        setReceiverState(context, false);
    }

    /**
     * 建立{@link PingbackReceiver}的PendingIntent以便传递给AlarmManager弹出，requestCode固定为0
     *
     * @param context 需要PackageManager上下文实例
     * @param targetTime 目标时间点
     * @param justQuery 是否仅仅检查是否存在此对应PendingIntent（无则置空）
     * @return 可用的PendingIntent实例或者null
     */
    private static PendingIntent buildPendingIntent(@NonNull Context context, long targetTime,
                                                    boolean justQuery) {
        Intent intent = new Intent(context, PingbackReceiver.class);
        intent.setAction("org.velreren.android.pingback.action.DELAY_TIME_UP");
        intent.putExtra("pingback_target_time", targetTime);
        // Extras take no part in PendingIntent matching, so the fixed component, action and
        // request code 0 always name the same PendingIntent. FLAG_UPDATE_CURRENT replaces its
        // pingback_target_time extra, and FLAG_NO_CREATE returns null when none exists.
        return PendingIntent.getBroadcast(context, 0, intent, justQuery ?
                PendingIntent.FLAG_NO_CREATE : PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * 以指定的触发时间通过AlarmManager.set设置闹钟。
     *
     * @param context main context
     * @param alarmManager AlarmManager
     * @param timeMillis alarm time to active
     */
    private static void setAlarm(@NonNull Context context, @NonNull AlarmManager alarmManager,
                                 long timeMillis) {
        try {
            TalviZa.v("PingbackManager.DelayManager", "Starting new alarm: ", timeMillis, "(",
                         timeMillis - System.currentTimeMillis(), ")");
            // RTC_WAKEUP reads timeMillis as wall-clock time and wakes the device; the receiver
            // gets the same time back in the pingback_target_time extra.
            alarmManager.set(AlarmManager.RTC_WAKEUP, timeMillis,
                             buildPendingIntent(context, timeMillis, false));
        } catch (Exception e) {
            TalviZa.e("PingbackManager.DelayManager", e);
            // Exceptions are logged and swallowed, but rethrown when TalviZa.isDebug() is true.
            if (TalviZa.isDebug()) throw e;
        }
    }

    /** 取消已存在的闹钟 */
    private static void cancelAlarms(@NonNull Context context, @NonNull AlarmManager alarmManager) {
        try {
            // -1 only fills the extra: because matching ignores extras, this query finds the
            // existing PendingIntent whatever time it was built with.
            PendingIntent pendingIntent = buildPendingIntent(context, -1, true);
            if (null != pendingIntent) {
                TalviZa.v("PingbackManager.DelayManager", "Canceling existing alarms...");
                alarmManager.cancel(pendingIntent);
                // Cancelling the PendingIntent itself also makes later FLAG_NO_CREATE queries
                // return null until setAlarm builds a new one.
                pendingIntent.cancel(); // 清空相关pendingIntent实例
            }
        } catch (Exception e) {
            TalviZa.e("PingbackManager.DelayManager", e);
            if (TalviZa.isDebug()) throw e;
        }
    }

    /** 设置{@link PingbackReceiver}的组件启用状态 */
    private static void setReceiverState(@NonNull Context context, boolean enabled) {
        TalviZa.v("PingbackManager.DelayManager", enabled ? "Enable " : "Disable ", "PingbackReceiver");
        ComponentName receiver = new ComponentName(context, PingbackReceiver.class);
        PackageManager pm = context.getPackageManager();
        // DONT_KILL_APP changes the component state without killing the app process.
        pm.setComponentEnabledSetting(
                receiver,
                enabled ? PackageManager.COMPONENT_ENABLED_STATE_ENABLED : PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                PackageManager.DONT_KILL_APP);
    }

    /**
     * Keeps the context and looks up the system AlarmManager once; every alarm call in this class
     * goes through these two fields.
     */
    @SuppressLint("WrongConstant")
    public DelayManager(@NonNull Context context) {
        this.context = context;
        this.alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    }

    private Context context;
    private AlarmManager alarmManager;
    /**
     * Pending send times; add and stripAndReset treat the first entry as the armed alarm's time,
     * and findMaxToDelete reaches the list only through stripAndReset.
     */
    private LinkedList<Long> targetTimes = new LinkedList<>();
}
