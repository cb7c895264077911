/*
 * Keeps a recent-play list in the default shared preferences under LIVE_TYESEE_RC. It is one
 * comma-separated string of id_position entries, with the newest entry last and any earlier entry
 * for the same id replaced.
 */
package app.util9;

import android.content.Context;
import android.text.TextUtils;

import app.utils.SharedPrefs;

public class LiveHistoryUtil {
    public static void recordPlayHistory(Context context, String video_id, String tv_id, long pos) {

        if (context == null) {
            return;
        }

        if ((TextUtils.isEmpty(video_id) && TextUtils.isEmpty(tv_id))) {
            return;
        }

        // Negative positions are clamped to 0, and tv_id stands in when video_id is empty.
        pos = pos < 0 ? 0 : pos;
        if (TextUtils.isEmpty(video_id)) {
            video_id = tv_id;
        }
        String episodeToSave = video_id + "_" + pos;

        String albumRC = SharedPrefs.getDefaultString(context, "LIVE_TYESEE_RC", "");
        StringBuffer mBuffer = new StringBuffer("");
        if (TextUtils.isEmpty(albumRC)) {
            SharedPrefs.putDefaultString(context, "LIVE_TYESEE_RC", video_id + "_" + pos);
        } else {
            String[] albumRCArray = albumRC.split(",");
            if (albumRCArray != null && albumRCArray.length > 0) {
                int loopNum = 0;
                int outLoopNum;
                // Only the last 20 stored entries are carried over, so after appending the new one
                // the list holds at most 21; with 25 stored, entries 5 to 24 are scanned.
                if (albumRCArray.length >= 20) {
                    loopNum = albumRCArray.length - 20;
                    outLoopNum = albumRCArray.length;
                } else {
                    outLoopNum = albumRCArray.length;
                }
                for (int i = loopNum; i < outLoopNum; i++) {
                    String tempEpInfo = albumRCArray[i];
                    if (tempEpInfo == null) {
                        continue;
                    }
                    String[] partEpInfo = tempEpInfo.split("_");
                    // Drops entries without an underscore-separated position, including empty ones
                    // from doubled commas, and any earlier entry for this id. For example,
                    // "a_10,b_5" recording b at 30 becomes "a_10,b_30".
                    if (partEpInfo == null || partEpInfo.length <= 1 || video_id.equals(partEpInfo[0])) {
                        continue;
                    }
                    if ("".equals(mBuffer.toString())) {
                        mBuffer.append(tempEpInfo);
                    } else {
                        mBuffer.append(',').append(tempEpInfo);
                    }
                }
                if ("".equals(mBuffer.toString())) {
                    mBuffer.append(episodeToSave);
                } else {
                    mBuffer.append(',').append(episodeToSave);
                }
                SharedPrefs.putDefaultString(context, "LIVE_TYESEE_RC", mBuffer.toString());
            } else {
                SharedPrefs.putDefaultString(context, "LIVE_TYESEE_RC", video_id + "_" + pos);
            }
        }
    }
}
