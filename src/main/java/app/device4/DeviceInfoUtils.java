/*
 * Static helpers used around device data. They read the app version, append a JSON error record to
 * a log file under the app's external files directory, hash strings to uppercase hex MD5, parse
 * ints leniently, test for null literals, check token expiry and turn a packed IPv4 int into
 * dotted form. reportError builds its record with intToIpString and passes the text to
 * writeToFile. isExpired and parseIntSafe use StringUtils.isNullString to read empty or "null"
 * text as zero.
 */
package app.device4;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.text.TextUtils;

import com.velreren.security.fingerprint.utils.SensitiveApi;
import com.velreren.security.fingerprint.wrapper.log.FpDebugLog;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceInfoUtils {
    public static final char[] HEX_DIGITS = "0123456789ABCDEF".toCharArray();
    
    /**
     * Has an empty body; catch blocks call it to mark a failure that is deliberately ignored.
     */
    public static void doNothing() {
    }
    
    public static long getMillisAfterDays(int days) {
        Calendar calendar = Calendar.getInstance();
        // Field 5 is Calendar.DAY_OF_MONTH, so this adds days to the current local time, and
        // Calendar handles the month and year rollover. A negative count moves into the past.
        calendar.add(5, days);
        return calendar.getTimeInMillis();
    }
    
    public static String getAppVersionName(Context ctx) {
        // Returns an empty string when package info cannot be read, though versionName itself may
        // still be null.
        String name = "";
        PackageInfo pkgInfo = SensitiveApi.getPhPkgInfo(ctx, ctx.getPackageName());
        if (pkgInfo != null) {
            name = pkgInfo.versionName;
        }
        return name;
    }
    
    public static void reportError(Context ctx, String e_type, int e_code, String e_des) {
        Context applicationContext = ctx;
        String type;
        String des;
        int code;

        // The severity s_e and the label s_et come from e_code alone, and e_type does not affect
        // the record. Codes 0, 4 and 5 give severity 0, codes 1 to 3 give 1, and any other code
        // gives -1 with an empty label. For example, e_code 2 gives 1 and get_mac_failed. Code 4
        // swaps the description for fixed text.
        switch (e_code) {
            case 0:
                code = 0;
                type = "sign_failed";
                des = e_des;
                break;
            case 1:
                code = 1;
                type = "get_bt_mac_failed";
                des = e_des;
                break;
            case 2:
                code = 1;
                type = "get_mac_failed";
                des = e_des;
                break;
            case 3:
                code = 1;
                type = "save2storage_failed";
                des = e_des;
                break;
            case 4:
                code = 0;
                type = "crash";
                des = "call stack";
                break;
            case 5:
                code = 0;
                type = "envifo_failed";
                des = e_des;
                break;
            default:
                code = -1;
                type = "";
                des = e_des;
                break;
        }

        JSONObject jSONObject = new JSONObject();
        // If JSON building throws, jSONObject3 keeps its empty default, so an empty line is still
        // appended to the log.
        String value = "";
        JSONObject jSONObject2 = new JSONObject();
        String jSONObject3 = "";

        try {
            jSONObject.put("sdk", "dfp");
            jSONObject.put("s_v", "6.0");
            jSONObject.put("sys", "ANDROID");
            jSONObject.put("s_aid", applicationContext.getPackageName());
            android.content.pm.PackageInfo phPkgInfo = SensitiveApi.getPhPkgInfo(applicationContext, applicationContext.getPackageName());
            if (phPkgInfo != null) {
                value = phPkgInfo.versionName;
            }
            jSONObject.put("s_av", value);
            // JSONObject.put with a null value removes the key, so s_d never appears in the
            // output.
            jSONObject.put("s_d", null);
            jSONObject.put("s_e", code);
            jSONObject.put("s_et", type);
            jSONObject.put("s_ed", des);
            jSONObject.put("ua_model", Build.MODEL);
            jSONObject.put("sys_v", Build.VERSION.SDK_INT);

            // 处理DNS信息
            WifiManager wifiManager = (WifiManager) applicationContext.getSystemService(Context.WIFI_SERVICE);
            // The dns1 and dns2 fields are ints with the first octet in the low byte, and
            // intToIpString unpacks them in that order.
            DhcpInfo dhcpInfo = wifiManager.getDhcpInfo();
            String[] strArr = new String[2];
            strArr[0] = intToIpString(dhcpInfo.dns1);
            strArr[1] = intToIpString(dhcpInfo.dns2);
            jSONObject.put("s_dns", Arrays.toString(strArr));
            // Wraps the record as {time, data}, with time in epoch milliseconds when it was built.
            jSONObject2.put("time", System.currentTimeMillis());
            jSONObject2.put("data", jSONObject);
            jSONObject3 = String.valueOf(jSONObject2);
        } catch (JSONException e) {
            FpDebugLog.log("FingerPrintUtils--->", "save date to json exception :", e.getMessage());
        }

        // Appends one JSON line, because isAppend is true, to dfp_error.log inside a finger folder
        // in the app's external files directory.
        writeToFile(ctx, applicationContext.getExternalFilesDir(null) + File.separator + "finger", "dfp_error.log", jSONObject3, true);
        FpDebugLog.log("FingerPrintUtils--->", "[errorMsg]:", jSONObject3);
    }
    
    public static void writeToFile(Context ctx, String filePath, String fileName, String content, boolean isAppend) {
        File file = new File(filePath);
        // mkdir creates only the last directory. If the parent path is missing, the method logs
        // and returns without writing.
        if (!file.exists() && !file.mkdir()) {
            FpDebugLog.log("FingerPrintUtils--->", "Create file parent failed!");
            return;
        }
        FileWriter fileWriter = null;
        BufferedWriter bufferedWriter = null;
        try {
            File file2 = new File(filePath, fileName);
            // When createNewFile returns false, nothing is written and the method returns after
            // logging.
            if (!file2.exists() && !file2.createNewFile()) {
                FpDebugLog.log("FingerPrintUtils--->", "Create file failed!");
                return;
            }
            fileWriter = new FileWriter(file2, isAppend);
            bufferedWriter = new BufferedWriter(fileWriter);
            bufferedWriter.write(content);
            // Writing a newline after each record keeps one record per line across appends.
            bufferedWriter.newLine();
            bufferedWriter.flush();
        } catch (IOException e) {
            FpDebugLog.log("FingerPrintUtils--->", e);
        } finally {
            // Closing the BufferedWriter also closes the FileWriter it wraps, so the second close
            // has no effect on the already closed stream.
            try {
                if (bufferedWriter != null) {
                    bufferedWriter.close();
                }
                if (fileWriter != null) {
                    fileWriter.close();
                }
            } catch (IOException e2) {
                FpDebugLog.log("FingerPrintUtils--->", e2);
            }
        }
    }


    
    public static String md5Hex(String str) {
        byte[] digest;
            try {
            MessageDigest instance = MessageDigest.getInstance("MD5");
            // The bytes go to update and then again to digest, so the hash covers them twice in a
            // row. For example, "ab" is hashed as "abab". getBytes uses the platform default
            // charset.
            instance.update(str.getBytes());
            digest = instance.digest(str.getBytes());
            } catch (NoSuchAlgorithmException e) {
                FpDebugLog.log("FingerPrintUtils--->", e);
                return "";
            }
            // Each byte becomes two uppercase hex digits, high nibble first, so a 16-byte digest
            // gives 32 characters.
            char[] cArr = new char[(digest.length * 2)];
            int i = 0;
            for (byte b : digest) {
                int i2 = i + 1;
                char[] cArr2 = HEX_DIGITS;
                // The & 255 mask removes sign extension. Byte -1 becomes 255, and 255 >>> 4 = 15
                // selects 'F'.
                cArr[i] = cArr2[(b & 255) >>> 4];
                i = i2 + 1;
                cArr[i2] = cArr2[b & 15];
            }
            return new String(cArr);

        }
    
    /**
     * Null, empty, any-case "null", unparsable text and numbers beyond int range all return 0. A
     * real zero cannot be told apart from these.
     */
    public static int parseIntSafe(String value) {
        if (StringUtils.isNullString(value)) {
            return 0;
        }
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
             return 0;
         }
     }
    
    public static boolean isNotEmptyOrNullLiteral(String value) {
        return !isEmptyOrNullLiteral(value);
    }
    
    public static boolean isEmptyOrNullLiteral(String value) {
        if (value == null || "".equals(value) || "null".equals(value)) {
            return true;
        }
        // The length-4 lowercase test also counts "NULL" or "Null" as empty, the same rule as
        // StringUtils.isNullString.
        if (value.length() == 4 && value.toLowerCase().equals("null")) {
            return true;
        }
        return false;
    }
    
    /**
     * Works in two modes. If expDate is set, it is a lifetime in seconds counted from fetchTime2,
     * plus a grace of persistLifeByMs. Otherwise expDate2 is an absolute epoch-millisecond
     * deadline. With neither set, the result is true.
     */
    public static boolean isExpired(String expDate, String expDate2, long fetchTime2, long persistLifeByMs) {
        boolean z = true;
        if (!TextUtils.isEmpty(expDate)) {
            long currentTimeMillis = System.currentTimeMillis();
            // A current time earlier than the fetch time counts as expired.
            if (currentTimeMillis < fetchTime2) {
                return true;
            }
            long expireMills;
            try {
                // A null-literal or unparsable lifetime becomes 0, which leaves only the grace
                // period.
                expireMills = expDate == null ? 0 : StringUtils.isNullString(expDate) ? 0 : Long.parseLong(expDate);
            } catch (NumberFormatException e) {
                expireMills = 0;
            }
            // For example, a fetch at 1,000,000 ms with expDate "60" and a grace of 3,600,000
            // gives a deadline of 1,000,000 + 60,000 + 3,600,000 = 4,660,000 ms. At exactly that
            // time the token is still valid.
            if (currentTimeMillis <= fetchTime2 + (expireMills * 1000) + persistLifeByMs) {
                z = false;
            }
            return z;
        } else if (TextUtils.isEmpty(expDate2)) {
            return z;
        } else {
            long currentTimeMillis2 = System.currentTimeMillis();
            long expireMills2;
            try {
                expireMills2 = expDate2 == null ? 0 : StringUtils.isNullString(expDate2) ? 0 : Long.parseLong(expDate2);
            } catch (NumberFormatException e2) {
                expireMills2 = 0;
            }
            // If expDate2 cannot be parsed it becomes 0, so any positive current time is past it
            // and the result is expired.
            if (currentTimeMillis2 > expireMills2) {
                return true;
            }
            return false;
        }
    }
    
    /**
     * The lowest byte becomes the first octet: 0x0100A8C0 gives 192.168.0.1. The >> shift carries
     * sign bits, but & 255 discards them.
     */
    public static String intToIpString(int i) {
        StringBuilder sb = new StringBuilder();
        sb.append(i & 255);
        sb.append(".");
        sb.append((i >> 8) & 255);
        sb.append(".");
        sb.append((i >> 16) & 255);
        sb.append(".");
        sb.append((i >> 24) & 255);
        return sb.toString();
    }
}
