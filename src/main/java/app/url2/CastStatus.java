package app.url2;

/**
 * Whether a video is being cast to a TV at the moment: set when a video is pushed to a device and
 * cleared when casting ends.
 */
public class CastStatus {

    private static volatile boolean casting;

    public static void setCasting(boolean isCasting) {
        casting = isCasting;
    }
}
