package com.velreren.video.cardview;

/**
 * Backgrounds and marks of the card adapters, each the app's R drawable.
 */
public final class CardDrawableRes {

    public static final int ctypeBadge = com.velreren.video.child.R.drawable.ctypeBadge;
    public static final int download_mark_downloading = com.velreren.video.child.R.drawable.download_mark_downloading;
    public static final int episode_bg_current = com.velreren.video.child.R.drawable.episode_bg_current;
    public static final int episode_bg_highlighted = com.velreren.video.child.R.drawable.episode_bg_highlighted;
    public static final int episode_bg_normal = com.velreren.video.child.R.drawable.episode_bg_normal;
    public static final int tv_live_idle_icon = com.velreren.video.child.R.drawable.tv_live_idle_icon;
    public static final int tv_live_playing_icon = com.velreren.video.child.R.drawable.tv_live_playing_icon;
}
