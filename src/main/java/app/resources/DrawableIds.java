package app.resources;

/**
 * Drawable ids of the volume popup's progress bar: normal volume, boosted, and high boost.
 */
public final class DrawableIds {

    public static final int volumeProgressNormal = com.velreren.video.child.R.drawable.player_volume_progress_normal;
    public static final int volumeProgressBoost = com.velreren.video.child.R.drawable.player_volume_progress_boost;
    public static final int volumeProgressBoostHigh = com.velreren.video.child.R.drawable.player_volume_progress_boost_high;
}
