package app.resources6;

/**
 * Sizes of the player's main area, cast panel and danmaku area, each the app's R dimen of the same name.
 */
public final class DimenIds {

    public static final int distance_10dp = com.velreren.video.child.R.dimen.distance_10dp;
    public static final int distance_14dp = com.velreren.video.child.R.dimen.distance_14dp;
    public static final int distance_23dp = com.velreren.video.child.R.dimen.distance_23dp;
    public static final int distance_2dp = com.velreren.video.child.R.dimen.distance_2dp;
    public static final int distance_40dp = com.velreren.video.child.R.dimen.distance_40dp;
    public static final int distance_50dp = com.velreren.video.child.R.dimen.distance_50dp;
    public static final int distance_8dp = com.velreren.video.child.R.dimen.distance_8dp;
    public static final int half_controllerv_width = com.velreren.video.child.R.dimen.half_controllerv_width;
    public static final int qimoStatusTopMargin = com.velreren.video.child.R.dimen.qimoStatusTopMargin;
    public static final int qycommonplayer_text_size_10 = com.velreren.video.child.R.dimen.qycommonplayer_text_size_10;
}
