/*
 * Front end for the default AES pair in AesUtil. Both string methods return "" for a null context
 * or empty content; otherwise they call AesUtil with its cached key and IV, so they can still
 * return null when AesUtil fails. getVersion returns a constant, and the two deprecated methods
 * return the value read through PrivacyApi2, with null or empty turned into "".
 */
package pay.crypto;

import android.content.Context;
import android.text.TextUtils;

import privacy.PrivacyApi2;

public class CryptoFacade {
    public static int getVersion() {
        return 1;
    }

    /**
     * AES decryption with the default key and iv.
     *
     * @param content hex-encoded ciphertext
     * @return plaintext, or "" if context or content is empty
     */
    public static String decryptWithDefaults(Context context, String content) {
        if (context == null || TextUtils.isEmpty(content)) {
            return "";
        }

        return AesUtil.decryptAes(content, AesUtil.getKey(), AesUtil.getIv());
    }

    /**
     * The context is only checked for null here and is not used further.
     */
    public static String encryptWithDefaults(Context context, String content) {
        if (context == null || TextUtils.isEmpty(content)) {
            return "";
        }

        return AesUtil.encryptAes(content, AesUtil.getKey(), AesUtil.getIv());
    }

    @Deprecated
    public static String getDeviceId(Context context) {
        String bdGps = PrivacyApi2.getPhoneBdGps(context);

        if (TextUtils.isEmpty(bdGps)) {
            return "";
        }

        return bdGps;
    }

    @Deprecated
    public static String getDeviceToken(Context context) {
        String gps = PrivacyApi2.getGps(context);

        if (TextUtils.isEmpty(gps)) {
            return "";
        }

        return gps;
    }
}
