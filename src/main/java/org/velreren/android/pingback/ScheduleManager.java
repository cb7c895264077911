/*
 * Keeps an ascending list of wall-clock times at which delayed pingbacks should be flushed and
 * drives a background Handler that holds at most one pending target-time message. addTargetTime
 * merges a new time into the list using 5-second windows and rearms that message; updateAlarm and
 * scheduleFromPingbacks drop times that have passed and arm the next one. When a message fires,
 * ScheduleHandler checks connectivity and calls into the DefaultPingbackManager returned by
 * PingbackManager.getInstance(). Two sweep messages are debounced independently by removing any
 * pending copy before reposting. The list is touched only from the synchronized methods; the
 * handler thread reads only the message it receives.
 */
package org.velreren.android.pingback;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.os.SystemClock;

import logging.Logger2;
import pingback4.PingbackConfig;
import app.pingback9.AppContextHolder;
import app.util3.NetworkTypeHelper;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

class ScheduleManager {
    private static final String TAG_PINGBACK_MANAGER = "PingbackManager.ScheduleManager";
    /**
     * Message codes handled by ScheduleHandler; the target-time message carries its cutoff time as
     * a boxed Long in obj.
     */
    private static final int MSG_TARGET_TIME = 1;
    private static final int MSG_TARGET_SWEEP = 2;
    private static final int MSG_TARGET_SWEEP_MMKV = 3;

    /**
     * Wall-clock times in milliseconds, kept ascending by addTargetTime; guarded by this object's
     * monitor through the synchronized methods.
     */
    private LinkedList<Long> targetTimeList = new LinkedList<>();
    private Handler handler;

    ScheduleManager() {
        // Background-priority thread so the timed callbacks run off the caller's thread; the
        // handler is bound to its looper.
        HandlerThread handlerThread = new HandlerThread("pb-delay-handler", Process.THREAD_PRIORITY_BACKGROUND);
        handlerThread.start();
        handler = new ScheduleHandler(handlerThread.getLooper());
    }

    private void cancelPendingAlarm() {
        if (Logger2.isDebug()) {
            Logger2.verbose(TAG_PINGBACK_MANAGER, "Removing previous messages...");
        }
        // Only the target-time message is removed; pending sweep messages are left alone.
        handler.removeMessages(MSG_TARGET_TIME);
    }

    /**
     * Converts a wall-clock target into the handler's uptime base by adding the wall-clock delay
     * to SystemClock.uptimeMillis(); e.g. a target 10,000 ms ahead fires at uptime + 10,000. A
     * target already passed gives a negative delay, so the message is delivered as soon as the
     * looper reaches it.
     */
    private void scheduleAlarm(long targetTime) {
        long currentTime = System.currentTimeMillis();
        long delay = targetTime - currentTime;

        if (Logger2.isDebug()) {
            Logger2.verbose(TAG_PINGBACK_MANAGER, "Schedule next alarm: ", targetTime, "(", delay, ")");
        }

        Message message = handler.obtainMessage(MSG_TARGET_TIME, targetTime);
        handler.sendMessageAtTime(message, SystemClock.uptimeMillis() + delay);
    }

    // Returns the first queued time beyond the next 500 ms, dropping earlier ones.
    // If every queued time was dropped, a time 2.5 s from now is returned; 0 if none was queued.
    private long nextTargetTime() {
        long currentMillis = System.currentTimeMillis();

        long window = currentMillis;
        window += 500L;

        // Example with now = 1,000 (window 1,500): list [1,200, 3,000] drops 1,200 and returns
        // 3,000; list [1,200] drops it, empties, and returns 3,500.
        while (!targetTimeList.isEmpty()) {
            long nextTargetTime = targetTimeList.getFirst();
            if (nextTargetTime > window) {
                return nextTargetTime;
            }

            targetTimeList.removeFirst();

            if (targetTimeList.isEmpty()) {
                return currentMillis + 2500L;
            }
        }

        return 0L;
    }

