/*
 * Immutable LimitCondition holding one integer install limit. equals, hashCode and toString depend
 * only on that limit, so InstallLimit(3) equals any other InstallLimit(3) and hashes alike.
 */
package app.util6;

public final class InstallLimit extends LimitCondition {
    private final int limit;

    public InstallLimit(int i) {
        this.limit = i;
    }

    public final int getLimit() {
        return this.limit;
    }

    @Override
    public boolean equals(Object obj) {
        if (this != obj) {
            return (obj instanceof InstallLimit) && this.limit == ((InstallLimit) obj).limit;
        }
        return true;
    }

    @Override
    public int hashCode() {
        return this.limit;
    }

    @Override
    public String toString() {
        return "InstallLimit(limit=" + this.limit + ")";
    }
}
