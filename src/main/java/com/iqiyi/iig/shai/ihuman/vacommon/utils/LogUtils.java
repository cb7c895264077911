/*
 * Log helpers in which debug output and JSON dumps depend on one process-wide verbose flag, while
 * error logging always goes to Android Log. dump both prints a JSON object and writes it to a file
 * on a new background thread.
 */
package com.iqiyi.iig.shai.ihuman.vacommon.utils;

import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class LogUtils {

    /**
     * Off by default; because it is static, setVerboseOutput affects every caller in the process.
     */
    private static boolean verbose = false;

    public static void setVerboseOutput(boolean enable) {
        LogUtils.verbose = enable;
    }

    public static void d(String tag, String msg) {
        if (!verbose) {
            return;
        }
        // Debug messages are written at error priority through Log.e.
        Log.e(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void e(String tag, String msg, Throwable throwable) {
        Log.e(tag, msg, throwable);
    }

    //打印json出来
    public static void d(String tag, JSONObject jsonObject) {
        if (!verbose) {
            return;
        }
        try {
            // Pretty-prints the JSON with an indent of four spaces.
            Log.e(tag, jsonObject.toString(4));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //打印json出来
    public static void dump(final String tag, final JSONObject json, final File dir) {
        if (!verbose) {
            return;
        }
        d(tag, json);
        // Each call writes on its own thread, so the caller does not wait on disk.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (!dir.exists()) {
                        // mkdir creates only the last directory level, so dir's parent must
                        // already exist for the file to be written.
                        dir.mkdir();
                    }
                    // Each file is named dump_ followed by the current time in milliseconds and
                    // .json.
                    File file = new File(dir, "dump_" + System.currentTimeMillis() + ".json");
                    FileOutputStream fileOutputStream = new FileOutputStream(file);
                    fileOutputStream.write(json.toString(4).getBytes());
                    fileOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }
}
