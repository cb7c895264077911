/*
 * Keeps jobs in memory in a TimeAwareQueue, gives each added job a negative id from a sequence,
 * and orders jobs by priority, then age, then id. Polling returns the head only once its delay has
 * passed; it stamps a retry time, bumps the run count and removes the job, so a retry means adding
 * it back. addReady reinserts a job as ready now.
 */
package jobqueue.timed;

import java.util.Collection;
import java.util.Comparator;

import org.velreren.basecore.jobquequ.JobQueue;
import org.velreren.basecore.jobquequ.JobHolder;
import org.velreren.basecore.jobquequ.MergedQueue;

/**
 * A JobQueue that is aware of time
 * It stores all information on memory and has no persistent layer.
 */
public class TimedJobQueue implements JobQueue {

    private TimeAwareQueue queue;
    // negative job ids
    private long sequence = Integer.MIN_VALUE;
    private final String queueName;
    private final long retryDelay;

    public TimedJobQueue(long retryDelay, String queueName) {
        this.queueName = queueName;
        this.retryDelay = retryDelay;
        // Field initializers run before this body, so comparator is already set here.
        queue = new TimeAwareQueue(5, comparator);
    }

    /**
     * JobHolders are sorted based on their priority / created time / id
     */
    public final Comparator<JobHolder> comparator = new Comparator<JobHolder>() {
        @Override
        public int compare(JobHolder lhs, JobHolder rhs) {
            // higher first
            int result = compareDescending(lhs.getPriority(), rhs.getPriority());
            if (result != 0) {
                return result;
            }
            // Negating the descending result puts older jobs first: created 100 against 200 gives
            // 1, negated to -1, so the job created at 100 leads.
            result = -compareLongDescending(lhs.getCreatedTime(), rhs.getCreatedTime());
            if (result != 0) {
                return result;
            }
            result = -compareLongDescending(lhs.getId(), rhs.getId());
            return result;
        }
    };

    private static int compareDescending(int lhs, int rhs) {
        if (lhs > rhs) {
            return -1;
        }
        if (rhs > lhs) {
            return 1;
        }
        return 0;
    }

    private static int compareLongDescending(long lhs, long rhs) {
        if (lhs > rhs) {
            return -1;
        }
        if (rhs > lhs) {
            return 1;
        }
        return 0;
    }

    @Override
    public long addReady(JobHolder job) {
        // Removing first and then setting the delay to Long.MIN_VALUE lets decideSet place the job
        // in S0 as ready now; its existing id is kept.
        remove(job);
        job.setDelayUntil(Long.MIN_VALUE);
        //store the job
        queue.insert(job);
        return job.getId();
    }

    @Override
    public void remove(JobHolder job) {
        queue.remove(job);
    }

    @Override
    public Long getNextRunTime(boolean isNetConnected) {
        // Peeks with no excluded groups and ignores connectivity; returns null when the queue is
        // empty.
        JobHolder nextJob = queue.peek(null);
        return nextJob == null ? null : nextJob.getDelayUntil();
    }

    @Override
    public int count() {
        return queue.size();
    }

    @Override
    public JobHolder getJobById(long id) {
        return queue.findJobById(id);
    }

    @Override
    public synchronized long add(JobHolder job) {
        job.setId(++sequence);
        //save the job
        queue.insert(job);
        return job.getId();
    }

    @Override
    public int getJobCounts(boolean isNetConnected, Collection<String> excludeGroups) {
        // One timestamp is shared so both sets are judged at the same instant.
        long nanoTime = System.nanoTime();
        return queue.countReadyJobsInSet(MergedQueue.SetId.S0, nanoTime, excludeGroups)
                .mergeWith(queue.countReadyJobsInSet(MergedQueue.SetId.S1, nanoTime, excludeGroups))
                .getCount();
    }

    @Override
    public JobHolder pollJob(boolean isNetConnected, Collection<String> excludeGroups) {
        JobHolder job = queue.peek(excludeGroups);
        if (job != null) {
            // A head still inside its delay yields null and stays queued.
            if (job.getDelayUntil() > System.nanoTime()) {
                return null;
            }
            // go to not ready
            job.setDelayUntil(System.nanoTime() + retryDelay);
            job.setRunCount(job.getRunCount() + 1);
            queue.remove(job);
        }
        return job;
    }
}
