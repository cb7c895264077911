/*
 * Immutable LimitCondition that holds one integer limit. Two instances are equal exactly when
 * their limits match, and the limit itself serves as the hash code.
 */
package app.util6;

public final class InactiveDayLimit extends LimitCondition {
    private final int limit;

    public InactiveDayLimit(int limit) {
        this.limit = limit;
    }

    public final int getLimit() {
        return this.limit;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof InactiveDayLimit)) return false;
        InactiveDayLimit other = (InactiveDayLimit) o;
        return this.limit == other.limit;
    }

    @Override
    public int hashCode() {
        return this.limit;
    }

    @Override
    public String toString() {
        return "InactiveDayLimit(limit=" + this.limit + ")";
    }
}
