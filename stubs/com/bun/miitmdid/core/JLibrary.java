// Stand-in for the device-identifier alliance SDK's native loader (the phone makers' OAID service,
// which is not served here): there is no native library to load.
package com.bun.miitmdid.core;

import android.content.Context;

public final class JLibrary {

    private JLibrary() {
    }

    public static void InitEntry(Context context) {
    }
}
