package com.velreren.video.cardview;

/**
 * Texts of the card adapters, each the app's R string: the TV live row's button in its three
 * states (on air: play; finished; not started yet).
 */
public final class CardStringRes {

    public static final int tv_live_play = com.velreren.video.child.R.string.tv_live_play;
    public static final int tv_live_finished = com.velreren.video.child.R.string.tv_live_finished;
    public static final int tv_live_not_started = com.velreren.video.child.R.string.tv_live_not_started;
}
