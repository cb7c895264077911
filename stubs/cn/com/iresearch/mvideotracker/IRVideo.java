package cn.com.iresearch.mvideotracker;

import android.content.Context;

/**
 * Stand-in for the iResearch video tracker SDK: the tracker is not part of this build, so it
 * tracks nothing and has no user id to give (empty).
 */
public final class IRVideo {
    private static IRVideo instance;

    private IRVideo() {
    }

    public static synchronized IRVideo getInstance(Context context) {
        if (instance == null) {
            instance = new IRVideo();
        }
        return instance;
    }

    public String getUid() {
        return "";
    }
}
