/*
 * Tracks one scheduled task together with its creation time and moves it through polling states by
 * age. Each ScheduledState supplies a period, and END returns -1 to mean stop. A caller passes the
 * current time in milliseconds to checkOvertime and can then read isStateChanged and getState to
 * see whether the period differs from the one before. setFuture must be called before
 * checkOvertime, which logs the future's toString().
 */
package com.iqiyi.kepler.push.obvetra.dual;

import logging5.PushLogger;

import java.util.Random;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class ObveTraDualScheduledFuture {
    public static enum ScheduledState {
        /**
         * nextInt(10) gives 0..9, and % 8 folds 8 and 9 onto 0 and 1, so 3 and 4 are twice as
         * likely as the other values; for example 9 % 8 + 3 = 4.
         */
        INIT{
            @Override
            public int period() {
                //随机周期，取值3-10
                return new Random().nextInt(10) % 8 + 3;
            }
        },
        OVER_THIRTY_MINUTES{
            @Override
            public int period() {
                return 10;
            }
        },
        OVER_TWO_HOURS{
            @Override
            public int period() {
                return 60;
            }
        },
        END{
            @Override
            public int period() {
                //-1表示停止
                return -1;
            }
        },
        ;
        public abstract int period();
    }

    private final long createdTime;
    private ScheduledFuture<?> future = null;
    private ScheduledState state ;
    /**
     * Set to false at the start of each checkOvertime and to true only when that call moves to a
     * different state.
     */
    private boolean stateChanged = false;
    public ObveTraDualScheduledFuture(long time) {
        createdTime = time;
        state = ScheduledState.INIT;
    }

    /**
     * Setting the same state again leaves stateChanged false.
     */
    private void setState(ScheduledState s) {
        if (!state.equals(s)) {
            stateChanged = true;
            state = s;
        }
    }

    public ScheduledFuture<?> getFuture() {
        return future;
    }

    public ScheduledState getState() {
        return state;
    }

    public boolean isStateChanged() {
        return stateChanged;
    }

    /**
     * Thresholds are tested from longest to shortest, so each age matches only its highest band.
     * For example, 45 minutes gives OVER_THIRTY_MINUTES, and 3 hours gives OVER_TWO_HOURS. Under
     * 30 minutes the state is left as it was.
     */
    public void checkOvertime(long currentTime) {
        long overtime = currentTime - createdTime;
        // future is dereferenced here, so a null future throws before any state is updated.
        PushLogger.debug("ObveTraDualScheduledFuture", "pushMesssage: " + this.future.toString() +
                ", overtime: " + TimeUnit.MILLISECONDS.toMinutes(overtime) + "minutes, in thread:" +
                android.os.Process.myTid());

        //按超时时长切换状态：满一天停止，满两小时、满半小时分别切换周期
        stateChanged = false;
        if (TimeUnit.MILLISECONDS.toDays(overtime) >= 1) {
            setState(ScheduledState.END);
            return;
        }
        if (TimeUnit.MILLISECONDS.toMinutes(overtime) >= 120){
            setState(ScheduledState.OVER_TWO_HOURS);
            return;
        }
        if (TimeUnit.MILLISECONDS.toMinutes(overtime) >= 30){
            setState(ScheduledState.OVER_THIRTY_MINUTES);
            return;
        }
    }

    public void setFuture(ScheduledFuture<?> future) {
        this.future = future;
    }
}
