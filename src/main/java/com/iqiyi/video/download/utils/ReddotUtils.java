/*
 * Stores red-dot visibility flags and a three-part download counter in shared preferences, each
 * write committed through SharedPrefs. The counter is kept as one comma-separated string ordered
 * finished, failed, paused; saveMyMainDownloadCounter writes that string from a Bundle and
 * loadMyMainDownloadCounter parses it back into a Bundle. After clearMyMainDownloadCounter the
 * stored string is empty, so a following load returns its Bundle without adding counts.
 */
package com.iqiyi.video.download.utils;

import android.os.Bundle;
import android.text.TextUtils;

import com.velreren.baselib.utils.ValueParser;

import org.velreren.context.QyContext;

import app.utils.SharedPrefs;

import logging.Logger2;

public class ReddotUtils {
    public static final String TAG = "ReddotUtils";
    /**
     * The stored value has the form "finished,failed,paused", for example "5,1,2".
     */
    private static final String DOWNLOAD_COUNTER_KEY = "download.sp.message_counter_array";
    //        [finished_count, failed_count, paused_count]
    private static final int COUNTER_SIZE = 3;
    private static final int IDX_FINISHED = 0;
    private static final int IDX_FAILED = 1;
    private static final int IDX_PAUSED = 2;

    /**
     * Throwing here stops even reflective construction of this static-only class.
     */
    private ReddotUtils() {
        throw new IllegalStateException("Utility class");
    }

    /**
     * This flag goes to the named "song_download" preference file, while the two below go to the
     * default preferences.
     */
    public static void setVideoReddotSp(boolean on) {
        SharedPrefs.putFileBooleanCommit(QyContext.getAppContext(), "showDownloadRedDot", on, "song_download", true);
    }

    public static void setMyMainReddotSp(boolean on) {
        SharedPrefs.putDefaultBooleanCommit(QyContext.getAppContext(), "MyMainDownloadRedDot", on, true);
    }

    public static void setMyTabReddotList(boolean on) {
        SharedPrefs.putDefaultBooleanCommit(QyContext.getAppContext(), "MyTabDownloadRedDot", on, true);
    }

    public static void clearMyMainDownloadCounter() {
        Logger2.debug(TAG, "clearMyMainDownloadCounter");
        // This writes an empty string under the key that the counter methods read as a string.
        SharedPrefs.putDefaultStringCommit(QyContext.getAppContext(), DOWNLOAD_COUNTER_KEY, "", true);
    }

    /**
     * Returns the passed Bundle or a new one; counts are added only when that Bundle is empty, so
     * existing values are never overwritten.
     */
    public static Bundle loadMyMainDownloadCounter(Bundle counter) {
        Bundle ret = counter == null ? new Bundle() : counter;

        String data = SharedPrefs.getDefaultString(QyContext.getAppContext(), DOWNLOAD_COUNTER_KEY, "");
        if (!TextUtils.isEmpty(data)) {
            String[] parts = data.split(",");
            // A string with fewer than three parts leaves the Bundle unchanged; extra parts after
            // the third are ignored.
            if (parts.length >= COUNTER_SIZE) {
                // Each part is parsed with 0 passed as the fallback for text that is not a number.
                int paused = ValueParser.parseInt2(parts[IDX_PAUSED], 0);
                int finished = ValueParser.parseInt2(parts[IDX_FINISHED], 0);
                int failed = ValueParser.parseInt2(parts[IDX_FAILED], 0);

                if (ret.isEmpty()) {
                    ret.putInt("paused", paused);
                    ret.putInt("failed", failed);
                    ret.putInt("finished", finished);
                }
                Logger2.info(TAG, "loadMyMainDownloadCounter: ", data);
            }
        }
        return ret;
    }

    /**
     * counter must be non-null; missing keys are saved as 0.
     */
    public static void saveMyMainDownloadCounter(Bundle counter) {
        int[] counterArray = new int[COUNTER_SIZE];
        int failed = counter.getInt("failed", 0);
        counterArray[IDX_PAUSED] = counter.getInt("paused", 0);
        counterArray[IDX_FINISHED] = counter.getInt("finished", 0);
        counterArray[IDX_FAILED] = failed;

        StringBuilder sb = new StringBuilder();
        // With finished 5, failed 1 and paused 2 the loop builds "5,1,2," in index order.
        for (int counterItem : counterArray) {
            sb.append(counterItem).append(',');
        }
        // Removes the trailing comma so the string splits into exactly three parts on load.
        sb.deleteCharAt(sb.length() - 1);

        String data = sb.toString();
        Logger2.info(TAG, "saveMyMainDownloadCounter: ", data);
        SharedPrefs.putDefaultStringCommit(QyContext.getAppContext(), DOWNLOAD_COUNTER_KEY, data, true);
    }
}
