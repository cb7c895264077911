/*
 * Base for runnables that carry the pingbacks they act on, built either from a list or from one
 * pingback.
 */
package org.velreren.android.pingback.internal.executor;

import android.support.annotation.Nullable;

import java.util.Collections;
import java.util.List;

import org.velreren.android.pingback.Pingback;

public abstract class PingbackRunnable implements Runnable {
    protected final List<Pingback> mPingbackList;

    public PingbackRunnable(List<Pingback> pingbackList) {
        // The list reference is stored as given, not copied, and may be null.
        mPingbackList = pingbackList;
    }

    public PingbackRunnable(Pingback pingback) {
        // A single pingback becomes an immutable one-element list; a null pingback leaves the list
        // null, which getPingbacks then returns.
        if (pingback != null) {
            mPingbackList = Collections.singletonList(pingback);
        } else {
            mPingbackList = null;
        }
    }

    @Nullable
    public List<Pingback> getPingbacks() {
        return mPingbackList;
    }
}
