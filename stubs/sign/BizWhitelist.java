// Stand-in for the native request-signing library (the "vf" signature of the video info requests):
// the library is not available here, so the call fails as an unlinked native method would, and
// callers fall back to their unsigned request.
package sign;

import android.content.Context;

public final class BizWhitelist {

    private BizWhitelist() {
    }

    /** Throws UnsatisfiedLinkError: the native library is not loaded. */
    public static native String buildVf(Context context, String raw, String key);
}
