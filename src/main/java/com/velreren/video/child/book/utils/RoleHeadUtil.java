/*
 * Maps a role index from 0 to 5 to that role's normal or gray head drawable for recorded stories,
 * returning 0 when the index is outside the table.
 */
package com.velreren.video.child.book.utils;

import com.velreren.video.child.book.R;

/**
 * 用于获取录制故事中角色头像的工具类
 */
public class RoleHeadUtil {

    /**
     * The normal and gray tables are parallel, so the same index picks the same role in both
     * looks.
     */
    private static int[] headResIds = new int[]{R.drawable.head_0_normal, R.drawable.head_1_normal,
            R.drawable.head_2_normal, R.drawable.head_3_normal, R.drawable.head_4_normal, R.drawable.head_5_normal};

    private static int[] headGrayResIds = new int[]{R.drawable.recording_head_0_gray, R.drawable.recording_head_1_gray,
            R.drawable.recording_head_2_gray, R.drawable.recording_head_3_gray, R.drawable.recording_head_4_gray, R.drawable.recording_head_5_gray};

    private String[] dubbingLabels = new String[]{"妈妈的配音", "爸爸的配音", "姐姐的配音", "哥哥的配音",
            "奶奶的配音", "爷爷的配音"};

    /**
     * A valid index reads straight from the table, so index 2 gives the third normal head.
     */
    public static int getHeadResId(int index) {
        if (index >= 0 && index < headResIds.length) {
            return headResIds[index];
        }
        // Any index below 0 or from 6 up, such as -1 or 6, gets 0, so callers must treat 0 as no
        // image.
        return 0;
    }

    public static int getHeadGrayId(int index) {
        if (index >= 0 && index < headGrayResIds.length) {
            return headGrayResIds[index];
        }
        return 0;
    }
}
