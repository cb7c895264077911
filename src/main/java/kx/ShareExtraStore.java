package kx;

/**
 * Keeps the extra JSON a page hands the share module (action 116) for the share that follows.
 */
public class ShareExtraStore {
    private static volatile String extra;

    private ShareExtraStore() {
    }

    public static void saveExtra(String json) {
        extra = json;
    }
}
