/*
 * Keeps a thread-safe map from a cookie string to the millisecond time it was first recorded, and
 * saves the latest pair in shared preferences. The singleton is built lazily through the holder
 * class, and its constructor reloads the saved pair. recordCookie adds new cookies and overwrites
 * the saved pair, while getCreateTime reads only the map. The preference holds a single
 * "cookie,time" string, so after a restart only the most recently recorded cookie is known.
 */
package app.pingback6;

import java.util.concurrent.ConcurrentHashMap;

import org.velreren.context.QyContext;

import com.velreren.baselib.utils.ValueParser;
import passport.util.PBUtils;
import app.utils.SharedPrefs;

public class CookieTimeCache {
    private final ConcurrentHashMap<String, Long> cookieTimes = new ConcurrentHashMap<>();

    public static CookieTimeCache getInstance() {
        return CookieTimeCache.SingletonHolder.INSTANCE;
    }

    private void loadCache() {
        this.cookieTimes.clear();
        // The saved value has the form "cookie,millis", so "abc,12345" restores abc → 12345. A
        // missing or empty value leaves the map empty, and a time that does not parse uses the 0
        // fallback passed to parseLong.
        String cookieString = SharedPrefs.getFileString(QyContext.getAppContext(), "LAST_COOKIE_AND_CREATE_TIME_SP", "", "com.iqiyi.passportsdk.SharedPreferences");
        if (!PBUtils.isNullOrEmpty(cookieString)) {
            String[] cookieStringArray = cookieString.split(",");
            if (cookieStringArray.length >= 2 && !PBUtils.isNullOrEmpty(cookieStringArray[0])) {
                this.cookieTimes.put(cookieStringArray[0], ValueParser.parseLong(cookieStringArray[1], 0L));
            }
        }

    }

    public void recordCookie(String cookie) {
        if (!PBUtils.isNullOrEmpty(cookie)) {
            try {
                // The first recording wins: a cookie already in the map keeps its original time,
                // and the preference is not rewritten.
                if (!this.cookieTimes.containsKey(cookie)) {
                    this.cookieTimes.put(cookie, Long.valueOf(System.currentTimeMillis()));
                    SharedPrefs.putFileString(QyContext.getAppContext(), "LAST_COOKIE_AND_CREATE_TIME_SP", cookie + "," + System.currentTimeMillis(), "com.iqiyi.passportsdk.SharedPreferences");
                }
            } catch (Exception ignored) {
            }
        }

    }

    public Long getCreateTime(String cookie) {
        try {
            // ConcurrentHashMap.containsKey(null) throws NullPointerException, which is caught
            // here, so a null cookie and an unknown cookie both give 0.
            if (this.cookieTimes.containsKey(cookie)) {
                return this.cookieTimes.get(cookie);
            }
        } catch (Exception ignored) {
        }

        return 0L;
    }

    private CookieTimeCache() {
        this.loadCache();
    }

    /**
     * The holder is loaded on the first getInstance call, and JVM class initialization creates
     * INSTANCE exactly once.
     */
    private static final class SingletonHolder {
        static final CookieTimeCache INSTANCE = new CookieTimeCache();
    }
}
