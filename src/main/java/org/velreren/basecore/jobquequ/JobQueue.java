package org.velreren.basecore.jobquequ;

import java.util.Collection;

/**
 * A store of waiting jobs, ordered by when and how urgently they should run. Ids come from
 * addJob; a group name in excludeGroups keeps that group's jobs out of the ready counts and
 * polls.
 */
public interface JobQueue {

    /** Stores a new job and returns its id. */
    long addJob(JobHolder jobHolder);

    /** Puts a job that was taken out back in and returns its id. */
    long resubmit(JobHolder jobHolder);

    void remove(JobHolder jobHolder);

    /** Number of jobs held. */
    int count();

    /** Jobs that may run now, leaving out the excluded groups. */
    int countReadyJobs(boolean running, Collection<String> excludeGroups);

    /** Takes out the next job that may run now, or null. */
    JobHolder pollReadyJob(boolean running, Collection<String> excludeGroups);

    JobHolder getJobById(long id);

    /** When the next job becomes ready (nanoseconds), or null when there is none. */
    Long peekNextTime(boolean running);
}
