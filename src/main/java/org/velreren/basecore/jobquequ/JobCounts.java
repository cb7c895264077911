package org.velreren.basecore.jobquequ;

import java.util.HashSet;
import java.util.Set;

/**
 * How many jobs a queue could run now, counting each group once (a group runs one job at a time),
 * and which groups those are; the group set is null when no grouped job is counted.
 */
public class JobCounts {

    private final int count;
    private final Set<String> groupIds;

    public JobCounts(int count, Set<String> groupIds) {
        this.count = count;
        this.groupIds = groupIds;
    }

    public int getCount() {
        return count;
    }

    public Set<String> getGroupIds() {
        return groupIds;
    }

    /**
     * The counts of two queues taken together: a group found in both is counted once.
     */
    public JobCounts mergeWith(JobCounts other) {
        if (other == null) {
            return this;
        }
        if (groupIds == null || other.groupIds == null) {
            Set<String> groups = groupIds != null ? groupIds : other.groupIds;
            return new JobCounts(count + other.count, groups);
        }
        int sameGroups = 0;
        for (String group : other.groupIds) {
            if (groupIds.contains(group)) {
                sameGroups++;
            }
        }
        Set<String> groups = new HashSet<>(groupIds);
        groups.addAll(other.groupIds);
        return new JobCounts(count + other.count - sameGroups, groups);
    }
}
