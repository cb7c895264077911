/*
 * Holds the sleep timer's state: its type, whether it is active, its end time and how many
 * episodes have finished. start records the duration, computes the end time from the wall clock
 * and calls refreshAlarm. refreshAlarm schedules a WorkManager alarm for fixed timers and cancels
 * it for episode types or an inactive timer. checkEpisodeEnd decides the stops for episode-based
 * timers.
 */
package com.iqiyi.videoview.module.audiomode;

import android.content.Context;

public class PlayerSleepTimer {
    private Context context;

    private boolean started = false;

    private int durationMillis;
    private long endTimeMillis;

    public void cancelAlarm() {
        if (alarmWorkManager != null) {
            alarmWorkManager.cancelSleepAlarm();
        }
    }

    private PlayerSleepAlarmWorkManager alarmWorkManager;

    private void createAlarmWorkManager(Context context) {
        alarmWorkManager = new PlayerSleepAlarmWorkManager(context);
    }

    public PlayerSleepTimer(Context context) {
        this.context = context.getApplicationContext();
    }

    public long getEndTimeMillis() {
        return endTimeMillis;
    }

    public TimerType getTimerType() {
        return timerType;
    }


    public enum TimerType {
        NOSTART,
        EPISODEEND, SECONDEPISODEEND,
        MINITES30, MINITES60,MINITES90
    }

    private TimerType timerType = TimerType.NOSTART;



    private boolean active;

    private int episodeCount = 0;

    /**
     * Returns true when playback should stop. Statuses 1, 2 and 4 reset the count and return
     * false. EPISODEEND stops at the first other check. For SECONDEPISODEEND, the first check with
     * kenei false counts one episode and returns false, and the next check returns true; a check
     * with kenei true adds nothing to the count.
     */
    public boolean checkEpisodeEnd(boolean kenei, int playerStatus) {
        if (!active) return false;

        // 这几种状态下重置已播集数
        if (playerStatus == 1 ||
                playerStatus == 2 ||
                playerStatus == 4
        ) {
            episodeCount = 0;
            return false;
        }

        if (getTimerType() == TimerType.EPISODEEND) {
            return true;
        }

        if (getTimerType() == TimerType.SECONDEPISODEEND) {
            if (episodeCount > 0) {
                return true;
            }

            if (!kenei) {
                episodeCount++;
            }

        }

        return false;
    }

    public static int sleepMode;

    public static int defaultSleepMode = 1;

    public boolean isEpisodeEndType() {
        return getTimerType() == TimerType.EPISODEEND || getTimerType() == TimerType.SECONDEPISODEEND;
    }


    public boolean isActive() {
        return active;
    }

    /**
     * Also resets the episode count, so a restarted episode timer counts from zero.
     */
    public void start(int durationMillis) {
        this.durationMillis = durationMillis;
        this.active = true;

        endTimeMillis = System.currentTimeMillis() + durationMillis;
        episodeCount = 0;

        refreshAlarm();
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    /**
     * Creates the alarm manager lazily, only when a fixed timer first needs one; MINITES30 with
     * 1800000 schedules work 1800000 ms ahead.
     */
    public void refreshAlarm() {

        if (isEpisodeEndType() || !isActive()) {
            if (alarmWorkManager != null) {
                alarmWorkManager.cancelSleepAlarm();
            }
            return;
        }

        if (alarmWorkManager == null) {
            createAlarmWorkManager(context);
        }

        alarmWorkManager.scheduleAlarm(durationMillis);
    }

    public void setTimerType(TimerType timerType) {
        this.timerType = timerType;
    }

}
