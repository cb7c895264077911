/*
 * Builds MD5 signatures for request parameters. Keys are sorted, and non-empty pairs are joined as
 * key=value with &. A secret or key is then appended with no separator, and md5 hashes the result
 * to lowercase hex.
 */
package forpay.ui;

import android.text.TextUtils;

import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Map;
import java.util.Set;

import logging4.Logger2;

public class SignUtils {

    private static final char hexDigits[] = {
        '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'
    };

    public static String md5(String string) {
        // Starts as the input, so any failure, such as a null string, returns the input unchanged
        // instead of a hash.
        String expectedMD5 = string;
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.reset();
            byte[] buffers = string.getBytes("UTF-8");
            messageDigest.update(buffers);
            byte[] digest = messageDigest.digest();
            StringBuilder stringBuilder = new StringBuilder();
            byte[] digestBytes = digest;
            int j = digest.length;
            for (int i = 0; i < j; i++) {
                byte b = digestBytes[i];
                // Masking after the shift drops the sign extension of negative bytes: byte -1
                // (0xFF) gives 15 and 15, written "ff". A successful digest gives 32 hex
                // characters.
                stringBuilder.append(hexDigits[(b >> 4 & 0xF)]);
                stringBuilder.append(hexDigits[b & 0xF]);
            }
            expectedMD5 = stringBuilder.toString();
        } catch (Exception e) {
            return expectedMD5;
        }
        return expectedMD5;
    }

    public static String signParams(Map<String, String> params, String appSecret) {
        // A null map or empty secret returns null instead of a signature.
        if (params == null || TextUtils.isEmpty(appSecret))
            return null;
        Set<String> sets = params.keySet();
        int size = sets.size();
        String[] paramKeys = new String[size];
        sets.toArray(paramKeys);
        Arrays.sort(paramKeys);
        StringBuilder paramsString = new StringBuilder();
        for (int i = 0; i < size; i++) {
            String key = paramKeys[i];
            // Entries with null or empty values are left out of the signed string.
            if (TextUtils.isEmpty(params.get(key)))
                continue;
            paramsString.append(key).append("=").append(params.get(key)).append("&");
        }
        if (paramsString.length() > 0)
            paramsString.deleteCharAt(-1 + paramsString.length());
        paramsString.append(appSecret);
        try {
            return md5(paramsString.toString());
        } catch (Exception e) {
            Logger2.logException(e);
        }
        return null;
    }

    public static String signFilteredParams(Map<String, String> params, String key, boolean isSignAtParams) {
        // Same format as signParams, except parameters are included only when isSignAtParams is
        // true; otherwise only the key is hashed, giving md5(key).
        if (params == null || TextUtils.isEmpty(key))
            return null;
        Set<String> sets = params.keySet();
        int size = sets.size();
        String[] paramKeys = new String[size];
        sets.toArray(paramKeys);
        Arrays.sort(paramKeys);
        StringBuilder paramsString = new StringBuilder();
        for (int i = 0; i < size; i++) {
            String sing = paramKeys[i];
            // Empty key names are skipped as well as empty values.
            if (isSignAtParams && !TextUtils.isEmpty(sing) && !TextUtils.isEmpty(params.get(sing))) {
                paramsString.append(sing).append("=").append(params.get(sing)).append("&");
            }
        }
        if (paramsString.length() > 0)
            paramsString.deleteCharAt(-1 + paramsString.length());
        paramsString.append(key);
        try {
            return md5(paramsString.toString());
        } catch (Exception e) {
            Logger2.logException(e);
        }
        return null;
    }
}
