/*
 * Callbacks for observing pingbacks: when one is added, when it is handled together with its
 * trigger, and when a list succeeds or fails, plus a name and start and reset hooks.
 */
package org.velreren.android.pingback.internal.monitor;

import android.support.annotation.Nullable;

import java.util.List;

import org.velreren.android.pingback.PbTrigger;
import org.velreren.android.pingback.Pingback;

/**
 * Interface for monitoring the lifecycle of Pingback.
 *
 */
public interface IPingbackMonitor {

    String getName();

    void start();

    void reset();

    void onAdd(@Nullable Pingback pingback);

    void onHandlePingback(@Nullable Pingback pingback, PbTrigger trigger);

    void onSuccess(List<Pingback> pingbackList);

    void onFailure(List<Pingback> pingbackList);
}
