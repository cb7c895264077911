package com.iqiyi.player.nativemediaplayer;

/**
 * The app brand handed to the native player with its init parameters (none is set by default).
 */
public enum Brand {
}
