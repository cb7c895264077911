package app.util8;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

/**
 * The pay pages receive the uri they were opened with in their arguments, as a string under
 * "uri_data"; these helpers put it there and read it back.
 */
public final class ArgsUtils {

    public static final String KEY_URI_DATA = "uri_data";

    private ArgsUtils() {
    }

    /** A new argument bundle holding the uri; a null uri gives an empty bundle. */
    public static Bundle toBundle(Uri uri) {
        Bundle args = new Bundle();
        if (uri != null) {
            args.putString(KEY_URI_DATA, uri.toString());
        }
        return args;
    }

    public static Bundle buildArgs(Uri uri) {
        return toBundle(uri);
    }

    /** The uri stored in the arguments, or null when there are none or no uri is stored. */
    public static Uri getUri(Bundle args) {
        if (args == null) {
            return null;
        }
        String data = args.getString(KEY_URI_DATA);
        return TextUtils.isEmpty(data) ? null : Uri.parse(data);
    }

    public static Uri parseUri(Bundle args) {
        return getUri(args);
    }
}
