/*
 * Wraps another JobQueue and remembers its total count and next-run time, so repeated queries skip
 * the wrapped queue. Every change made from outside (add, remove, resubmit) clears both cached
 * values before delegating. pollReadyJob instead keeps the count in step by lowering it by one,
 * and drops only the next time. The cached count also lets ready-job queries return at once when
 * the queue is known to be empty. Lookups by id always go straight through.
 */
package org.velreren.basecore.jobquequ;

import java.util.Collection;

public class CachedJobQueue implements JobQueue {
    JobQueue queue;
    private QueueCache cache;

    public CachedJobQueue(JobQueue queue) {
        this.queue = queue;
        this.cache = new QueueCache();
    }

    @Override
    public long resubmit(JobHolder jobHolder) {
        cache.clear();
        return queue.resubmit(jobHolder);
    }

    @Override
    public void remove(JobHolder jobHolder) {
        cache.clear();
        queue.remove(jobHolder);
    }

    @Override
    public Long peekNextTime(boolean isExcluded) {
        // Only one next time is kept, tagged with the flag it was fetched for. A call with the
        // other flag refetches and overwrites it, so alternating true and false queries each reach
        // the wrapped queue.
        if (cache.cachedNextTime == null) {
            cache.cachedNextTime = new QueueCache.CachedNextTime(isExcluded, queue.peekNextTime(isExcluded));
        } else {
            if (!cache.cachedNextTime.matches(isExcluded)) {
                cache.cachedNextTime.update(isExcluded, queue.peekNextTime(isExcluded));
            }
        }
        return cache.cachedNextTime.nextTime;
    }

    @Override
    public int count() {
        if (cache.cachedCount == null) {
            cache.cachedCount = queue.count();
        }
        return cache.cachedCount;
    }

    @Override
    public JobHolder getJobById(long id) {
        return queue.getJobById(id);
    }

    @Override
    public long addJob(JobHolder jobHolder) {
        cache.clear();
        return queue.addJob(jobHolder);
    }

    @Override
    public int countReadyJobs(boolean running, Collection<String> excludeGroups) {
        // 已知没有任务时直接返回，不再查询被包装的队列
        if (cache.cachedCount != null && cache.cachedCount < 1) {
            return 0;
        }
        int count = queue.countReadyJobs(running, excludeGroups);
        if (count == 0) {
            // A zero result fills the cached count. If that count is also zero, the next ready
            // query and the next poll return early without delegating.
            count();
        }
        return count;

    }

    @Override
    public JobHolder pollReadyJob(boolean running, Collection<String> excludeGroups) {
        if (cache.cachedCount != null && cache.cachedCount < 1) {
            return null;
        }
        JobHolder jobHolder = queue.pollReadyJob(running, excludeGroups);
        if (jobHolder == null) {
            count();
        } else {
            cache.cachedNextTime = null;
            if (cache.cachedCount != null) {
                // The count is only adjusted when already known. For example, a cached 3 becomes 2
                // after a successful poll, while an unknown count stays null until count() is
                // called.
                cache.cachedCount = cache.cachedCount - 1;
            }
        }
        return jobHolder;
    }

    // 这个作用是保存count和nexttime的缓存
    private static class QueueCache {
        Integer cachedCount;
        CachedNextTime cachedNextTime;

        public void clear() {
            cachedCount = null;
            cachedNextTime = null;
        }

        private static class CachedNextTime {
            boolean runningFlag;
            Long nextTime;
            private boolean matches(boolean isExcluded) {
                return runningFlag == isExcluded;
            }

            public void update(boolean isExcluded, Long nextTime) {
                this.nextTime = nextTime;
                this.runningFlag = isExcluded;
            }
            private CachedNextTime(boolean isExcluded, Long nextTime) {
                this.nextTime = nextTime;
                this.runningFlag = isExcluded;
            }
        }
    }

}
