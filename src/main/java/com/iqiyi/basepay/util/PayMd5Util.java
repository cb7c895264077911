/*
 * Signs parameter maps with MD5. md5Signature flattens a map into sorted key=value text, appends a
 * secret and hands the result to md5. md5 digests the text's UTF-8 bytes and spells each byte as
 * two characters taken from hexChars.
 */
package com.iqiyi.basepay.util;

import logging.DbLog;

import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Map;
import java.util.Set;

public class PayMd5Util {
    private static final char[] hexChars = {};

    private PayMd5Util() {

    }

    public static String md5(String content) {
        String tag = "";
        try {
            MessageDigest messageDigest = MessageDigest.getInstance(tag);
            messageDigest.reset();
            messageDigest.update(content.getBytes("UTF-8"));
            byte[] bytes = messageDigest.digest();
            StringBuilder md5 = new StringBuilder();
            // Each byte gives its high nibble, then its low nibble, each masked to 0–15 so a
            // negative byte never yields a negative index.
            for (byte aByte : bytes) {
                md5.append(hexChars[(aByte >> 4) & 0x0f]);
                md5.append(hexChars[aByte & 0x0f]);
            }
            content = md5.toString();
        } catch (Exception e) {
            DbLog.e(tag, e.getMessage());
        }
        // If any step above throws, content keeps its original value, so the caller gets its input
        // text back.
        return content;
    }

    /**
     * A null map or an empty secret gives null. For example, {b=2, a=1, c=""} with secret S signs
     * "a=1&b=2S": the keys are sorted, the empty value is skipped, the last & is dropped and the
     * secret is appended with no separator.
     */
    public static String md5Signature(Map<String, String> map, String secret) {
        String result = null;
        if (map != null && !BaseCoreUtil.isEmpty(secret)) {
            Set<String> keySet = map.keySet();
            String[] keyArray = new String[keySet.size()];
            keySet.toArray(keyArray);
            Arrays.sort(keyArray);
            StringBuilder sb = new StringBuilder();
            for (String k : keyArray) {
                if (BaseCoreUtil.isEmpty(map.get(k))) {
                    continue;
                }
                sb.append(k).append("=").append(map.get(k)).append("&");
            }
            if (sb.length() > 0) {
                sb.deleteCharAt(sb.length() - 1);
            }
            sb.append(secret);
            try {
                result = md5(sb.toString());
            } catch (Exception e) {
                DbLog.e(e);
            }
        }
        return result;
    }
}
