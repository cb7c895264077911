package com.iqiyi.video.qyplayersdk.view.masklayer.simpletip;

/**
 * The simple tip layer over the player: a tip with a back button; going back stops playback.
 */
public interface PlayerSimpleTipContract {

    interface IView {
    }

    interface IPresenter {
        /** A click on the layer (1 is its back button). */
        void onClickEvent(int clickEvent);
    }
}
