package com.iqiyi.video.qyplayersdk.player.listener;

/**
 * Events of interactive-video (IVG) ads: shown, visibility, progress, video changed, play end,
 * and seeks the ad asks for.
 */
public interface IInteractADListener {
    int onIVGSeekTo(int position);

    void onIVGAdShow(String id);

    void onIVGAdVisibilityChanged(boolean visible);

    void onIVGAdProgressChanged(String id, long position);

    void onIVGAdVideoChanged(String id);

    void onIVGAdPlayEnd();
}
