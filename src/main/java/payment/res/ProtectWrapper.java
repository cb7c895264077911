/*
 * Static pass-throughs to the Protect library. Each method hands its arguments unchanged to the
 * matching Protect call and returns the string it gives back, so callers depend only on this
 * class.
 */
package payment.res;

import android.content.Context;

import com.velreren.Protect;

import org.velreren.context.QyContext;

/**
 * Protect call wrapper.
 */
public class ProtectWrapper {
    public static String getProtectedContent(Object o, int index, String digest, String key) {
        return Protect.getContent(o, index, digest, key);
    }

    public static String getProtectedContent2(Object o, String digest, String key, String params, String source) {
        return Protect.getContent2(o, digest, key, params, source);
    }

    public static String getQdsfToken(Context context, long size, String hash, long timestamp) {
        // A null context is swapped for the application context before the call, so
        // Protect.getQdsf never receives the null that was passed in.
        if (context == null) {
            context = QyContext.getAppContext();
        }
        return Protect.getQdsf(context, size, hash, timestamp);
    }

    public static String getQdscToken(Object o, String fileName) {
        return Protect.getQdsc(o, fileName);
    }

    public static String getQdvfToken(Object o, String hash, String proof) {
        return Protect.getQdvf(o, hash, proof);
    }
}
