/*
 * Backs the fingerprint library's key-value storage with SharedPrefs. Reads and the two-argument
 * set use the default preferences, and the overload taking fileName writes to that named file.
 */
package fingerprint;

import android.content.Context;

import com.velreren.security.fingerprint.wrapper.sp.IFingerPrintSp;

import app.utils.SharedPrefs;

public class SpStore implements IFingerPrintSp {

    @Override public String get(Context context, String key, String def) {
        return SharedPrefs.getDefaultString(context, key, def);
    }

    @Override public void set(Context context, String key, String value) {
        SharedPrefs.putDefaultString(context, key, value);
    }

    @Override public void set(Context context, String fileName, String key, String value) {
        SharedPrefs.putFileString(context, fileName, key, value);
    }
}
