/*
 * Round-trips a Uri through a Bundle as its string form under the "uri_data" key.
 */
package com.iqiyi.basepay.util;

import android.net.Uri;
import android.os.Bundle;

public class PayUriDataUtils {

    /**
     * data must be non-null, since toString is called on it.
     */
    public static Bundle setUriData(Uri data) {
        Bundle bundle = new Bundle();
        bundle.putString("uri_data", data.toString());
        return bundle;
    }

    /**
     * A null bundle or a missing or empty entry gives null.
     */
    public static Uri getUriData(Bundle extras) {
        Uri uri = null;
        if (extras != null) {
            String uriString = extras.getString("uri_data");
            if (!BaseCoreUtil.isEmpty(uriString)) {
                uri = Uri.parse(uriString);
            }
        }
        return uri;
    }

}
