/*
 * Stand-in for the ad SDK's request manager (the ad network SDK is not served). Only the members
 * that the app calls: the SDK keeps the application context that its client was created with
 * (null until an ad client sets it), reports its version, and builds the string it appends to ad
 * requests; without the SDK there is no version and nothing to append.
 */
package ads.core;

import android.content.Context;

public class AdRequestManager {

    public static Context appContext;

    private AdRequestManager() {
    }

    public static String getSdkVersion() {
        return "";
    }

    public static String getRequestAppendString() {
        return "";
    }
}
