package org.velreren.basecore.jobquequ;

import java.util.Collection;
import java.util.Comparator;

/**
 * A job set made of two sets (S0 and S1) that subclasses fill by a rule of their own
 * (decideQueue). Polling looks at the head of each set and takes the one retrieveComparator
 * puts first; lookups, removal and the size cover both sets.
 */
public abstract class MergedQueue {

    /** The two sets of a merged queue. */
    public enum SetId {
        S0, S1
    }

    final JobSet queue0;
    final JobSet queue1;
    final Comparator<JobHolder> comparator;
    final Comparator<JobHolder> retrieveComparator;

    public MergedQueue(int initialCapacity, Comparator<JobHolder> comparator,
                       Comparator<JobHolder> retrieveComparator) {
        this.comparator = comparator;
        this.retrieveComparator = retrieveComparator;
        queue0 = createQueue(SetId.S0, initialCapacity, comparator);
        queue1 = createQueue(SetId.S1, initialCapacity, comparator);
    }

    /** Which set a job goes into when it is added. */
    protected abstract SetId decideQueue(JobHolder jobHolder);

    protected abstract JobSet createQueue(SetId setId, int initialCapacity, Comparator<JobHolder> comparator);

    /** How many jobs of one set can run at {@code now}, outside the excluded groups. */
    public abstract JobCounts countReadyJobs(SetId setId, long now, Collection<String> excludeGroups);

    protected JobSet getQueue(SetId setId) {
        return setId == SetId.S0 ? queue0 : queue1;
    }

    public boolean addJob(JobHolder jobHolder) {
        return getQueue(decideQueue(jobHolder)).addJob(jobHolder);
    }

    /** Removes the job from whichever set holds it. */
    public boolean removeJob(JobHolder jobHolder) {
        boolean removed = queue1.removeJob(jobHolder);
        return queue0.removeJob(jobHolder) || removed;
    }

    /**
     * The head of the merged queue, left in place: of the two sets' heads (outside the excluded
     * groups), the one retrieveComparator puts first.
     */
    public JobHolder pollJob(Collection<String> excludeGroups) {
        JobHolder head0 = queue0.pollJob(excludeGroups);
        JobHolder head1 = queue1.pollJob(excludeGroups);
        if (head0 == null) {
            return head1;
        }
        if (head1 == null) {
            return head0;
        }
        return retrieveComparator.compare(head0, head1) <= 0 ? head0 : head1;
    }

    public JobHolder getJobById(long id) {
        JobHolder jobHolder = queue0.getJobById(id);
        return jobHolder != null ? jobHolder : queue1.getJobById(id);
    }

    public int size() {
        return queue0.size() + queue1.size();
    }
}
