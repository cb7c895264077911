// Stand-in for the native request-signing library's URL signer (the "vf" signature of the live
// and dash address requests): it asks the library through BizWhitelist.buildVf, and since the
// library is not available here it gives an empty signature, so the request goes out unsigned
// as the download request's does.
package sign;

import android.content.Context;

public final class UrlSigner {

    private UrlSigner() {
    }

    /** The vf signature of the request path and query, "" when the native signer is missing. */
    public static String sign(Context context, String raw, String key) {
        try {
            return BizWhitelist.buildVf(context, raw, key);
        } catch (UnsatisfiedLinkError error) {
            return "";
        }
    }
}
