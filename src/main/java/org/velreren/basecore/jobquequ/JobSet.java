package org.velreren.basecore.jobquequ;

import java.util.Collection;

/**
 * An ordered set of waiting jobs, keyed by job id, that knows how many jobs each group holds.
 */
public interface JobSet {

    /** The first job in order whose group is not excluded, or null. */
    JobHolder pollJob(Collection<String> excludeGroups);

    boolean removeJob(JobHolder job);

    JobHolder getJobById(long id);

    /** Jobs outside the excluded groups, each group counted once. */
    JobCounts getJobCounts(Collection<String> excludeGroups);

    /** As {@link #getJobCounts}, for jobs due before the threshold (in nanoseconds). */
    JobCounts getDelayedJobCounts(long threshold, Collection<String> excludeGroups);

    /** Adds the job, replacing an equal one; the job must have an id. */
    boolean addJob(JobHolder job);

    int size();
}
