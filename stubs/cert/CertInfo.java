/*
 * Stand-in for the device-identifier (OAID) SDK's certificate info. The SDK and the certificate
 * the app registers with it are not had here, so there is no certificate to digest: its MD5 is "".
 */
package cert;

import android.content.Context;

public final class CertInfo {
    private CertInfo() {
    }

    /** The MD5 of the SDK certificate the app carries; "" as there is none here. */
    public static String getCertMd5(Context context) {
        return "";
    }
}
