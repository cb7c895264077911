package com.iqiyi.video.qyplayersdk.view.masklayer.playerunlock;

import org.velreren.android.corejar.model.BuyInfo;

/**
 * The unlock layer over the player: a paid video that a ticket unlocks.
 */
public interface PlayerUnlockContract {

    interface IView {
        /** Draws the layer from the buy info of the playing video. */
        void renderWithData(BuyInfo buyInfo);
    }

    interface IPresenter {
        /** A click on the layer, by the layer's event code. */
        void onClickEvent(int clickEvent);
    }
}
