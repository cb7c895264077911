/*
 * Writes log messages to Logcat and, once debug initialization has opened a file, to a text file
 * too; it also sends the previous file's contents compressed. initialize runs once: it stores
 * appContext and, in debug mode, creates the log directory. It then gzips the newest file there,
 * passes the bytes to LogUploader2 on a new thread, and opens ar_sdk_log.txt. The d, i, v, w and e
 * methods all lead into writeLog. getOrCreateDeviceId reads appContext, so initialize must have
 * run first.
 */
package com.iqiyi.videoar.video_ar_sdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;
import java.util.zip.GZIPOutputStream;

public class LogModule {

    /**
     * writeLog sends only DEBUG, VERBOSE, INFO, WARN and ERROR to Logcat; any other level is
     * written to the file alone.
     */
    public static class QlLogLevel {
        public static final int LOG_UNKNOWN   = 0;
        public static final int LOG_DEFAULT   = 1;
        public static final int LOG_VERBOSE   = 2;
        public static final int LOG_DEBUG     = 3;
        public static final int LOG_INFO      = 4;
        public static final int LOG_WARN      = 5;
        public static final int LOG_ERROR     = 6;
        public static final int LOG_FATAL     = 7;
        public static final int LOG_SILENT    = 8;
        public static final int LOG_DYNAMIC   = 9;
    }

    private static String lineSeparator = "\r\n";

    private static FileOutputStream logStream = null;
    private static String logDirectory;
    private static String TAG = LogModule.class.getSimpleName();
    private static boolean initialized = false;
    private static boolean stackTraceEnabled = false;
    static Context appContext = null;

