/*
 * Immutable holder of one int limit. Two instances are equal when their limits match, and the hash
 * is the limit itself, which keeps hashing consistent with equals.
 */
package app.util6;

public final class LoginLimit extends LimitCondition {
    private final int limit;

    public LoginLimit(int limit) {
        this.limit = limit;
    }

    public final int getLimit() {
        return this.limit;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof LoginLimit)) {
            return false;
        }
        return this.limit == ((LoginLimit) obj).limit;
    }

    @Override
    public int hashCode() {
        return this.limit;
    }

    @Override
    public String toString() {
        return "LoginLimit(limit=" + this.limit + ")";
    }
}
