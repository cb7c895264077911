package com.iqiyi.video.qyplayersdk.adapter;

import android.content.Context;

import org.velreren.video.module.playrecord.exbean.RC;

/**
 * The app's play-record store as the player sees it: looks records up and saves them.
 */
public interface IPlayRecord {

    /** The record found by tsId, else as getRc(streamId, key1, key2). */
    RC getRc(int streamId, String key1, String key2, String tsId);

    /** The record under key1 (key2 when key1 is empty); channels 9 and 11 look up by key2. */
    RC getRc(int streamId, String key1, String key2);

    /** The record of one episode alone. */
    RC getRc(String key);

    void saveRC(RC rc, Context context);

    /** Saves a record of offline (downloaded) playback. */
    void saveRCLocal(RC rc, Context context);
}
