/*
 * Immutable pair of start and end longs. Equality and hashing use both fields, and nothing checks
 * that start is before end.
 */
package app.util6;

public final class DateLimit extends LimitCondition {
    private final long end;
    private final long start;

    public DateLimit(long start, long end) {
        this.start = start;
        this.end = end;
    }

    public final long getEnd() {
        return this.end;
    }

    public final long getStart() {
        return this.start;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof DateLimit)) {
            return false;
        }
        DateLimit dateLimit = (DateLimit) obj;
        return this.start == dateLimit.start && this.end == dateLimit.end;
    }

    @Override
    public int hashCode() {
        // Order matters. For small values, (1,2) hashes to 31*1+2 = 33 and (2,1) hashes to 31*2+1
        // = 63.
        return (Long.hashCode(this.start) * 31) + Long.hashCode(this.end);
    }

    @Override
    public String toString() {
        return "DateLimit(start=" + this.start + ", end=" + this.end + ")";
    }
}
