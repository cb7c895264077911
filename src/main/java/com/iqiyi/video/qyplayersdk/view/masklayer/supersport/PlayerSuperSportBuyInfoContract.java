package com.iqiyi.video.qyplayersdk.view.masklayer.supersport;

import android.os.Bundle;

import com.iqiyi.video.qyplayersdk.view.QYVideoView;

/**
 * The sport buy-info layers over the player (the super sport and the common sport ones): they draw from the player's buy info.
 */
public interface PlayerSuperSportBuyInfoContract {

    interface IView {
        /** Draws the layer from the player's current buy info. */
        void renderWithData();
    }

    interface IPresenter {
        /** A click on the layer, by the layer's event code. */
        void onClickEvent(int clickEvent);

        void onClickEventWithParam(int clickEvent, Bundle bundle);

        QYVideoView getQYVideoView();
    }
}
