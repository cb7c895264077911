package org.velreren.basecore.jobquequ;

import java.util.Comparator;

/**
 * A comparator that checks {@link JobHolder#getDelayUntilNs()} first then
 * falls back to the tie breaker comparator when necessary
 */
public class ConsistentTimedComparator implements Comparator<JobHolder> {

    final Comparator<JobHolder> tieBreaker;

    /**
     * @param tieBreaker The comparator which is used when delayUntilNs of two JobHolders are equal
     */
    public ConsistentTimedComparator(Comparator<JobHolder> tieBreaker) {
        this.tieBreaker = tieBreaker;
    }

    /**
     * If delayUntilNs values of lhs and rhs are different, then compare() returns
     * an integer according to the delayUntilNs values, otherwise {@link #tieBreaker}
     * is used.
     *
     * @param lhs the first JobHolder to compare
     * @param rhs the second JobHolder to compare
     * @return the desired value
     */
    @Override
    public int compare(JobHolder lhs, JobHolder rhs) {
        // Compares with < and > rather than subtracting, so large nanosecond values cannot
        // overflow the int result.
        if (lhs.getDelayUntilNs() < rhs.getDelayUntilNs()) {
            return -1;
        } else if (lhs.getDelayUntilNs() > rhs.getDelayUntilNs()) {
            return 1;
        } else {
            // Equal delays, such as two jobs both at 0, are ordered only by tieBreaker.
            return tieBreaker.compare(lhs, rhs);
        }
    }
}
