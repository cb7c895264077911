package ys;

/**
 * Number formatting used by the qson codec's messages.
 */
public final class BizWhitelist {

    private BizWhitelist() {
    }

    /**
     * The value in lower-case hexadecimal with at least two digits, e.g. 10 gives "0a".
     */
    public static String toHex(int value) {
        String hex = Integer.toHexString(value);
        return hex.length() < 2 ? "0" + hex : hex;
    }
}
