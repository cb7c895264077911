/*
 * Keeps a remaining value per live room in one SharedPreferences string of comma-separated
 * "id_value" entries. Room id is used when present, otherwise column id. Saving rebuilds the
 * string: it keeps the newest old entries, removes any with the same id and appends the new one at
 * the end. Reading scans for the id and returns its value, or -1 when nothing matches.
 */
package org.teldetix.video.utils;

import android.content.Context;
import android.text.TextUtils;

import org.velreren.basecore.utils.SharedPreferencesFactory;

public class LiveSolveViaRCUtil {
    public static final String LIVE_TYESEE_RC = "LIVE_TYESEE_RC";

    public static final int LIVE_SOLVEVIA_RC_COUNT = 20;

    /**
     * 记录当前房间的剩余试看时间
     */
    public static void saveLiveSolveViaRC(Context ctx, String roomId, String columnId, long rc) {
        // Nothing is stored without a context or when both ids are empty.
        if (ctx == null || (TextUtils.isEmpty(roomId) && TextUtils.isEmpty(columnId))) {
            return;
        }
        // Negative values are stored as 0, so a read never returns a negative other than the -1
        // no-record result.
        if (rc < 0) {
            rc = 0;
        }
        String id = roomId;
        if (TextUtils.isEmpty(id)) {
            id = columnId;
        }
        String cache = id + "_" + rc;
        String valueString = SharedPreferencesFactory.get(ctx, LIVE_TYESEE_RC, "");
        StringBuffer sb = new StringBuffer("");
        if (TextUtils.isEmpty(valueString)) {
            SharedPreferencesFactory.set(ctx, LIVE_TYESEE_RC, id + "_" + rc);
        } else {
            String[] split = valueString.split(",");
            if (split != null && split.length > 0) {
                // 只保留最后20个旧记录
                int i = 0;
                // With 25 old entries i starts at 5, so only the last 20 are scanned. After the
                // new entry is appended, the string can hold 21 entries; the next save trims it
                // again.
                if (split.length >= LIVE_SOLVEVIA_RC_COUNT) {
                    i = split.length - LIVE_SOLVEVIA_RC_COUNT;
                }
                for (; i < split.length; i++) {
                    String string = split[i];
                    if (string == null)
                        continue;
                    String[] split2 = string.split("_");
                    // Entries without an underscore are dropped while the string is rebuilt.
                    if (split2 != null && split2.length > 1) {
                        String split2_room_column = split2[0];
                        if (!id.equals(split2_room_column)) {// 去除之前记录的相同ID
                            if ("".equals(sb.toString())) {
                                sb.append(string);
                            } else {
                                sb.append(',').append(string);
                            }
                        }
                    }
                }
                // The new entry always goes last, so the oldest records are the first to fall out
                // of the 20-entry window.
                if ("".equals(sb.toString())) {
                    sb.append(cache);
                } else {
                    sb.append(',').append(cache);
                }
                SharedPreferencesFactory.set(ctx, LIVE_TYESEE_RC, sb.toString());
            } else {
                SharedPreferencesFactory.set(ctx, LIVE_TYESEE_RC, id + "_" + rc);
            }
        }
    }

    /**
     * 获取当前房间的剩余试看时间，没有记录时返回-1
     */
    public static long getLiveSolveViaRC(Context ctx, String roomId, String columnId) {
        String id = roomId;
        if (TextUtils.isEmpty(id)) {
            id = columnId;
        }
        String valueString = SharedPreferencesFactory.get(ctx, LIVE_TYESEE_RC, "");
        // Also -1 when both ids are empty or nothing has been saved yet.
        if (TextUtils.isEmpty(id) || TextUtils.isEmpty(valueString)) {
            return -1;
        }
        String[] split = valueString.split(",");
        for (int i = 0; i < split.length; i++) {
            String[] split2 = split[i].split("_");
            if (split2 != null && split2.length > 1) {
                String split2_room_column = split2[0];
                if (TextUtils.equals(id, split2_room_column)) {
                    // The first entry with a matching id wins; a value that is not a number throws
                    // NumberFormatException to the caller.
                    return Long.parseLong(split2[1]);
                }
            }
        }
        return -1;
    }

}
