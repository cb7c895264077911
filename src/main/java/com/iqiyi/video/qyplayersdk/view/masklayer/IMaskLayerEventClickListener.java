package com.iqiyi.video.qyplayersdk.view.masklayer;

import android.os.Bundle;

/**
 * Receives the clicks on the player's mask layers (buy, login, retry, network tips ...) and
 * answers what the layers need to know about the video being played.
 * {@code MaskLayerBasicClickEventListener} is the base implementation.
 */
public interface IMaskLayerEventClickListener {

    void onClickEvent(int clickType);

    void onClickEventWithParam(int clickType, Bundle params);

    String getTKCloudRank();

    void setLiveSubscribeStatus(int status);

    boolean isInteractMainVideo();

    boolean isCustomVideo();

    int getInteractType();
}
