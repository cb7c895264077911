/*
 * Defines how the network tip mask layer's view and presenter talk to each other. IView is the
 * side that redraws the layer and shows or hides the audio-only size option. IPresenter supplies
 * rates, data sizes and album and video info, and starts, stops or pauses loading. In the
 * presenter implementation, IView is driven only after the presenter has gathered its data.
 */
package com.iqiyi.video.qyplayersdk.view.masklayer.playernetworktip;

import android.content.Context;

import com.iqiyi.video.qyplayersdk.model.PlayerAlbumInfo;
import com.iqiyi.video.qyplayersdk.model.PlayerVideoInfo;
import com.iqiyi.video.qyplayersdk.view.masklayer.IMaskLayerDataSource;

import org.teldetix.video.mode.FenleNex;

public interface PlayerNetworkTipContract {

    interface IView {

        void renderWithData();

        /**
         * isShowAudio is the combined decision made by the presenter, not a raw player flag.
         */
        void updateAudioSizeUI(boolean isShowAudio);
    }

    interface IPresenter {

        boolean isForceIgnoreFlow();

        boolean isLiveVideo();

        /**
         * 在本地或者用户设定的默认码率值
         * @param context
         */
        int getSaveCodeRate(Context context);

        /**
         * 获取当前播放码率，可能与用户设定的默认码率不一致
         */
        FenleNex getCurrentCodeRate();

        /**
         * 获取视频的流量大小
         */
        String getVideoPlayDataSize();

        /**
         * 获取纯音频播放的流量大小
         */
        String getAudioPlayDataSize();

        /** The video's data size at the given rate, empty when the video gives none for it. */
        String getDataSize(int rate);

        PlayerAlbumInfo getPlayerAlbumInfo();

        PlayerVideoInfo getPlayerVideoInfo();

        void startLoad();

        void stopLoad();

        void pauseVideoIfPlaying();

        void updateAudioSizeUI();

        IMaskLayerDataSource getMaskLayerDataRepository();

    }
}
