/*
 * Holds jobs in memory in a TreeSet ordered by the given comparator, together with an id index and
 * a per-group job count. addJob and removeJob update all three together, so getJobById and the
 * group counts follow the sorted set. Jobs with an empty group id are left out of the group
 * counts. pollJob returns a job without removing it, so callers remove it themselves. Both count
 * methods count every ungrouped job but each non-excluded group only once.
 */
package org.velreren.basecore.jobquequ;

import android.text.TextUtils;

import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

public class NonPersistentJobSet implements JobSet {

    private final TreeSet<JobHolder> jobs;
    /**
     * Maps a group id to how many jobs in the set carry it. An entry is removed when it reaches
     * zero, so a present key means at least one such job.
     */
    private final Map<String, Integer> groupCounts;
    private final Map<Long, JobHolder> jobsById;


    public NonPersistentJobSet(Comparator<JobHolder> comparator) {
        jobs = new TreeSet<>(comparator);
        groupCounts = new HashMap<>();
        jobsById = new HashMap<>();
    }

    // 减少某个分组的计数
    private void decrementGroupCount(String groupId) {
        Integer groupCount = groupCounts.get(groupId);
        // Decrementing a group with no recorded jobs only logs a warning and leaves the map
        // unchanged.
        if (groupCount == null || groupCount == 0) {
            PingbackComponents.warn("detected inconsistency in NonPersistentJobSet's group id hash");
        } else {
            groupCount -= 1;
            if (groupCount == 0) {
                // 如果计数减到了0，就删掉这个组，节省些内存
                groupCounts.remove(groupId);
            } else {
                groupCounts.put(groupId, groupCount);
            }
        }
    }

    private void incrementGroupCount(String groupId) {
        if (!groupCounts.containsKey(groupId)) {
            groupCounts.put(groupId, 1);
        } else {
            groupCounts.put(groupId, groupCounts.get(groupId) + 1);
        }
    }

    // 返回集合中的第一个任务
    private JobHolder firstJob() {
        if (jobs.size() < 1)
            return null;
        return jobs.first();
    }

    // 获取第一个不属于排除分组的任务
    @Override
    public JobHolder pollJob(Collection<String> excludeGroups) {
        // 如果排除组为空，则返回第一个任务
        if (excludeGroups == null || excludeGroups.size() == 0) {
            return firstJob();
        } else {
            // 遍历事件队列，返回一个groupId不在排除组中的任务
            for (JobHolder jobHolder : jobs) {
                // Jobs are visited in comparator order, so the result is the first job that has no
                // group or whose group is not excluded. With group A excluded, a head job in A is
                // skipped in favour of the next one.
                if (TextUtils.isEmpty(jobHolder.getGroupId()) || !excludeGroups.contains(jobHolder.getGroupId())) {
                    return jobHolder;
                }
            }
            return null;
        }
    }

    @Override
    public boolean removeJob(JobHolder job) {
        // 移除任务包括把任务从队列中移除，以及更新队列和分组缓存
        boolean removed = jobs.remove(job);
        if (removed) {
            jobsById.remove(job.getId());
            if (!TextUtils.isEmpty(job.getGroupId())) {
                decrementGroupCount(job.getGroupId());
            }
        }

        return removed;
    }

    @Override
    public JobHolder getJobById(long id) {
        return jobsById.get(id);
    }


    // NOTE: 给定一个被排除分组的列表，返回任务总数 和 当前队列的分组情况组成jobCount。
    @Override
    public JobCounts getJobCounts(Collection<String> excludeGroups) {
        // 只考虑入参中没有被排除的组
        // 1. 如果当前队列中分组总数为0，则返回队列中的总任务数
        if (groupCounts.size() == 0) {
            // With no grouped jobs, the exclusion list cannot drop anything, so the set size is
            // the count and no group set is returned.
            return new JobCounts(jobs.size(), null);
        }
        // 2. 遍历任务队列计算jobCount
        int count = 0;
        Set<String> availableGroups = null;
        for (JobHolder job : jobs) {
            if (!TextUtils.isEmpty(job.getGroupId())) {
                // 排除指定的组
                if (excludeGroups != null && excludeGroups.contains(job.getGroupId())) {
                    continue;
                }
                // 将任务的分组加到availableGroups中
                if (availableGroups == null) {
                    availableGroups = new HashSet<>();
                    availableGroups.add(job.getGroupId());
                } else if (!availableGroups.add(job.getGroupId())) {
                    // 每个分组只计一次
                    continue;
                }
            }
            // Reached by every ungrouped job and by the first job of each allowed group; jobs in
            // groups A, A and B plus one ungrouped job give 3.
            count++;
        }
        return new JobCounts(count, availableGroups);
    }

    @Override
    public JobCounts getDelayedJobCounts(long threshold, Collection<String> excludeGroups) {
        int count = 0;
        int groupCount = groupCounts.keySet().size();
        Set<String> availableGroups = groupCount > 0 ? new HashSet<String>() : null;
        for (JobHolder job : jobs) {
            // Only jobs whose delay ends before threshold are counted; the rest are skipped
            // whatever their group.
            if (job.getDelayUntilNs() >= threshold) {
                continue;
            }
            if (TextUtils.isEmpty(job.getGroupId())) {
                count++;
            } else if (excludeGroups == null || !excludeGroups.contains(job.getGroupId())) {
                if (groupCount > 0) {
                    if (availableGroups.add(job.getGroupId())) {
                        count++;
                    }
                }
            }
        }
        // 计数与getJobCounts类似
        return new JobCounts(count, availableGroups);
    }

    @Override
    public boolean addJob(JobHolder job) {
        if (job.getId() == null) {
            throw new RuntimeException("cannot add job holder w/o an ID");
        }
        // 已存在相同任务时替换它
        boolean added = jobs.add(job);
        //replace
        if (!added) {
            // TreeSet.add returns false when the comparator finds an equal element. That element
            // is removed through removeJob, so the index and group counts are updated, and the new
            // job is inserted in its place.
            removeJob(job);
            added = jobs.add(job);
        }
        // 新增任务的同时也更新缓存，方便查找和计数
        if (added) {
            jobsById.put(job.getId(), job);
            if (!TextUtils.isEmpty(job.getGroupId())) {
                incrementGroupCount(job.getGroupId());
            }
        }
        return added;
    }

    @Override
    public int size() {
        return jobs.size();
    }
}
