package app.p15;

/**
 * Shared values of the local device-fingerprint build (FpHelper): the time code of the fingerprint
 * being built and the indexes of the 32-character id where its characters are written.
 */
public final class FpConstants {
    /**
     * Where the six characters of the time code (FpTimeCoder.encode) go in the dash-less UUID, one
     * index per character. Index 12 is left free: it carries the P15 mode mark. The sources don't keep
     * the server's own layout; these are spread over the id, each below 32.
     */
    public static final int[] positions = {3, 7, 11, 17, 23, 29};

    /** The time code of the fingerprint built last. */
    public static String timeCode;

    private FpConstants() {
    }
}
