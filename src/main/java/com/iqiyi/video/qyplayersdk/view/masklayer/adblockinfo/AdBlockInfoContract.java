package com.iqiyi.video.qyplayersdk.view.masklayer.adblockinfo;

/**
 * The ad-block info layer over the player (an ad selling point); the user may continue playing.
 */
public interface AdBlockInfoContract {

    interface IView {
        /** Draws the layer from the player's current data. */
        void renderWithData();
    }

    interface IPresenter {
        /** A click on the layer, by the layer's event code. */
        void onClickEvent(int clickEvent);

        /** Hides the layer and goes on playing. */
        void continuePlay();
    }
}