    /**
     * File lines take the form tag <<<: message followed by CR LF, in the platform default
     * charset. A failed write is printed and the line is lost from the file only.
     */
    private static void writeLog(String tag, String msg, int level) {
        switch(level) {
            case QlLogLevel.LOG_DEBUG:
                Log.d(tag, msg);
                break;
            case QlLogLevel.LOG_ERROR:
                Log.e(tag, msg);
                break;
            case QlLogLevel.LOG_INFO:
                Log.i(tag, msg);
                break;
            case QlLogLevel.LOG_VERBOSE:
                Log.v(tag, msg);
                break;
            case QlLogLevel.LOG_WARN:
                Log.w(tag, msg);
                break;
        }

        if (logStream != null) {
            StringBuilder sb = new StringBuilder();
            sb.append(tag);
            sb.append(" <<<: ");
            sb.append(msg);
            sb.append(lineSeparator);

            try {
                logStream.write(sb.toString().getBytes());
            } catch(IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reads the deviceid key from the private ARSDKSetting preferences. On the first call it
     * generates an id with DeviceUtils.generateDeviceId and commits it synchronously, so later
     * calls, even after restarts, return that same value.
     */
    static String getOrCreateDeviceId() {
        String deviceId;

        SharedPreferences preferences = appContext.getSharedPreferences("ARSDKSetting", Context.MODE_PRIVATE);
        if (preferences.contains("deviceid")) {
            deviceId = preferences.getString("deviceid", "");
        } else {
            SharedPreferences.Editor editor = preferences.edit();
            deviceId = DeviceUtils.generateDeviceId(appContext);
            editor.putString("deviceid", deviceId);
            editor.commit();
          }

        return deviceId;
    }

    private static String getStackTraceIfEnabled() {
        if (stackTraceEnabled) {
            Throwable e = new Throwable();
            return Log.getStackTraceString(e);
        }
        return "";
    }

    /**
     * Returns the file with the greatest lastModified, keeping the earlier one on ties, or null
     * when the directory has no entries.
     */
    private static File findLatestLogFile() {
        File logFileDir = new File(logDirectory);
        File logFile = null;
        if (logFileDir != null) {
            File[] logFiles;
            logFiles = logFileDir.listFiles();
            if (logFiles.length != 0) { logFile = logFiles[0]; }

            for (File file : logFiles) {
                if (file.lastModified() > logFile.lastModified()) {
                    logFile = file;
                }
            }
        }

        return logFile;
    }

    public static void d(String tag, String msg) {
        writeLog(tag, msg, QlLogLevel.LOG_DEBUG);
    }

    public static void i(String tag, String msg) {
        writeLog(tag, msg, QlLogLevel.LOG_INFO);
    }

    public static void v(String tag, String msg) {
        writeLog(tag, msg, QlLogLevel.LOG_VERBOSE);
    }

    /**
     * A CR LF is appended either way, so with stack traces off the message just ends with an empty
     * line.
     */
    public static void e(String tag, String msg) {
        msg += "\r\n" + getStackTraceIfEnabled();
        writeLog(tag, msg, QlLogLevel.LOG_ERROR);
    }

    public static void w(String tag, String msg) {
        writeLog(tag, msg, QlLogLevel.LOG_WARN);
    }

    /**
     * Streams the newest log file through gzip in 1024-byte chunks into memory. It returns null
     * when there is no file or the file cannot be opened, which makes uploadLog skip the upload.
     */
    private static byte[] compressLatestLog() {
        byte[] compressed = null;
        ByteArrayOutputStream bao = new ByteArrayOutputStream();
        File                  logFile;
        FileInputStream       fileInputStream = null;

        logFile = findLatestLogFile();

        if (logFile != null) {
            try {
                fileInputStream = new FileInputStream(logFile);
            } catch (IOException e) {
                e.printStackTrace();
            }

            if (fileInputStream != null) {
                try {
                    byte[] buffer = new byte[1024];
                    int    strLen;

                    GZIPOutputStream zip = new GZIPOutputStream(bao);

                    int logSize = 0;

                    while ((strLen = fileInputStream.read(buffer)) != -1) {
                        zip.write(buffer, 0, strLen);
                        logSize += strLen;
                    }

                    // Closing finishes the gzip stream and writes its trailer, which must happen
                    // before the bytes are read out.
                    zip.close();

                    fileInputStream.close();
                    bao.close();
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                compressed = bao.toByteArray();
            }
        }
        return compressed;
    }

    private static void uploadLog() {
        byte[] zipped = compressLatestLog();

        if (zipped != null) {
            new Thread(new LogUploader2(zipped)).start();
        }
    }

    /**
     * Only the first call has any effect; later calls are ignored, even with different arguments.
     * Without isDebug only appContext is stored, logStream stays null and nothing is written to
     * disk.
     */
    public static void initialize(boolean isDebug, Context app_context, String filesDirectory) {
        if (!initialized) {
            appContext = app_context;

            String filepath = "";
            if (isDebug) {
                logDirectory = filesDirectory + "/log/";
                filepath = logDirectory + "ar_sdk_log.txt";
                Date date = new Date(System.currentTimeMillis());
            }

            if (isDebug) {
            try {
                {
                    // create the log folder chain if it does not exist
                    String targetDir = "";
                    // Rebuilds the path one segment at a time and creates each missing level. For
                    // an absolute path, the leading empty segment yields the root first, and File
                    // collapses the doubled separators that the concatenation produces.
                    String[] split = logDirectory.split(File.separator);
                    for (int i = 0; i < split.length; ++i) {
                        targetDir += File.separator + split[i];
                        File f = new File(targetDir);
                        if (!f.exists()) {
                            f.mkdir();
                        }
                    }
                }

                // The upload runs before the stream is opened because FileOutputStream without
                // append truncates ar_sdk_log.txt. This way the previous session's log is
                // compressed before it is overwritten.
                uploadLog();

                File logFile = new File(filepath);
                if (!logFile.exists()) {
                    logFile.createNewFile();
                }

                logStream = new FileOutputStream(logFile);

            } catch (IOException e) {
                e.printStackTrace();
            }
            }
            initialized = true;
        }
    }
}
