/*
 * Creates the safe and the priority JobQueue from a context, a job id and a group id.
 */
package org.velreren.basecore.jobquequ;

import android.content.Context;

public interface JobQueueFactory {
    JobQueue createSafeQueue(Context context, Long jobId, String groupId);

    JobQueue createPriorityQueue(Context context, Long jobId, String groupId);
}
