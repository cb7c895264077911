/*
 * Orders jobs so that ones whose delay has passed come before ones still waiting, using a fresh
 * System.nanoTime() read on each comparison. Two ready jobs are ordered by the delegate. Two
 * waiting jobs are ordered by earlier delay first, falling back to the delegate on a tie.
 */
package org.velreren.basecore.jobquequ;

import java.util.Comparator;

public class ReadyFirstComparator implements Comparator<JobHolder> {
    final Comparator<JobHolder> delegate;

    public ReadyFirstComparator(Comparator<JobHolder> delegate) {
        this.delegate = delegate;
    }

    @Override
    public int compare(JobHolder lhs, JobHolder rhs) {
        long now = System.nanoTime();
        boolean lReady = lhs.getDelayUntilNs() <= now;
        boolean rReady = rhs.getDelayUntilNs() <= now;
        if (lReady) {
            if (rReady) {
                return delegate.compare(lhs, rhs);
            } else {
                return -1;
            }
        } else {
            if (rReady) {
                return 1;
            } else {
                if (lhs.getDelayUntilNs() < rhs.getDelayUntilNs()) {
                    return -1;
                } else if (lhs.getDelayUntilNs() > rhs.getDelayUntilNs()) {
                    return 1;
                }
                return delegate.compare(lhs, rhs);
            }
        }

    }
}
