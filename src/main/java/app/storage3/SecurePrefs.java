/*
 * Reads and writes single encrypted string entries in named SharedPreferences. Both methods hold
 * the SecurePrefs class lock, so a read never overlaps a write made through this class. Writing
 * encrypts with CryptoHelper's key before storing through PrefsStore, and reading loads the stored
 * text and decrypts it with the same key.
 */
package app.storage3;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import crypto.CryptoHelper;
import com.velreren.video.child.utils.StringUtils;

public class SecurePrefs {
    /**
     * 读取加密SharedPreference
     */
    public static String readEncryptedPref(Context context, String name, String key) {
        synchronized (SecurePrefs.class) {
            // A null context or an empty name or key gives null, as does a missing or empty stored
            // value.
            if (context == null || StringUtils.isEmpty(name) || StringUtils.isEmpty(key)) {
                return null;
            }

            String value = null;

            try {
                //读取内容
                String stored = PrefsStore.getString7(context, name, key, "");

                if (StringUtils.isEmpty(stored)) {
                    return null;
                }

                //stored为加过密的内容
                value = CryptoHelper.decrypt(CryptoHelper.getKey(), stored);
            } catch (Throwable e) {
            }

            // Stays null if decryption throws, because the error is swallowed.
            return value;
        }
    }

    /**
     * 写入加密SharedPreference
     *
     * @param name  SharedPreference名称
     * @param key   键
     * @param value 值
     */
    public static void writeEncryptedPref(Context context, String name, String key, String value) {
        synchronized (SecurePrefs.class) {
            // Invalid arguments return without writing, and encryption or write failures are
            // swallowed silently.
            if (StringUtils.isEmpty(name) || StringUtils.isEmpty(key) || context == null) return;

            try {
                //对value进行加密
                value = CryptoHelper.encrypt(CryptoHelper.getKey(), value);

                Map<String, String> map = new HashMap<>();
                map.put(key, value);
                //写入
                PrefsStore.putStrings(context, name, map);

            } catch (Throwable e) {
            }
        }
    }
}
