/*
 * Pairs the view and presenter roles of the concurrent-playback mask layer. The view renders
 * either of two player error models, and the presenter starts, pauses or stops playback and opens
 * ad, service or H5 pages.
 */
package com.iqiyi.video.qyplayersdk.view.masklayer.concurrent;

import android.content.Context;

import app.merch.PlayerError;
import app.merch.PlayerErrorV2;

public interface PlayerConcurrentInfoContract {

    interface IView {
        void renderWithData(PlayerError data);

        void renderWithDataV2(PlayerErrorV2 data);
    }

    interface IPresenter {
        void continuePlay();

        void pausePlay();

        boolean isVipVideo();

        void stopPlayBack();

        void launchAdActivity(Context context, String url);

        void launchActivity(Context context, String url);

        void launchH5(Context context, String url);
    }
}
