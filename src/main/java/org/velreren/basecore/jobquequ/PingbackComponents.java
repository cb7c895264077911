package org.velreren.basecore.jobquequ;

import android.util.Log;

/**
 * The job queue's warnings: a warning (an inconsistency the queue found and let pass) is written
 * to the log under the queue's tag.
 */
class PingbackComponents {

    private static final String TAG = "JobQueue";

    static void warn(String text) {
        Log.w(TAG, text);
    }
}
