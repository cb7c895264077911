package com.iqiyi.video.qyplayersdk.util;

import android.text.TextUtils;

import org.teldetix.video.data.PlayErrorMessageMgr;

/**
 * Where a play error leads: the error-message config that the server hands out gives each code
 * (or its "code-subcode" or "code" key) a jump type in its "jump" field. The callers act on the
 * type: 1 unlock, 3 and 4 VIP purchase, 8 login, 9 feedback page; 0 means no jump.
 */
public final class PlayErrorJumpUtils {

    /** The jump type of content that a child account may not watch: play the next video. */
    private static final int JUMP_TYPE_CHILD_SENSITIVE = 7;

    private PlayErrorJumpUtils() {
    }

    /** The jump type the config gives errorCode, or 0 when it gives none or no number. */
    public static int getJumpType(String errorCode) {
        if (TextUtils.isEmpty(errorCode)) {
            return 0;
        }
        PlayErrorMessageMgr.ErrorMessageEntry entry = PlayErrorMessageMgr.getInstance().getErrorEntry(errorCode);
        if (entry == null || TextUtils.isEmpty(entry.jumpUrl)) {
            return 0;
        }
        try {
            return Integer.parseInt(entry.jumpUrl.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Whether errorCode is the error of content not for children, which offers the next video. */
    public static boolean needShowChildSensitiveBtn(String errorCode) {
        return getJumpType(errorCode) == JUMP_TYPE_CHILD_SENSITIVE;
    }
}
