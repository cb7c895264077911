/*
 * Immutable LimitCondition that holds one integer limit. Equality compares that limit, and the
 * limit itself is the hash code, built the same way as InactiveDayLimit.
 */
package app.util6;

public final class VipLimit extends LimitCondition {
    private final int limit;

    public VipLimit(int limit) {
        this.limit = limit;
    }

    public final int getLimit() {
        return this.limit;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof VipLimit)) return false;
        VipLimit other = (VipLimit) o;
        return this.limit == other.limit;
    }

    @Override
    public int hashCode() {
        return this.limit;
    }

    @Override
    public String toString() {
        return "VipLimit(limit=" + this.limit + ")";
    }
}
