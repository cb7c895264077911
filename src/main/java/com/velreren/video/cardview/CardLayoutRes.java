package com.velreren.video.cardview;

/**
 * Item layouts of the card adapters, each the app's R layout.
 */
public final class CardLayoutRes {

    public static final int eventThemeItem = com.velreren.video.child.R.layout.eventThemeItem;
    public static final int indexFocusItem = com.velreren.video.child.R.layout.indexFocusItem;
    public static final int multi_episode_item = com.velreren.video.child.R.layout.multi_episode_item;
    public static final int multi_movie_variety_item = com.velreren.video.child.R.layout.multi_movie_variety_item;
    public static final int one_row_episode_item = com.velreren.video.child.R.layout.one_row_episode_item;
    public static final int search_intent_item = com.velreren.video.child.R.layout.search_intent_item;
    public static final int star_tab_item = com.velreren.video.child.R.layout.star_tab_item;
    public static final int tv_live_item = com.velreren.video.child.R.layout.tv_live_item;
}
