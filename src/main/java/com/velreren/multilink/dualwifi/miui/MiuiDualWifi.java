/*
 * Holds an Android Context and a private lock object, and defines no behaviour beyond storing
 * them.
 */
package com.velreren.multilink.dualwifi.miui;

import android.content.Context;

public class MiuiDualWifi {

    private final Object lock = new Object();
    private Context context;

    public MiuiDualWifi(Context context) {
        this.context = context;
    }

}
