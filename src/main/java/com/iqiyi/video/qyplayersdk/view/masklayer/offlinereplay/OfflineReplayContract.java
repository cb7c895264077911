package com.iqiyi.video.qyplayersdk.view.masklayer.offlinereplay;

import com.iqiyi.video.qyplayersdk.model.PlayerInfo;

/**
 * The offline-replay layer over the player: the live show ended and can be heard again.
 */
public interface OfflineReplayContract {

    interface IView {
    }

    interface IPresenter {
        /** A click on the layer, by the layer's event code. */
        void onClickEvent(int clickEvent);

        /** The playing video's info, null before it is known. */
        PlayerInfo getNullablePlayerInfo();
    }
}
