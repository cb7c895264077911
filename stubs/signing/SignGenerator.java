/*
 * Stand-in for the native request-signing library (its .so is not available here): it cannot
 * sign, so generate answers null, which callers treat as a failed signature.
 */
package signing;

import android.content.Context;

public final class SignGenerator {

    private SignGenerator() {
    }

    public static String generate(Context context, String appId, String appSecret, String signKey, String deviceId) {
        return null;
    }
}
