package com.iqiyi.video.qyplayersdk.view.masklayer.qimoadblock;

/**
 * The layer over the player while casting blocks the ads.
 */
public interface QimoAdBlockContract {

    interface IView {
        /** Draws the layer from the player's current data. */
        void renderWithData();
    }

    interface IPresenter {
        /** A click on the layer, by the layer's event code. */
        void onClickEvent(int clickEvent);
    }
}
