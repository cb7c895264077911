/*
 * Value condition holding an integer limit. Two instances are equal exactly when their limits
 * match, and the hash code is the limit itself, so equal instances share a hash.
 */
package app.util6;

/**
 * 无操作时长限制条件
 */
public final class NoOperationLimit extends LimitCondition {
    private final int limit;

    public NoOperationLimit(int limit) {
        this.limit = limit;
    }

    public final int getLimit() {
        return limit;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof NoOperationLimit)) return false;
        NoOperationLimit other = (NoOperationLimit) o;
        return limit == other.limit;
    }

    @Override
    public int hashCode() {
        return limit;
    }

    @Override
    public String toString() {
        return "NoOperationLimit(limit=" + limit + ")";
    }
}
