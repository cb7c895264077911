/*
 * Fixed set of region values identified by an integer code. The constructor is private, so the
 * five constants are the only instances this class creates. Equality and hashing use only the
 * code, and getCountryCode turns it into a two-letter string.
 */
package app.agconnect;

import java.util.Arrays;

public final class Region2 {

    public static final Region2 DEFAULT = new Region2(0);
    public static final Region2 CHINA = new Region2(1);
    public static final Region2 GERMANY = new Region2(2);
    public static final Region2 RUSSIA = new Region2(3);
    public static final Region2 SINGAPORE = new Region2(4);

    private final int code;

    private Region2(final int regionCode) {
        code = regionCode;
    }

    /**
     * DEFAULT (code 0) has no case of its own and falls to the default branch, returning UNKNOWN.
     */
    public String getCountryCode() {
        switch (code) {
            case 1:
                return "CN";
            case 2:
                return "DE";
            case 3:
                return "RU";
            case 4:
                return "SG";
            default:
                return "UNKNOWN";
        }
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        final Region2 other = (Region2) o;
        return code == other.code;
    }

    @Override
    public int hashCode() {
        // Arrays.hashCode over one boxed Integer gives 31 + code, so CHINA (code 1) hashes to 32.
        return hashValues(code);
    }

    private int hashValues(final Object... values) {
        return Arrays.hashCode(values);
    }
}
