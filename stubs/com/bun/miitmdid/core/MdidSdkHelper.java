// Stand-in for the device-identifier alliance SDK's entry point (the phone makers' OAID service,
// which is not served here): no certificate loads and every device answers "not supported", so
// callers fall back to an empty supplier.
package com.bun.miitmdid.core;

import android.content.Context;

import com.bun.miitmdid.interfaces.IIdentifierListener;

public final class MdidSdkHelper {

    /** The SDK's "device not supported" result. */
    private static final int INIT_ERROR_DEVICE_NOSUPPORT = 1008612;

    private MdidSdkHelper() {
    }

    public static boolean InitCert(Context context, String cert) {
        return false;
    }

    public static int InitSdk(Context context, boolean isDebug, boolean isLogEnabled, boolean isPrivacy,
            boolean isTest, IIdentifierListener listener) {
        return INIT_ERROR_DEVICE_NOSUPPORT;
    }
}
