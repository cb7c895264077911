package com.iqiyi.video.qyplayersdk.view.masklayer.bigcoredownload;

import app.merch.PlayerError;
import app.merch.PlayerErrorV2;

import org.teldetix.video.constants.PlayerStyle;

/**
 * The layer over the player while the player's own decoder (the big core) is being downloaded:
 * it shows the error that asked for it, and the user may play on with the system player.
 */
public interface BigCoreDownloadContract {

    interface IView {
        void renderWithData(PlayerError error);

        void renderWithDataV2(PlayerErrorV2 error);

        void release();
    }

    interface IPresenter {
        /** A click on the layer, by the layer's event code. */
        void onClickEvent(int clickEvent);

        /** Hides the layer and goes on playing. */
        void continuePlay();

        /** The style of the player the layer shows over. */
        PlayerStyle getPlayerStyle();
    }
}
