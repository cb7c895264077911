/*
 * Immutable LimitCondition that holds a remain value and an expire value. Equality compares both
 * fields, and the hash combines them as remain × 31 + expire.
 */
package app.util6;

public final class VipDateLimit extends LimitCondition {
    private final int remain;
    private final int expire;

    public VipDateLimit(int remain, int expire) {
        this.remain = remain;
        this.expire = expire;
    }

    public final int getExpire() {
        return this.expire;
    }

    public final int getRemain() {
        return this.remain;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof VipDateLimit)) return false;
        VipDateLimit other = (VipDateLimit) o;
        if (this.remain != other.remain) return false;
        return this.expire == other.expire;
    }

    @Override
    public int hashCode() {
        // For example, remain 3 and expire 5 hash to 98, and equal objects always hash alike.
        return this.remain * 31 + this.expire;
    }

    @Override
    public String toString() {
        return "VipDateLimit(remain=" + this.remain + ", expire=" + this.expire + ")";
    }
}
