/*
 * Stand-in for the Baidu common SDK's device parameters (a third-party SDK, not had here). Its
 * CUID is the device id that SDK computes; without the SDK there is none, so it is empty.
 */
package com.baidu.android.common.util;

import android.content.Context;

public final class CommonParam {

    private CommonParam() {
    }

    public static String getCUID(Context context) {
        return "";
    }
}
