package com.iqiyi.video.qyplayersdk.view.masklayer;

import android.app.Activity;

/**
 * What the player's mask layers need to know about the video view they cover: the page, its
 * orientation and port mode, font size, whether a back button shows, the video's title and first frame,
 * and a way to report a layer as hidden.
 */
public interface IVideoViewStatus {

    Activity getActivity();

    /** How the player is embedded in its page (4: the vertical full-screen feed). */
    int getPlayPortMode();

    boolean isScreenLandscape();

    /** The user's font size setting; 3 is the largest. */
    int getFontSizeType();

    boolean isShowBack();

    /** Url of the first frame of the video, shown behind a layer. */
    String getFirstFrame();

    String getVideoTitle();

    boolean isSuikeTab();

    void onMaskLayerHidden(int layerType);
}
