/*
 * Hashes text with MD5 into lowercase hex, and builds a request signature from a parameter map and
 * a key.
 */
package app.util8;

import android.text.TextUtils;

import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Map;
import java.util.Set;

import logging.Logger2;

/** Utility class for MD5 operations. */
public class Md5Util {

    private static final char HEX_DIGITS[] = {'0', '1', '2', '3', '4',  
        '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };  
      
    public static String md5(String str) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.reset();  
            md.update(str.getBytes("UTF-8"));  
              
            byte[] bytes = md.digest();  
            int j = bytes.length;  
            char[] chars = new char[j * 2];  
              
            int k = 0;
            for (int i = 0; i < bytes.length; i++) {
                byte b = bytes[i];
                // Masking with 0xf after the shift drops sign-extension bits. For example, byte
                // 0xA7 (-89) gives the high digit a and the low digit 7.
                chars[k++] = HEX_DIGITS[b >> 4 & 0xf];
                chars[k++] = HEX_DIGITS[b & 0xf];  
            }

            String s = new String(chars);
            return s;
        } catch (Exception e) {
            Logger2.logError("PayMd5Util", e.getMessage());
        }
        // On any failure, including a null input, the error is logged and the input string itself
        // is returned unhashed.
        return str;
    }

    public static String signParams(Map<String, String> paramMap, String signKey) {
        if (paramMap == null || AppUtils.isNullOrEmpty(signKey)) {
            return null;
        }
        Set<String> set = paramMap.keySet();
        String[] keyArr = new String[set.size()];
        set.toArray(keyArr);
        // Keys are sorted in natural String order, so the signature does not depend on the map's
        // iteration order.
        Arrays.sort(keyArr);
        StringBuilder sb = new StringBuilder();
        for (int i = 0, len = keyArr.length; i < len; i++) {
            String key = keyArr[i];
            String value = paramMap.get(key);
            // Parameters with null or empty values are left out. For example, {b=2, a=1, c=} with
            // key K hashes "a=1&b=2K", with the key appended with no separator.
            if (!TextUtils.isEmpty(value)) {
                sb.append(key).append("=").append(paramMap.get(key)).append("&");
            }
        }
        // drop the trailing "&", if any parameter was appended
        if (sb.length() > 0) {
            sb.deleteCharAt(sb.length() - 1);
        }
        sb.append(signKey);
        try {
            return Md5Util.md5(sb.toString());
        } catch (Exception e) {
            Logger2.logException(e);
        }
        return null;
    }
}
