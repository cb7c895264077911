/*
 * Computes the SHA-1 signature for ticket-cloud requests and holds two small helpers. getSignature
 * keeps non-empty keys and values, sorts the keys by char code, and joins key + uppercased
 * name/value pairs + key. It then hashes the result through sha1 and byte2hex. jsonToMap flattens
 * a JSON object into string pairs, and isOpenCloudCinemaTrail reads one stored switch.
 */
package com.iqiyi.video.qyplayersdk.contentbuy.ticketcloud.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.velreren.context.QyContext;
import app.utils.SharedPrefs;

/**
 * 电影票签名
 */
public class TkCloudSignatureUtil {

    /**
     * Emits two lowercase hex digits per byte, high nibble first; (256 + b) % 256 maps negative
     * bytes into 0..255. Example: byte -1 gives 255/16 = 15, then -1 % 16 = -1, plus 16 = 15, so
     * ff; byte 26 gives 1a.
     */
    private static String byte2hex(byte[] buf) {
        StringBuilder h = new StringBuilder();
        if (buf == null) {
            return "";
        }
        for (byte last1 : buf) {
            int last = ((256 + last1) % 256) / 16;
            if (last >= 0 && last < 16) {
                h.append("0123456789abcdef".charAt(last));
            }
            last = last1 % 16;
            if (last < 0) {
                last += 16;
            }
            h.append("0123456789abcdef".charAt(last));
        }
        return h.toString();
    }

    /**
     * Returns true when nothing is stored under the key.
     */
    public static boolean isOpenCloudCinemaTrail() {
        return SharedPrefs.getDefaultBoolean(
                QyContext.getAppContext(), "PHA-ADR_PHA-APL_1_ccply1385", true);
    }

    /**
     * Returns null for null input or if iteration throws; otherwise maps each top-level key to its
     * value's string form.
     */
    public static Map<String, String> jsonToMap(JSONObject response) {
        Map<String, String> map = null;
        if (response != null) {
            try {
                map = new HashMap<String, String>();
                for (Iterator<String> iter = response.keys(); iter.hasNext(); ) {
                    String temp = iter.next();
                    map.put(temp, response.optString(temp, ""));
                }
            } catch (Exception e) {
                e.printStackTrace();
                map = null;
            }
        }
        return map;
    }

    /**
     * Only ASCII a to z (97 to 122) shift down by 32; other characters pass unchanged, and null
     * becomes empty. Example: qipuId becomes QIPUID.
     */
    private static String lCase2UCase(String s) {
        if (s == null) {
            return "";
        }
        StringBuilder buf = new StringBuilder();
        char[] chars = s.toCharArray();
        int length = chars.length;
        for (int i = 0; i < length; i++) {
            char ch = chars[i];
            if ((char) ch >= (char) 97 && (char) ch <= (char) 122) {
                ch = (char) (ch - 32);
                buf.append((char) ch);
            } else {
                buf.append((char) ch);
            }
        }
        return buf.toString();
    }

    /**
     * Hashes the default-charset bytes, treating null as empty, and gives 40 hex characters, or an
     * empty string if SHA1 is unavailable.
     */
    private static String sha1(String mess) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA1");
            byte[] bytes ;
            if (mess != null) {
                bytes = mess.getBytes();
            } else {
                bytes = new byte[0];
            }
            byte[] hash = digest.digest(bytes);
            return byte2hex(hash);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Returns empty for a null key or a null or empty map. Example: key K with {ts:5, appid:a,
     * ck:""} drops ck, sorts appid before ts, and hashes KAPPIDATS5K.
     */
    public static String getSignature(String key, Map<String, String> param) {
        if (key == null || param == null || param.isEmpty()) {
            return "";
        }
        List<String> list = new ArrayList<String>();
        // step 1
        for (String k : param.keySet()) {
            if (k != null && !k.equals("")) {
                String v = param.get(k);
                if (v != null && !v.equals("")) {
                    list.add(k);
                }
            }
        }
        // step 2
        Collections.sort(list, new Comparator<String>() {
            // Compares original, case-sensitive names by raw char value, with a prefix first:
            // qipuId precedes qyid because i (105) is below y (121).
            public int compare(String s1, String s2) {
                if (s1 == null || s2 == null) {
                    return 0;
                }
                for (int i = 0; i < s1.length(); i++) {
                    if (i >= s2.length()) {
                        return 1;
                    }
                    int c1 = s1.charAt(i) - s2.charAt(i);
                    if (c1 > 0) {
                        return 1;
                    } else if (c1 < 0) {
                        return -1;
                    } else {
                        continue;
                    }
                }
                return s1.length() < s2.length() ? -1 : 0;
            }
        });
        // step 3
        StringBuilder concatStr = new StringBuilder(key);
        String val;
        for (String k : list) {
            // Names and values are uppercased; the key around them is not.
            concatStr.append(lCase2UCase(k));
            val = param.get(k);
            concatStr.append(lCase2UCase(val));
        }
        // step 4
        concatStr.append(key);

        // step 5
        return sha1(concatStr.toString());
    }
}
