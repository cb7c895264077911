package fallback;

import sharelog.ShareLogger;

/**
 * What a share does while the share module's host configuration is off: share pingbacks are not
 * used then, so the share (its way, 0 to 4, and album) is only written to the share log.
 */
public final class ShareFallback {
    private ShareFallback() {
    }

    public static void onShare(int shareWay, String albumId) {
        ShareLogger.log("ShareFallback", "share not reported, way: ", shareWay, " album: ", albumId);
    }
}
