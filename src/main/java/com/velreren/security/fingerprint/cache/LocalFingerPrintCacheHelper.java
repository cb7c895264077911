/*
 * Stores and restores a device fingerprint with its expiry time, TTL and last fetch time, either
 * as four preference entries through FingerPrintSpHelper or as one Base64-encoded JSON line in a
 * file under the app's files directory. Both read paths load the four values, can test them with
 * FingerPrintUtils.isExpired and throw FingerPrintExpiredException, and otherwise copy them into
 * the static TokenCache fields before returning the fingerprint. A separate dev_env_data file
 * keeps raw environment text. Every public method returns null or does nothing when the Context is
 * null.
 */
package com.velreren.security.fingerprint.cache;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.velreren.security.fingerprint.common.FingerPrintUtils;
import com.velreren.security.fingerprint.exception.FingerPrintExpiredException;
import com.velreren.security.fingerprint.wrapper.log.FpDebugLog;

import app.device4.TokenCache;
import app.fingerprint.FingerPrintSpHelper;
import app.fingerprint.model.DfpResult;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class LocalFingerPrintCacheHelper {

    private Context context;

    private static final String logTag = "LocalFingerPrintCacheHelper";

    public LocalFingerPrintCacheHelper(Context context) {
        this.context = context;
    }

    /**
     * 从本地偏好设置中读取指纹信息
     * @throws FingerPrintExpiredException
     */
    public String getFingerPrint(boolean needExpire) throws FingerPrintExpiredException {
        if (context == null) {
            return null;
        }
        String dfp = FingerPrintSpHelper.getSp(context, "DFP_DEV_FP", null);
        String expTime = FingerPrintSpHelper.getSp(context, "DFP_FP_EXP_TIME", null);
        String ttl = FingerPrintSpHelper.getSp(context, "DFP_TTL", null);
        // The "0" default means a missing entry reaches parseLong as "0" rather than as null.
        String lastGetTimeStr = FingerPrintSpHelper.getSp(context, "DFP_LAST_GET_TIME", "0");
        long lastGetTime = FingerPrintUtils.parseLong(lastGetTimeStr);
        if (!FingerPrintUtils.isEmpty(dfp)) {
            // The expiry test runs only when asked for, and it throws before TokenCache is
            // touched, so an expired fingerprint leaves the cached values as they were.
            if (needExpire && isFingerPrintExpired(ttl, expTime, lastGetTime)) {
                throw new FingerPrintExpiredException("FingerPrint is expired");
            }
            // The stored expiry time goes to fallbackExpiry and the TTL goes to expiry, the same
            // mapping parseFingerPrintJson uses.
            TokenCache.token = dfp;
            TokenCache.fallbackExpiry = expTime;
            TokenCache.expiry = ttl;
            TokenCache.fetchTime = lastGetTime;
            return dfp;
        }
        return null;
    }

    /**
     * 从本地偏好设置中读取指纹信息
     * @throws FingerPrintExpiredException
     */
    public String getFingerPrint() throws FingerPrintExpiredException {
        // Checks expiry by default.
        return getFingerPrint(true);
    }

    /**
     * 将设备指纹信息保存到本地偏好设置中
     */
    public void saveFingerPrint(DfpResult dfpInfo, long lastGetTime) {
        if (context == null) {
            return;
        }
        if (dfpInfo == null) {
            return;
        }
        // Writes the same four keys getFingerPrint reads, so the two methods must keep the key
        // names in step; the fetch time is stored as a decimal string, for example 42 becomes
        // "42".
        FingerPrintSpHelper.putSp(context, "DFP_DEV_FP", dfpInfo.dfp);
        FingerPrintSpHelper.putSp(context, "DFP_FP_EXP_TIME", dfpInfo.expireAt);
        FingerPrintSpHelper.putSp(context, "DFP_TTL", dfpInfo.ttl);
        FingerPrintSpHelper.putSp(context, "DFP_LAST_GET_TIME", String.valueOf(lastGetTime));
    }

    /**
     * 从本地缓存文件中读取指纹信息
     * @throws FingerPrintExpiredException
     */
    public String getFingerPrintFromFile(boolean needCheckExpired) throws FingerPrintExpiredException {
        if (context == null) {
            return null;
        }

        String dfp = null;
        FileReader reader = null;
        BufferedReader bReader = null;
        try {
            // Looks in the files directory root first and then in the "finger" subdirectory, which
            // is where saveFingerPrintToFile writes.
            File fingerFile = new File(context.getFilesDir(), "fingerprint");
            if (!fingerFile.exists()) {
                fingerFile = new File(context.getFilesDir() + File.separator + "finger", "fingerprint");
                if (!fingerFile.exists()) {
                    return dfp;
                }
            }
            reader = new FileReader(fingerFile);
            bReader = new BufferedReader(reader);
            // Only the first line is read, which is enough because the writer encodes with NO_WRAP
            // and so produces a single line.
            String lastLine = bReader.readLine();
            if (!FingerPrintUtils.isEmpty(lastLine)) {
                // Invalid Base64 makes decode throw IllegalArgumentException, which the catch
                // below logs, leaving the result null; a FingerPrintExpiredException from parsing
                // is not caught and leaves the method after the readers are closed.
                dfp = parseFingerPrintJson(new String(Base64.decode(lastLine, Base64.NO_WRAP)), needCheckExpired);
            }
        } catch (IOException | IllegalArgumentException e) {
            FpDebugLog.log(logTag, "Read file exception: ", e.getMessage());
        }finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    FpDebugLog.log(logTag, "Read fingerprint from file failed, IOException e : ", e.getMessage());
                }
            }
            if (bReader != null) {
                try {
                    bReader.close();
                } catch (IOException e) {
                    FpDebugLog.log(logTag, e.getMessage());
                }
            }
        }
        return dfp;
    }

    /**
     * 从本地缓存文件中读取指纹信息
     */
    public String getFingerPrintFromFile() throws FingerPrintExpiredException {
        return getFingerPrintFromFile(true);
    }

    /**
     * 将设备指纹信息保存到本地文件中
     */
    public void saveFingerPrintToFile(DfpResult dfpInfo, long lastGetTime) {
        if (context == null) {
            return;
        }
        if (dfpInfo == null) {
            return;
        }
        String fingerString;
        JSONObject obj;
        try {
            // These keys must match the ones parseFingerPrintJson reads; last_time is written as a
            // number so optLong can read it back.
            obj = new JSONObject();
            obj.put("dfp", dfpInfo.dfp);
            obj.put("exp_time", dfpInfo.expireAt);
            obj.put("ttl", dfpInfo.ttl);
            obj.put("last_time", lastGetTime);
            fingerString = obj.toString();
        } catch (JSONException e) {
            FpDebugLog.log(logTag, e.getMessage());
            // On a JSON error, the failure is reported with code 3 and nothing is written.
            FingerPrintUtils.reportException(context, dfpInfo.dfp, 3, "convert date to Json exception" + e.getMessage());
            return;
        }
        // NO_WRAP keeps the encoded text on one line, which is what the single readLine in
        // getFingerPrintFromFile expects.
        String format = Base64.encodeToString(fingerString.getBytes(), Base64.NO_WRAP);
        String path = context.getFilesDir() + File.separator + "finger";
        FingerPrintUtils.saveToFile(context, path, "fingerprint", format,
                false, true, dfpInfo.dfp);
    }

    public void saveDevEnvData(String devEnvData) {

        // A null or empty value is never written, so getDevEnvData cannot read back a file
        // produced by this call as empty.
        if (context == null || TextUtils.isEmpty(devEnvData)) {
            return;
        }

        String path = context.getFilesDir() + File.separator + "finger";
        FingerPrintUtils.saveToFile(context, path, "dev_env_data",
                devEnvData, false, false, null);
    }

    public String getDevEnvData() {
        if (context == null) {
            return null;
        }
        FileReader reader = null;
        StringBuilder builder = new StringBuilder();
        BufferedReader bReader = null;
        try {
            // Uses the same fallback order as the fingerprint file: files directory root first,
            // then the "finger" subdirectory.
            File envFile = new File(context.getFilesDir(), "dev_env_data");
            if (!envFile.exists()) {
                envFile = new File(context.getFilesDir() + File.separator + "finger", "dev_env_data");
                if (!envFile.exists()) {
                    return null;
                }
            }
            reader = new FileReader(envFile);
            bReader = new BufferedReader(reader);
            String line;
            // Lines are joined without separators, so a file holding "a", a line break and "b"
            // reads back as "ab".
            while ((line = bReader.readLine()) != null) {
                builder.append(line);
            }
            String envData = builder.toString();
            // An empty file gives null, the same result as a missing file.
            if (TextUtils.isEmpty(envData)) {
                return null;
            }
            return envData;
        } catch (IOException e) {
            FpDebugLog.log(logTag, e.getMessage());
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    FpDebugLog.log(logTag, e.getMessage());
                }
            }
            if (bReader != null) {
                try {
                    bReader.close();
                } catch (IOException e) {
                    FpDebugLog.log(logTag, e.getMessage());
                }
            }
        }
        return null;
    }

    /**
     * 解析从文件中获取的json格式字符串
     * @throws FingerPrintExpiredException
     */
    private String parseFingerPrintJson(String fingerPrintJson, boolean needCheckExpired) throws FingerPrintExpiredException {
        if (TextUtils.isEmpty(fingerPrintJson)) {
            return null;
        }
        try {
            JSONObject obj = new JSONObject(fingerPrintJson);
            // optString returns "" for a missing key, so JSON without dfp falls through to null
            // instead of throwing.
            String dfp = obj.optString("dfp");
            String expTime = obj.optString("exp_time");
            String ttl = obj.optString("ttl");
            // optLong gives 0 when last_time is absent or not numeric.
            long lastGetTime = obj.optLong("last_time");
            if (!TextUtils.isEmpty(dfp)) {
                // Same expiry rule as the preference path: the exception is thrown before
                // TokenCache is updated, and JSONException is the only exception caught here.
                if (needCheckExpired && isFingerPrintExpired(ttl, expTime, lastGetTime)) {
                    throw new FingerPrintExpiredException("FingerPrint is expired");
                }
                TokenCache.token = dfp;
                TokenCache.fallbackExpiry = expTime;
                TokenCache.expiry = ttl;
                TokenCache.fetchTime = lastGetTime;
                return dfp;
            }
        } catch (JSONException e) {
            FpDebugLog.log(logTag, e.getMessage());
        }
        return null;
    }

    /**
     * 判断指纹信息是否已经过期
     * @return true, 过期
     */
    private boolean isFingerPrintExpired(String ttl, String expTime, long lasTimeGetTime) {
        // Argument order is TTL, then expiry time, then fetch time.
        return FingerPrintUtils.isExpired(ttl, expTime, lasTimeGetTime);
    }

    /**
     * Gives raw access to the same preference store the fingerprint keys use, with null as the
     * default for a missing key.
     */
    public String getPrefValue(String key) {
        if (context == null) {
            return null;
        }
        return FingerPrintSpHelper.getSp(context, key, null);
    }

    public void putPrefValue(String key, String value) {
        if (context == null) {
            return;
        }
        FingerPrintSpHelper.putSp(context, key, value);
    }

}
