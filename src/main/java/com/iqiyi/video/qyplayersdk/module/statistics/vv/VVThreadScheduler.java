package com.iqiyi.video.qyplayersdk.module.statistics.vv;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The one background thread the VV statistics of every player run on: tasks run one at a time in
 * the order they were handed in, so the events of a play are recorded in the order they happened.
 */
public final class VVThreadScheduler {

    private static final VVThreadScheduler INSTANCE = new VVThreadScheduler();

    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "VVThreadScheduler");
        thread.setDaemon(true);
        return thread;
    });

    private VVThreadScheduler() {
    }

    public static VVThreadScheduler get() {
        return INSTANCE;
    }

    public void execute(Runnable task) {
        mExecutor.execute(task);
    }
}
