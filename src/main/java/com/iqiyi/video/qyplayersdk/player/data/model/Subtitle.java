/*
 * Wraps one subtitle either as an int type, through the deprecated constructor, or as change data
 * parsed from JSON. Each constructor sets only its own field.
 */
package com.iqiyi.video.qyplayersdk.player.data.model;

import android.text.TextUtils;

import com.google.gson.Gson;

/**
 * 字幕
 */
public final class Subtitle {

    @Deprecated
    public Subtitle(int type) {
        this.mType = type;
    }

    public SubTitleChangeInfo getSubTitleChangeInfo() {
        return this.mSubTitleChangeInfo;
    }

    public int getType() {
        return this.mType;
    }

    public Subtitle(String json) {
        // Null or empty JSON skips parsing, which leaves mSubTitleChangeInfo null and mType 0.
        // Malformed JSON makes Gson throw from the constructor.
        if (!TextUtils.isEmpty(json)) {
            this.mSubTitleChangeInfo = new Gson().fromJson(json, SubTitleChangeInfo.class);
        }
    }

    private int mType;
    private SubTitleChangeInfo mSubTitleChangeInfo;
}
