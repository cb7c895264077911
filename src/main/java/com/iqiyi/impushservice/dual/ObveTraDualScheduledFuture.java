/*
 * Measures how long it has been since a base time and maps that to a schedule state, and each
 * state supplies a period. The caller builds the object with a start time and must attach a
 * ScheduledFuture before calling updateOvertimeState. After each update, isStateChanged reports
 * whether that call moved the state. Elapsed time below 30 minutes leaves the state as it is, from
 * 30 minutes gives OVER_THIRTY_MINUTES, from 120 minutes gives OVER_TWO_HOURS, and from one day
 * gives END.
 */
package com.iqiyi.impushservice.dual;

import android.os.Process;

import logging5.PushLogger;

import java.util.Random;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class ObveTraDualScheduledFuture {

    public enum ScheduledState {
        INIT {
            @Override
            public int period() {
                Random random = new Random();
                // nextInt(10) gives 0 to 9, and % 8 turns 8 into 0 and 9 into 1. The result is
                // therefore 3 to 10, and 3 and 4 are twice as likely as the others.
                return random.nextInt(10) % 8 + 3;
            }
        },
        OVER_THIRTY_MINUTES {
            @Override
            public int period() {
                return 10;
            }
        },
        OVER_TWO_HOURS {
            @Override
            public int period() {
                return 60;
            }
        },
        END {
            @Override
            public int period() {
                return -1;
            }
        };

        public abstract int period();
    }

    private final long baseTime;
    private ScheduledFuture<?> scheduledFuture = null;
    private ScheduledState state;
    /**
     * This reflects only the most recent updateOvertimeState call.
     */
    private boolean stateChanged = false;

    public ObveTraDualScheduledFuture(long currentTime) {
        baseTime = currentTime;
        state = ScheduledState.INIT;
    }

    private void setState(ScheduledState state) {
        // The flag is raised only on a real transition, so setting the current state again leaves
        // it false.
        if (!this.state.equals(state)) {
            this.stateChanged = true;
            this.state = state;
        }
    }

    public ScheduledFuture<?> getScheduledFuture() {
        return scheduledFuture;
    }

    public ScheduledState getState() {
        return state;
    }

    public boolean isStateChanged() {
        return stateChanged;
    }

    public void updateOvertimeState(long currentTime) {
        long overtime = currentTime - baseTime;
        // This dereferences scheduledFuture, so setScheduledFuture must be called before any
        // update.
        String tag = scheduledFuture.toString();
        PushLogger.debug("ObveTraDualScheduledFuture", "pushMesssage: " + tag + ", overtime: " +
                TimeUnit.MILLISECONDS.toMinutes(overtime) + "minutes, in thread:" + Process.myTid());
        // The flag is cleared first, so a call that ends in the same state reports false.
        stateChanged = false;
        // toDays truncates. For example, 23h59m gives 0 days, then 1439 minutes, which is at least
        // 120, so the state becomes OVER_TWO_HOURS.
        if (TimeUnit.MILLISECONDS.toDays(overtime) >= 1) {
            setState(ScheduledState.END);
        } else {
            long minutes = TimeUnit.MILLISECONDS.toMinutes(overtime);
            if (minutes >= 120L) {
                setState(ScheduledState.OVER_TWO_HOURS);
            } else if (minutes >= 30L) {
                setState(ScheduledState.OVER_THIRTY_MINUTES);
            }
        }
    }

    public void setScheduledFuture(ScheduledFuture<?> scheduledFuture) {
        this.scheduledFuture = scheduledFuture;
    }
}
