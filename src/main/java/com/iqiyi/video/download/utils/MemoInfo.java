/*
 * Reads device memory figures in kB and decides whether the device counts as low-memory.
 * getTotalMemo parses the MemTotal value from the first line of /proc/meminfo, falling back to
 * MAXIMUM_MEMORY on any read or parse failure; getUnunsedMemo asks ActivityManager for available
 * memory and converts bytes to kB. isLowMemory compares the total against the same MAXIMUM_MEMORY
 * threshold, so a failed read is treated as not low.
 */
package com.iqiyi.video.download.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;

public class MemoInfo {
    public static final String TAG = "MemoInfo";
    /**
     * 768 * 1024 = 786432, expressed in kB to match /proc/meminfo units, which equals 768 MB.
     */
    public static final long MAXIMUM_MEMORY = 768 * 1024;//768M内存;



    public static long getTotalMemo() {
        long mTotal = MAXIMUM_MEMORY;
        FileInputStream fileInputStream = null;
        InputStreamReader inputStreamReader = null;
        BufferedReader bufferedReader = null;
        String content = null;
        try {
            fileInputStream = new FileInputStream("/proc/meminfo");
            inputStreamReader = new InputStreamReader(fileInputStream, "UTF-8");
            bufferedReader = new BufferedReader(inputStreamReader);
            // Only the first line is read; on Linux it normally looks like "MemTotal:  3875264
            // kB".
            String line = bufferedReader.readLine();
            if (line != null) {
                content = line;
            }
        } catch (FileNotFoundException e) {
            ExceptionHelper.printStackTrace(e);
        } catch (IOException e) {
            ExceptionHelper.printStackTrace(e);
        } catch (SecurityException e) {
            ExceptionHelper.printStackTrace(e);
        } finally {
            // Each stream is closed separately so a failure closing one still lets the others be
            // closed.
            if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                } catch (IOException e) {
                    ExceptionHelper.printStackTrace(e);
                }
            }
            if (inputStreamReader != null) {
                try {
                    inputStreamReader.close();
                } catch (IOException e) {
                    ExceptionHelper.printStackTrace(e);
                }
            }
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException e) {
                    ExceptionHelper.printStackTrace(e);
                }
            }
        }
        // An unreadable file or empty first line leaves the 786432 kB default in place.
        if (TextUtils.isEmpty(content)) {
            return mTotal;
        }
        if (content != null) {
            try {
                Log.i(TAG, "content = " + content);
                int begin = content.indexOf(':');
                // The first 'k' anywhere in the line marks the end; for "MemTotal:  3875264 kB"
                // begin is 8 and the trimmed text between is "3875264".
                int end = content.indexOf('k');
                if (begin != -1 && end != -1) {
                    if (begin < end) {
                        content = content.substring(begin + 1, end).trim();
                        // Text like "-5" or "12.5" keeps the default; an empty slice such as from
                        // "MemTotal:kB" passes this check but makes parseLong throw, which is
                        // caught below.
                        if (TextUtils.isDigitsOnly(content)) {
                            mTotal = Long.parseLong(content);
                        } else {
                            Log.i(TAG, "convert long error == not all digit");
                        }
                    } else {
                        Log.i(TAG, "cut string error == begin>=end");
                    }
                }
            } catch (IndexOutOfBoundsException e) {
                Log.i(TAG, "异常 = " + e.getMessage());
            } catch (NumberFormatException e) {
                Log.i(TAG, "异常 = " + e.getMessage());
            }
        }
        Log.i(TAG, "mTotal = " + mTotal);

        return mTotal;
    }

    public static long getUnunsedMemo(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(mi);

        // availMem is in bytes, so dividing by 1024 gives kB comparable to getTotalMemo; for
        // example 2147483648 bytes becomes 2097152.
        long MEM_UNUSED = mi.availMem / 1024;
        Log.i(TAG, "MEM_UNUSED = " + MEM_UNUSED);
        return MEM_UNUSED;
    }

    public static boolean isLowMemory() {
        boolean lowMemory;
        long totalMemo = getTotalMemo();
        // The comparison is strict, so a total equal to the threshold, including the fallback
        // after a failed read, is not low memory.
        if (totalMemo < MAXIMUM_MEMORY) {
            lowMemory = true;
        } else {
            lowMemory = false;
        }
        Log.i(TAG, "lowMemory = " + lowMemory);
        return lowMemory;
    }

}
