package com.iqiyi.player.nativemediaplayer;

/**
 * The kind of device the native player and its P2P layer run on; this build is the mobile one.
 */
public enum Platform {
    P_Mobile
}