    /**
     * Add a new `targetTime` to the list of targetTime and reconstruct the future alarm.
     *
     * A threshold decides if the new target time can be merged into an existing timer
     * at the head or the tail of `targetTimeList`. If it can't be merged, it is queued as a new timer.
     *
     * @param targetTime time to query data
     */
    public synchronized void addTargetTime(long targetTime) {
        // Worked cases with head first = 10,000: 4,000 goes in as the new head and the alarm moves
        // to it; 12,000 replaces the head and the alarm moves to 12,000; 20,000 is appended;
        // 7,000, which lies within 5 s before the head, is not queued at all.
        long nextAlarm;
        // The new time becomes the only entry and the alarm target.
        if (targetTimeList.isEmpty()) {
            // No target time is pending
            targetTimeList.addFirst(targetTime);
            nextAlarm = targetTime;

        } else {
            // check queued time stamps
            long first = targetTimeList.getFirst();

            // A new time up to 5 s after the head is folded into the head's alarm instead of
            // adding a separate one.
            long tail = first + 5000L;
            if (targetTime < first - 5000L) {
                // new timer too advanced
                targetTimeList.addFirst(targetTime);
                nextAlarm = targetTime;

            } else if (targetTime > first) {
                // Replacing the head pushes its alarm later by up to 5 s so nearby delayed
                // pingbacks are picked up together.
                if (targetTime <= tail) {
                    // merge into current timer
                    targetTimeList.removeFirst();
                    targetTimeList.addFirst(targetTime);
                    nextAlarm = targetTime;

                } else if (targetTimeList.size() == 1) {
                    targetTimeList.addLast(targetTime);
                    // next alarm is decided already
                    nextAlarm = -1L;

                } else {
                    // Against the tail: more than 5 s before it, append and sort; up to 5 s after
                    // it, replace it; more than 5 s after it, append; anywhere else within 5 s at
                    // or before the tail, nothing is queued.
                    long last = targetTimeList.getLast();

                    // A time far before the tail is appended and the list sorted again, so it
                    // stays in ascending order.
                    if (targetTime < last - 5000L) {
                        // new timer too early
                        targetTimeList.addLast(targetTime);
                        Collections.sort(targetTimeList);
                        // next alarm is decided already
                        nextAlarm = -1L;

                    } else if (targetTime > last) {
                        if (targetTime <= last + 5000L) {
                            targetTimeList.removeLast();
                            targetTimeList.addLast(targetTime);
                            // next alarm is decided already
                            nextAlarm = -1L;

                        } else {
                            targetTimeList.addLast(targetTime);
                            // Sorting here keeps the list in ascending order.
                            Collections.sort(targetTimeList);
                            // next alarm is decided already
                            nextAlarm = -1L;
                        }
                    } else {
                        // next alarm is decided already
                        nextAlarm = -1L;
                    }
                }
            } else {
                // next alarm is decided already
                nextAlarm = -1L;
            }
        }

        // A positive nextAlarm means the head changed, so the alarm is rearmed directly to it.
        if (nextAlarm > 0L) {
            if (Logger2.isDebug()) {
                Logger2.verbose(TAG_PINGBACK_MANAGER, "New targetTime added.");
            }
            cancelPendingAlarm();
            scheduleAlarm(nextAlarm);
        } else {
            if (Logger2.isDebug()) {
                Logger2.verbose(TAG_PINGBACK_MANAGER, "No need to update alarm.");
            }

            // Otherwise the alarm is rebuilt from nextTargetTime, which also prunes entries at or
            // within 500 ms of now.
            long nextTime = nextTargetTime();
            if (nextTime > 0L) {
                cancelPendingAlarm();
                scheduleAlarm(nextTime);
            }
        }

        if (Logger2.isDebug()) {
            Logger2.verbose(TAG_PINGBACK_MANAGER, "[AFTER ADD] Current mTargetTimeList: ", String.valueOf(targetTimeList));
        }
    }

    /**
     * Takes the largest send target among delayed pingbacks and passes it to updateAlarm, so every
     * queued time up to it is discarded. Example: list [5,000, 9,000, 14,000] and max 9,000 leave
     * [14,000] and arm it. An empty list or one with no delayed pingback leaves the max at 0 and
     * changes nothing.
     */
    void scheduleFromPingbacks(List<Pingback> pingbacks) {

        long maxTargetTime = 0L;
        for (Pingback pingback : pingbacks) {
            if (pingback.isDelay() && pingback.getSendTargetTimeMillis() > maxTargetTime) {
                maxTargetTime = pingback.getSendTargetTimeMillis();
            }
        }

        if (maxTargetTime > 0L) {
            Logger2.verbose(TAG_PINGBACK_MANAGER, "Update alarm to match the max targetTime: ", maxTargetTime);
            updateAlarm(maxTargetTime);
        }
    }

