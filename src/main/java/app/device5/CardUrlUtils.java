/*
 * Classifies URLs: a hierarchical URI counts as card v3 only when its card_v query parameter
 * equals "3.0", and a fusion plugin URL is any non-empty string containing a fixed path.
 */
package app.device5;

import android.net.Uri;
import android.text.TextUtils;

import com.velreren.video.child.utils.StringUtils;

public class CardUrlUtils {
    public static boolean isCardV3Uri(Uri uri) {
        // Uri.getQueryParameter throws for opaque URIs such as mailto:x, so those are rejected
        // first.
        if (uri == null || uri.isOpaque()) {
            return false;
        }
        if ("3.0".equals(uri.getQueryParameter("card_v"))) {
            return true;
        }
        return false;
    }

    public static boolean isCardV3Url(String uri) {
        if (StringUtils.isEmpty(uri)) {
            return false;
        }
        return isCardV3Uri(Uri.parse(uri));
    }

    public static boolean isFusionPluginUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        return url.contains("/fusion/3.0/plugin");
    }
}
