/*
 * Keeps one fingerprint string per install. It is looked up in order from a static in-memory
 * cache, the preference key local_dfp, and a Base64 file in the files directory. Failing all of
 * these, a newly generated value is written to both preferences and the file. Small helpers store
 * the last uid, test for an all-digit string and record when a daily report happened. All state is
 * static and lasts for the process lifetime.
 */
package app.device4;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Base64;

import com.velreren.security.fingerprint.wrapper.log.FpDebugLog;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import fingerprint.util.FpHelper;
import app.fingerprint.FingerPrintSpHelper;

public class LocalFingerprint {
    public static boolean loaded = false;
    /**
     * Empty means the value is not resolved yet; any non-empty value short-circuits later lookups.
     */
    public static String cachedFingerprint = "";

    @SuppressLint("SimpleDateFormat")
    public static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    public static boolean dailyReported = false;

    public static String getFingerprint(Context context) {
        if (!cachedFingerprint.isEmpty()) {
            return cachedFingerprint;
        }

        // 从sp中读取
        cachedFingerprint = FingerPrintSpHelper.getSp(context, "local_dfp", "");

        if (cachedFingerprint.isEmpty()) {
            FileReader reader = null;
            BufferedReader bufferedReader = null;

            // 从本地文件中读取
            try {
                File file = new File(context.getFilesDir(), "local_fingerprint");

                // Falls back to the finger subdirectory, which is also where a newly generated
                // fingerprint is written.
                if(! file.exists()){
                    // 旧版指纹路径
                    file = new File(context.getFilesDir() + File.separator + "finger", "local_fingerprint");
                }

                if (file.exists()) {
                    reader = new FileReader(file);
                    bufferedReader = new BufferedReader(reader);
                    // Only the first line is read; it must be Base64 without line breaks.
                    String line = bufferedReader.readLine();
                    // A value found in the file is used but not copied into preferences, so each
                    // new process reads the file again.
                    if (DeviceInfoUtils.isNotEmptyOrNullLiteral(line))
                        cachedFingerprint = new String(Base64.decode(line, Base64.NO_WRAP));
                }

            } catch (IOException | IllegalArgumentException e) {
                // Bad Base64 raises IllegalArgumentException here, which leaves the cache empty so
                // that a new fingerprint is generated.
                FpDebugLog.log(e.toString());
            } finally {
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (IOException e) {
                        FpDebugLog.log(e.toString());
                    }
                }
                if (bufferedReader != null) {
                    try {
                        bufferedReader.close();
                    } catch (IOException e) {
                        FpDebugLog.log(e.toString());
                    }
                }
            }

            if (cachedFingerprint.isEmpty()) {
                // 生成新指纹
                try {
                    // If generation throws, the cache stays empty and an empty value is stored;
                    // the next call then tries again because the cache is still empty.
                    cachedFingerprint = FpHelper.generateFingerprint(null);
                } catch (Throwable ignore) {

                }

                FingerPrintSpHelper.putSp(context, "local_dfp", cachedFingerprint);
                // 更新文件中的内容
                String content = cachedFingerprint;
                // Stored as Base64 with no line wrapping, so the single-line read above can decode
                // it.
                DeviceInfoUtils.writeToFile(context, context.getFilesDir() + File.separator + "finger",
                        "local_fingerprint", Base64.encodeToString(content.getBytes(), Base64.NO_WRAP), false);
            }
        }

        return  cachedFingerprint;
    }

    public static void saveLastUid(Context context, String uid) {
        FingerPrintSpHelper.putSp(context, "LastUid", uid);
    }


    public static boolean isDigits(String s){
        try {
            // Null, empty or whitespace-only strings return false.
            if(s == null || s.length() == 0 || s.trim().length() == 0) {
                return false;
            }

            char[] chars = s.toCharArray();

            for (int i = 0; i < chars.length; i++) {
                // Character.isDigit accepts any Unicode decimal digit, not only ASCII; a sign or
                // space, as in "-1" or "1 2", returns false.
                if(! Character.isDigit(chars[i])) {
                    return false;
                }
            }

            return true;
        }catch (Exception e){
            FpDebugLog.log(e);
        }
       return false;
    }

    public static void reportDaily(Context context){
        long timestamp = System.currentTimeMillis();
        String today = dateFormat.format(new Date(timestamp));
        // The stored value includes the time of day, not just the date; dailyReported lives only
        // in memory.
        FingerPrintSpHelper.putSp(context, "LastDailyReportDate", today);
        dailyReported = true;
    }
}
