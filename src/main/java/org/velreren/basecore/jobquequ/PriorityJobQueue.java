package org.velreren.basecore.jobquequ;

import java.util.Collection;
import java.util.Comparator;

/**
 * In-memory priority queue of jobs, split by time: S0 holds the jobs that could run when they were
 * added (in the given order), S1 the delayed ones (earliest delay first). A ready job is taken
 * before a delayed one; a delayed job whose time has come competes by the given order.
 */
public class PriorityJobQueue extends MergedQueue {

    public PriorityJobQueue(int initialCapacity, Comparator<JobHolder> comparator) {
        super(initialCapacity, comparator, new ReadyFirstComparator(comparator));
    }

    @Override
    protected SetId decideQueue(JobHolder jobHolder) {
        return jobHolder.getDelayUntilNs() <= System.nanoTime() ? SetId.S0 : SetId.S1;
    }

    @Override
    protected JobSet createQueue(SetId setId, int initialCapacity, Comparator<JobHolder> comparator) {
        if (setId == SetId.S0) {
            return new NonPersistentJobSet(comparator);
        }
        return new NonPersistentJobSet(new NextTimeComparator(comparator));
    }

    @Override
    public JobCounts countReadyJobs(SetId setId, long now, Collection<String> excludeGroups) {
        if (setId == SetId.S0) {
            return queue0.getJobCounts(excludeGroups);
        }
        // delayed jobs count once their time is before now
        return queue1.getDelayedJobCounts(now, excludeGroups);
    }
}
