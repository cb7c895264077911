/*
 * Backs fingerprint string values with Android SharedPreferences in private mode. The read and the
 * three-argument write use a file named default_sharePreference. The four-argument write uses a
 * file chosen by the caller. Both writes use commit, which writes synchronously and returns
 * whether it succeeded. On failure, the key, the value and a fixed message go to the fingerprint
 * pingback error reporter.
 */
package app.fingerprint;

import android.content.Context;
import android.content.SharedPreferences;

import com.velreren.security.fingerprint.pingback.FingerPrintPingBackManagerWrapper;
import com.velreren.security.fingerprint.wrapper.sp.IFingerPrintSp;

public class DefaultFingerPrintSp implements IFingerPrintSp {


    /**
     * Returns defValue when the key has no stored string.
     */
    @Override
    public String get(Context context, String key, String defValue) {
        SharedPreferences sp = context.getSharedPreferences("default_sharePreference", Context.MODE_PRIVATE);
        return sp.getString(key, defValue);
    }

    @Override
    public void set(Context context, String key, String value) {
        SharedPreferences sp = context.getSharedPreferences("default_sharePreference", Context.MODE_PRIVATE);
        if (!sp.edit().putString(key, value).commit()) {
            FingerPrintPingBackManagerWrapper.sendWithSaveDfpError(key, value, "sp save error");
        }
    }

    @Override
    public void set(Context context, String key, String value, String sharePreferenceName) {
        SharedPreferences sp = context.getSharedPreferences(sharePreferenceName, Context.MODE_PRIVATE);
        if (!sp.edit().putString(key, value).commit()) {
            FingerPrintPingBackManagerWrapper.sendWithSaveDfpError(key, value, "sp save error");
        }
    }
}
