/*
 * Declares a log tag constant and a static click-pingback entry point that takes a context and a
 * bundle.
 */
package com.velreren.share.deliver;

import android.content.Context;
import android.os.Bundle;

public class ShareDeliver {
    public static final String TAG = "ShareDeliver:";

    public static void deliverClickPingbackNew(Context context, Bundle param) {

    }
}
