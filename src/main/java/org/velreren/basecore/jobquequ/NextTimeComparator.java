/*
 * Orders jobs by their delay-until time, earliest first, and lets the wrapped comparator break
 * ties when both times are equal; for example, a delay of 5 sorts before 9.
 */
package org.velreren.basecore.jobquequ;

import java.util.Comparator;

public class NextTimeComparator implements Comparator<JobHolder> {
    final Comparator<JobHolder> delegate;

    public NextTimeComparator(Comparator<JobHolder> delegate) {
        this.delegate = delegate;
    }

    @Override
    public int compare(JobHolder lhs, JobHolder rhs) {
        if (lhs.getDelayUntilNs() < rhs.getDelayUntilNs()) {
            return -1;
        } else if (lhs.getDelayUntilNs() > rhs.getDelayUntilNs()) {
            return 1;
        }

        return delegate.compare(lhs, rhs);
    }
}
