package com.iqiyi.video.qyplayersdk.view.masklayer.concurrent;

import android.content.Context;

import org.teldetix.video.data.PlayerErrorData;
import org.teldetix.video.data.PlayerErrorV2Data;

public interface PlayerConcurrentInfoContract {

    interface IView {
        void renderWithData(PlayerErrorData data);

        void renderWithDataV2(PlayerErrorV2Data data);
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
