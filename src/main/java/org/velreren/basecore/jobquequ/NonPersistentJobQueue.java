/*
 * Keeps jobs in memory in a PriorityJobQueue ordered by jobComparator, and numbers each added job
 * from a per-instance counter. Polling takes the first job not in an excluded group and hands it
 * out only if its delay has passed. A handed-out job gets delayMillis as its session id, has its
 * run count raised and is removed from the queue. resubmit puts a job back with its session id
 * reset to Long.MIN_VALUE. Ready counts merge sets S0 and S1 of the underlying queue, both
 * measured against one System.nanoTime() reading.
 */
package org.velreren.basecore.jobquequ;

import java.util.Collection;
import java.util.Comparator;

public class NonPersistentJobQueue implements JobQueue {

    private PriorityJobQueue jobQueue;
    private final long delayMillis;
    private final String queueName;
    /**
     * The counter is pre-incremented under the addJob lock, so the first id handed out is
     * Integer.MIN_VALUE + 1.
     */
    private long sequence = Integer.MIN_VALUE;


    public NonPersistentJobQueue(long _delayMillis, String queueName) {
        this.queueName = queueName;
        delayMillis = _delayMillis;
        jobQueue = new PriorityJobQueue(5, jobComparator);
    }

    private static int compareInts(int lhs, int rhs) {
        if (lhs > rhs) {
            return -1;
        } else if (rhs > lhs) {
            return 1;
        } else return 0;
    }

    private static int compareLongs(long lhs, long rhs) {
        if (lhs > rhs) {
            return -1;
        } else if (rhs > lhs) {
            return 1;
        } else {
            return 0;
        }
    }

    /**
     * compareInts and compareLongs both put larger values first, so higher priority wins. The
     * created-time and id results are negated back, so a job created at 100 comes before one
     * created at 200.
     */
    public final Comparator<JobHolder> jobComparator = new Comparator<JobHolder>() {
        @Override
        public int compare(JobHolder lhs, JobHolder rhs) {
            int priority = compareInts(lhs.getPriority(), rhs.getPriority());
            if (priority != 0) {
                return priority;
            }
            int timeNs = compareLongs(lhs.getCreatedTime(), rhs.getCreatedTime());
            if (timeNs != 0) {
                return -timeNs;
            }
            int idComparison = compareLongs(lhs.getId(), rhs.getId());
            return -idComparison;
        }
    };

    @Override
    public long resubmit(JobHolder jobHolder) {
        remove(jobHolder);
        jobHolder.setRunningSessionId(Long.MIN_VALUE);
        jobQueue.addJob(jobHolder);
        return jobHolder.getId();
    }

    @Override
    public void remove(JobHolder job) {
        jobQueue.removeJob(job);
    }

    @Override
    public Long peekNextTime(boolean running) {
        JobHolder jobHolder = jobQueue.pollJob(null);
        return jobHolder == null ? null : jobHolder.getDelayUntilNs();
    }

    @Override
    public int count() {
        return jobQueue.size();
    }

    @Override
    public JobHolder getJobById(long id) {
        return jobQueue.getJobById(id);
    }


    @Override
    public synchronized long addJob(JobHolder job) {
        //ensure id
        job.setId(++sequence);
        jobQueue.addJob(job);
        return job.getId();
    }

    @Override
    public int countReadyJobs(boolean running, Collection<String> excludeGroups) {
        long now = System.nanoTime();
        JobCounts set = jobQueue.countReadyJobs(MergedQueue.SetId.S0, now, excludeGroups);
        set = set.mergeWith(jobQueue.countReadyJobs(MergedQueue.SetId.S1, now, excludeGroups));
        return set.getCount();
    }

    @Override
    public JobHolder pollReadyJob(boolean running, Collection<String> excludeGroups) {
        JobHolder next = jobQueue.pollJob(excludeGroups);
        if (next != null) {
            // 验证任务执行的时机
            if (next.getDelayUntilNs() > System.nanoTime()) {
                // A head job that is not yet due yields null and stays in the queue.
                return null;
            }
            next.setRunningSessionId(delayMillis);
            // 运行次数加一
            next.setRunCount(next.getRunCount() + 1);
            jobQueue.removeJob(next);
        }
        return next;
    }
}
