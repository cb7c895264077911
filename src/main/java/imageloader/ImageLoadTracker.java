package imageloader;

import android.os.SystemClock;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Times image loads: a load is started and ended by its url, and the time it took is written to
 * the image log with whether it succeeded. Loads may be keyed by the MD5 of their url instead of
 * the url itself.
 */
public class ImageLoadTracker {

    private static final String TAG = "ImageLoadTracker";

    private final Map<String, Long> startTimes = new ConcurrentHashMap<>();

    private volatile boolean useMd5Keys;

    public void setUseMd5Keys(boolean useMd5Keys) {
        this.useMd5Keys = useMd5Keys;
    }

    private String key(String url) {
        if (url == null) {
            return "";
        }
        return useMd5Keys ? md5(url) : url;
    }

    /**
     * A load of url began; flags tell which loader took it.
     */
    public void onLoadStart(String url, int flags) {
        startTimes.put(key(url), SystemClock.elapsedRealtime());
        if (ImageLogger.enabled) {
            ImageLogger.logInfo(TAG, "start ", url, " flags=", flags);
        }
    }

    /**
     * A load of url ended; logs how long it took since its start, or -1 when its start was not
     * seen.
     */
    public void onLoadEnd(String url, boolean success, int flags) {
        Long start = startTimes.remove(key(url));
        long cost = start == null ? -1L : SystemClock.elapsedRealtime() - start;
        if (ImageLogger.enabled) {
            ImageLogger.logInfo(TAG, "end ", url, " success=", success, " flags=", flags, " cost=", cost);
        }
    }

    /**
     * The lower-case hex MD5 of the text; the text itself when MD5 is not available.
     */
    public static String md5(String text) {
        if (text == null) {
            return "";
        }
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] bytes = digest.digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder(bytes.length * 2);
            for (byte b : bytes) {
                sb.append(Character.forDigit((b >> 4) & 0xF, 16));
                sb.append(Character.forDigit(b & 0xF, 16));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            return text;
        }
    }
}
