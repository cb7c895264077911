/*
 * Builds the set of active pingback monitors.
 */
package org.velreren.android.pingback.internal.monitor;

import android.support.annotation.NonNull;

import java.util.LinkedList;
import java.util.List;

/**
 * Manager of all pingback monitors
 */
public class Monitors {
    private Monitors() {
    }

    @NonNull
    public static List<IPingbackMonitor> get() {
        List<IPingbackMonitor> list = new LinkedList<>();
        list.add(new LogMonitor());
        return list;
    }
}
