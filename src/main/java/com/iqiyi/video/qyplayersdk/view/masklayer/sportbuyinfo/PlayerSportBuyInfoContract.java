package com.iqiyi.video.qyplayersdk.view.masklayer.sportbuyinfo;

/**
 * The sport buy-info layer over the player: what a sport video costs, with its buy buttons.
 */
public interface PlayerSportBuyInfoContract {

    interface IView {
    }

    interface IPresenter {
        /** A click on the layer, by the layer's event code. */
        void onClickEvent(int clickEvent);
    }
}
