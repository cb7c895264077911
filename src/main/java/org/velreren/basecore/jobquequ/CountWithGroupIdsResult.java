/*
 * Holds a job count together with the group ids of those jobs, and merges another result into this
 * one in place.
 */
package org.velreren.basecore.jobquequ;

import java.util.Set;

/**
 * A container class that holds both the number of jobs
 * and the group ids of jobs
 */
public class CountWithGroupIdsResult {
    private int count;
    private Set<String> groupIds;

    public CountWithGroupIdsResult(int count, Set<String> groupIds) {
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
     * If both sides have sets, ids already present are counted once: this {a,b} with count 2,
     * merged with {b,c} with count 2, gives {a,b,c} with count 3. If either set is null, the
     * counts are just added, and a null set here takes the other's set object itself.
     */
    public CountWithGroupIdsResult mergeWith(CountWithGroupIdsResult other) {

        if (groupIds == null || other.groupIds == null) {
            count += other.count;
            if (groupIds == null) {
                groupIds = other.groupIds;
            }
        } else {
            int duplicate = 0;
            for (String groupId : other.groupIds) {
                if (!groupIds.add(groupId)) {
                    duplicate++;
                }
            }
            count += other.count - duplicate;
        }
        return this;
    }
}
