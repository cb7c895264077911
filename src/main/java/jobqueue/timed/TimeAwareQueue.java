/*
 * Splits an in-memory merged job queue into two sets: S0 holds jobs whose delay had passed when
 * they were placed, and S1 holds delayed jobs ordered by next run time before the base comparator.
 * Readiness is judged by System.nanoTime, so delays must use that clock, and ready counts always
 * need an explicit time.
 */
package jobqueue.timed;

import java.util.Collection;
import java.util.Comparator;

import org.velreren.basecore.jobquequ.JobCounts;
import org.velreren.basecore.jobquequ.JobHolder;
import org.velreren.basecore.jobquequ.JobSet;
import org.velreren.basecore.jobquequ.MergedQueue;
import org.velreren.basecore.jobquequ.NextTimeComparator;
import org.velreren.basecore.jobquequ.NonPersistentJobSet;
import org.velreren.basecore.jobquequ.ReadyFirstComparator;

public class TimeAwareQueue extends MergedQueue {

    public TimeAwareQueue(int capacity, Comparator<JobHolder> comparator) {
        super(capacity, comparator, new ReadyFirstComparator(comparator));
    }

    @Override
    public JobCounts countReadyJobs(Collection<String> excludeGroups) {
        // S1 readiness depends on a clock, so callers must use countReadyJobsAt instead.
        throw new UnsupportedOperationException("cannot call time aware priority queue's count ready jobs w/o providing a time");
    }

    @Override
    public JobCounts countReadyJobsAt(long now, Collection<String> excludeGroups) {
        // Every S0 job counts as ready, while S1 jobs count only if they are ready at now.
        return super.countJobsInSet(SetId.S0, excludeGroups).mergeWith(super.countReadyJobsInSet(SetId.S1, now, excludeGroups));
    }

    @Override
    protected JobSet createJobSet(SetId setId, int capacity, Comparator<JobHolder> comparator) {
        if (setId == SetId.S0) {
            return new NonPersistentJobSet(comparator);
        }
        return new NonPersistentJobSet(new NextTimeComparator(comparator));
    }

    @Override
    public MergedQueue.SetId decideSet(JobHolder jobHolder) {
        if (jobHolder.getDelayUntil() <= System.nanoTime()) {
            return SetId.S0;
        }
        return SetId.S1;
    }
}
