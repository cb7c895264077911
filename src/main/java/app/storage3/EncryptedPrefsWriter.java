/*
 * Encrypts one string value with CryptoHelper's key and writes it as a single entry to the named
 * preferences file through PrefsStore.
 */
package app.storage3;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import crypto.CryptoHelper;
import com.velreren.video.child.utils.StringUtils;

/**
 * SharedPreference写入
 */
public final class EncryptedPrefsWriter {
    public static synchronized void writeEncrypted(Context context, String prefsName, String key, String value) {
        // Returns without writing on a null context or an empty name or key, and any encryption or
        // write failure is swallowed. The lock is EncryptedPrefsWriter.class, not the lock
        // SecurePrefs uses, so writes from the two classes are not serialized against each other.
        if (StringUtils.isEmpty(prefsName) || StringUtils.isEmpty(key) || context == null) return;
        try {
            //对value进行加密
            value = CryptoHelper.encrypt(CryptoHelper.getKey(), value);
            Map<String, String> map = new HashMap<>();
            map.put(key, value);
            //写入
            PrefsStore.putStrings(context, prefsName, map);
        } catch (Throwable e) {
        }
    }
}
