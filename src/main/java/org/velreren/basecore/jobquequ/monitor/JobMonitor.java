/*
 * Lazily creates one shared monitor, which exposes a synchronized method that accepts a wait-time
 * record for each job.
 */
package org.velreren.basecore.jobquequ.monitor;

import java.util.ArrayList;
import java.util.List;

public class JobMonitor {

    /**
     * Volatile so that the unlocked first check in getInstance sees a fully constructed object.
     */
    private static volatile JobMonitor instance = null;

    private JobMonitor() {
    }

    public static JobMonitor getInstance() {
        if (instance == null) {
            synchronized (JobMonitor.class) {
                // The second check inside the lock stops two racing threads from each creating
                // their own instance.
                if (instance == null) {
                    instance = new JobMonitor();
                }
            }
        }
        return instance;
    }

    public static final String TAG = "ThreadMonitor";
    private List<JobStatByWaitTime> waitTimeStats = new ArrayList<>();
    private int count = 0;

    public synchronized void monitor(JobStatByWaitTime info) {
        // Intentionally does nothing: statistics collection is disabled.
    }

}
