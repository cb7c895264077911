package com.iqiyi.video.qyplayersdk.view.masklayer.unlockedcontent;

/**
 * The unlocked-content layers over the player (content unlocked by a ticket or by diamonds).
 */
public interface PlayerUnlockedContentContract {

    interface IView {
    }

    interface IPresenter {
        /** A click on the layer, by the layer's event code. */
        void onClickEvent(int clickEvent);
    }
}
