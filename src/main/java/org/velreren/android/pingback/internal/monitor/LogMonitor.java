package org.velreren.android.pingback.internal.monitor;

import android.support.annotation.Nullable;

import java.util.List;

import org.velreren.android.pingback.PbTrigger;
import org.velreren.android.pingback.Pingback;
import org.velreren.android.pingback.internal.logger.TalviZa;

/**
 * The monitor that writes each step of a pingback's life to the pingback log, in debug mode only.
 */
public class LogMonitor implements IPingbackMonitor {

    private static final String TAG = "PingbackManager.LogMonitor";

    @Override
    public String getName() {
        return "LogMonitor";
    }

    @Override
    public void start() {
        if (TalviZa.isDebug()) {
            TalviZa.d(TAG, "start");
        }
    }

    @Override
    public void reset() {
        if (TalviZa.isDebug()) {
            TalviZa.d(TAG, "reset");
        }
    }

    @Override
    public void onAdd(@Nullable Pingback pingback) {
        if (pingback != null && TalviZa.isDebug()) {
            TalviZa.d(TAG, "add: ", pingback.getUrl());
        }
    }

    @Override
    public void onHandlePingback(@Nullable Pingback pingback, PbTrigger trigger) {
        if (pingback != null && TalviZa.isDebug()) {
            TalviZa.d(TAG, "handle (", trigger, "): ", pingback.getUrl());
        }
    }

    @Override
    public void onSuccess(List<Pingback> pingbackList) {
        if (TalviZa.isDebug()) {
            TalviZa.d(TAG, "sent: ", pingbackList == null ? 0 : pingbackList.size());
        }
    }

    @Override
    public void onFailure(List<Pingback> pingbackList) {
        if (TalviZa.isDebug()) {
            TalviZa.w(TAG, "failed: ", pingbackList == null ? 0 : pingbackList.size());
        }
    }
}
