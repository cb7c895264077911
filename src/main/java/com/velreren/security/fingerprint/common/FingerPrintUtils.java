package com.velreren.security.fingerprint.common;

import android.content.Context;

import com.velreren.security.fingerprint.wrapper.log.FpDebugLog;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import app.device4.DeviceInfoUtils;

/**
 * Helpers of the local fingerprint cache, over the fingerprint's device utilities
 * (app.device4.DeviceInfoUtils).
 */
public final class FingerPrintUtils {

    private FingerPrintUtils() {
    }

    /** Empty, null or the text "null". */
    public static boolean isEmpty(String value) {
        return DeviceInfoUtils.isEmptyOrNullLiteral(value);
    }

    /** The number in value, or 0 when there is none (an unreadable time counts as never fetched). */
    public static long parseLong(String value) {
        if (value == null) {
            return 0L;
        }
        try {
            return Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return 0L;
        }
    }

    /**
     * Whether a fingerprint fetched at lastGetTime has expired: by its time to live (seconds from
     * the fetch) when there is one, else by its expiry time.
     */
    public static boolean isExpired(String ttl, String expTime, long lastGetTime) {
        return DeviceInfoUtils.isExpired(ttl, expTime, lastGetTime, 0L);
    }

    /** Appends an error record (code as DeviceInfoUtils.reportError reads it) to the error log. */
    public static void reportException(Context context, String dfp, int code, String message) {
        if (context == null) {
            return;
        }
        DeviceInfoUtils.reportError(context, dfp, code, message);
    }

    /**
     * Writes content as one line to dir/fileName (appended or replacing the file), creating the
     * folder when needed; with reportFailure a failed write is reported as a storage error
     * (code 3) with the fingerprint it was for.
     */
    public static void saveToFile(Context context, String dir, String fileName, String content,
                                  boolean append, boolean reportFailure, String dfp) {
        File folder = new File(dir);
        BufferedWriter writer = null;
        try {
            if (!folder.exists() && !folder.mkdirs()) {
                throw new IOException("Create file parent failed: " + dir);
            }
            writer = new BufferedWriter(new FileWriter(new File(folder, fileName), append));
            writer.write(content);
            writer.newLine();
            writer.flush();
        } catch (IOException e) {
            FpDebugLog.log("FingerPrintUtils", "save to file failed: ", e.getMessage());
            if (reportFailure) {
                reportException(context, dfp, 3, "save to file failed: " + e.getMessage());
            }
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException e) {
                    FpDebugLog.log("FingerPrintUtils", e.getMessage());
                }
            }
        }
    }
}
