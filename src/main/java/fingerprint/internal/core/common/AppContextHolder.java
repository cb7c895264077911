package fingerprint.internal.core.common;

import android.annotation.SuppressLint;
import android.content.Context;

/**
 * The application context of the fingerprint library. FingerPrintManager and FingerPrintDelegate
 * set it (to the application context) on their first call; until then it is null.
 */
public final class AppContextHolder {

    @SuppressLint("StaticFieldLeak")
    public static Context appContext;

    private AppContextHolder() {
    }
}