    public Handler getHandler() {
        return handler;
    }

    /**
     * Removing first makes repeated calls debounce: only the last request fires, after the
     * interval PingbackConfig gives for this reason.
     */
    public void scheduleSweep(String reason) {
        handler.removeMessages(MSG_TARGET_SWEEP);
        handler.sendEmptyMessageDelayed(MSG_TARGET_SWEEP, PingbackConfig.
                getSweepDeliverInterval(reason));
    }

    /**
     * Same debouncing for the MMKV sweep; it is independent of the other sweep message.
     */
    public void scheduleMmkvSweep(String reason) {
        handler.removeMessages(MSG_TARGET_SWEEP_MMKV);
        handler.sendEmptyMessageDelayed(MSG_TARGET_SWEEP_MMKV, PingbackConfig.
                getSweepDeliverInterval(reason));
    }

    /**
     * Cancelling first means an empty list, or one whose entries have all passed, ends with no
     * pending alarm.
     */
    synchronized void updateAlarm(long currentTime) {
        cancelPendingAlarm();

        if (targetTimeList.isEmpty()) {
            return;
        }
        long now = System.currentTimeMillis();
        if (currentTime < now) {
            // Never start from a time in the past
            currentTime = now;
        }

        // The list is ascending, so entries at or before the cutoff are removed from the front
        // until the first later one, which is armed.
        Iterator<Long> iterator = targetTimeList.iterator();
        while (iterator.hasNext()) {
            long targetTime = iterator.next();
            if (targetTime > currentTime) {
                scheduleAlarm(targetTime);
                break;
            } else {
                iterator.remove();
            }
        }

        if (Logger2.isDebug()) {
            Logger2.verbose(TAG_PINGBACK_MANAGER, "Current queued timestamp: ",
                    String.valueOf(targetTimeList));
        }
    }

    /**
     * Static nested class, so it keeps no reference to the ScheduleManager; every method runs on
     * the handler thread.
     */
    private static final class ScheduleHandler extends Handler {

        /**
         * Returns null when the dispatcher is some other implementation, in which case each
         * message is ignored.
         */
        private DefaultPingbackManager getCallback() {
            PingbackDispatcher pingbackManager = PingbackManager.getInstance();
            return pingbackManager instanceof DefaultPingbackManager
                    ? (DefaultPingbackManager) pingbackManager : null;
        }

        private void handleTargetTime(Message message) {
            // While offline the message is consumed with no action; nothing here posts it again.
            if (NetworkTypeHelper.isNetworkConnected(AppContextHolder.getAppContext())) {
                Long arg = (Long) message.obj;
                // A message without a Long in obj uses the current time as the cutoff.
                if (arg == null) {
                    arg = System.currentTimeMillis();
                }

                DefaultPingbackManager callback = getCallback();
                if (callback != null) {
                    callback.cleanUpBefore(arg);
                }
            }
        }

        private void handleSweep() {
            if (NetworkTypeHelper.isNetworkConnected(AppContextHolder.getAppContext())) {
                DefaultPingbackManager callback = getCallback();
                if (callback != null) {
                    // The two sweeps differ only in the key passed to removeStorageKey.
                    callback.removeStorageKey("Sweep_Deliver_From_Delay_HandleSweeping");
                }
            }
        }

        private void handleSweepMmkv() {
            if (NetworkTypeHelper.isNetworkConnected(AppContextHolder.getAppContext())) {
                DefaultPingbackManager callback = getCallback();
                if (callback != null) {
                    callback.removeStorageKey("Sweep_Deliver_From_Delay_HandleSweepingMmkv");
                }
            }
        }

        private ScheduleHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message message) {
            if (message.what == MSG_TARGET_TIME) {
                handleTargetTime(message);
            } else if (message.what == MSG_TARGET_SWEEP) {
                handleSweep();
            } else if (message.what == MSG_TARGET_SWEEP_MMKV) {
                handleSweepMmkv();
            }
        }
    }
}
