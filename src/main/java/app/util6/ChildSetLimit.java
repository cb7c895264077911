/*
 * A LimitCondition carrying one integer limit. equals, hashCode and toString are all derived from
 * that number, so two instances with the same limit compare equal and hash alike.
 */
package app.util6;

public final class ChildSetLimit extends LimitCondition {
    private final int limit;

    /**
     * Equality depends on the limit value alone.
     */
    public ChildSetLimit(int limit) {
        this.limit = limit;
    }

    public final int getLimit() {
        return this.limit;
    }

    @Override
    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof ChildSetLimit) {
                return this.limit == ((ChildSetLimit) other).limit;
            }

            return false;
        } else {
            return true;
        }
    }

    @Override
    public int hashCode() {
        return this.limit;
    }

    @Override
    public String toString() {
        return "ChildSetLimit(limit=" + this.limit + ")";
    }

}
