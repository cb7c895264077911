package com.velreren.video.cardview;

/**
 * Ids of the card adapters' item views and view-holder tag, each the app's R id.
 */
public final class CardIdRes {

    public static final int cardViewHolderTag = com.velreren.video.child.R.id.cardViewHolderTag;
    public static final int episode_mark = com.velreren.video.child.R.id.episode_mark;
    public static final int episode_text = com.velreren.video.child.R.id.episode_text;
    public static final int focusBadge = com.velreren.video.child.R.id.focusBadge;
    public static final int focusFrame = com.velreren.video.child.R.id.focusFrame;
    public static final int focusMask = com.velreren.video.child.R.id.focusMask;
    public static final int focusPoster = com.velreren.video.child.R.id.focusPoster;
    public static final int movie_variety_divider = com.velreren.video.child.R.id.movie_variety_divider;
    public static final int movie_variety_text = com.velreren.video.child.R.id.movie_variety_text;
    public static final int one_row_episode_area_mark = com.velreren.video.child.R.id.one_row_episode_area_mark;
    public static final int one_row_episode_download_mark = com.velreren.video.child.R.id.one_row_episode_download_mark;
    public static final int one_row_episode_layout = com.velreren.video.child.R.id.one_row_episode_layout;
    public static final int one_row_episode_text = com.velreren.video.child.R.id.one_row_episode_text;
    public static final int search_intent_bottom_right_mark = com.velreren.video.child.R.id.search_intent_bottom_right_mark;
    public static final int search_intent_meta = com.velreren.video.child.R.id.search_intent_meta;
    public static final int search_intent_poster = com.velreren.video.child.R.id.search_intent_poster;
    public static final int search_intent_top_left_mark = com.velreren.video.child.R.id.search_intent_top_left_mark;
    public static final int search_intent_top_right_mark = com.velreren.video.child.R.id.search_intent_top_right_mark;
    public static final int star_tab_divider = com.velreren.video.child.R.id.star_tab_divider;
    public static final int star_tab_text = com.velreren.video.child.R.id.star_tab_text;
    public static final int topicBottomDivider = com.velreren.video.child.R.id.topicBottomDivider;
    public static final int topicIcon = com.velreren.video.child.R.id.topicIcon;
    public static final int topicSubtitle = com.velreren.video.child.R.id.topicSubtitle;
    public static final int topicTitle = com.velreren.video.child.R.id.topicTitle;
    public static final int topicTopDivider = com.velreren.video.child.R.id.topicTopDivider;
    public static final int tv_live_action_button = com.velreren.video.child.R.id.tv_live_action_button;
    public static final int tv_live_bottom_divider = com.velreren.video.child.R.id.tv_live_bottom_divider;
    public static final int tv_live_meta = com.velreren.video.child.R.id.tv_live_meta;
    public static final int tv_live_status_icon = com.velreren.video.child.R.id.tv_live_status_icon;
    public static final int tv_live_title = com.velreren.video.child.R.id.tv_live_title;
    public static final int tv_live_top_divider = com.velreren.video.child.R.id.tv_live_top_divider;
}
