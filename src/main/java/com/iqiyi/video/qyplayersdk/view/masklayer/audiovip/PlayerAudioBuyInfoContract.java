package com.iqiyi.video.qyplayersdk.view.masklayer.audiovip;

import com.iqiyi.video.qyplayersdk.model.PlayerInfo;
import com.iqiyi.video.qyplayersdk.player.data.model.AudioTrackInfo;

/**
 * The audio buy-info layer over the player: buying the audio track of a paid video.
 */
public interface PlayerAudioBuyInfoContract {

    interface IView {
    }

    interface IPresenter {
        /** A click on the layer, by the layer's event code. */
        void onClickEvent(int clickEvent);

        /** The player's audio tracks, null before the core reported them. */
        AudioTrackInfo getAudioTrackInfo();

        PlayerInfo getPlayerInfo();

        /** True when the playing video is a short one. */
        boolean isShortMovie();
    }
}
