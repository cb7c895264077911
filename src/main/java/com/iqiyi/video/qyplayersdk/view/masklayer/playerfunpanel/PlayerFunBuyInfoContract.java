package com.iqiyi.video.qyplayersdk.view.masklayer.playerfunpanel;

import android.content.Context;

import org.velreren.android.corejar.model.BuyInfo;

/**
 * The fun-panel buy-info layer over the player: what a paid video costs, with buttons that open
 * the cashier or an ad page, and the playback controls the layer needs while it shows.
 */
public interface PlayerFunBuyInfoContract {

    interface IView {
        /** Draws the layer from the buy info of the playing video. */
        void renderWithData(BuyInfo buyInfo);
    }

    interface IPresenter {
        /** A click on the layer, by the layer's event code. */
        void onClickEvent(int clickEvent);

        /** Hides the layer and goes on playing. */
        void continuePlay();

        void pausePlay();

        void stopPlayBack();

        /** True when the playing video is for VIP members. */
        boolean isVipVideo();

        /** Opens the page of the url (the cashier or an H5 page). */
        void launchActivity(Context context, String url);

        /** Opens the ad page of the url. */
        void launchAdActivity(Context context, String url);
    }
}
