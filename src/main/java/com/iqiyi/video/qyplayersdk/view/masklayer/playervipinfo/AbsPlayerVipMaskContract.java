package com.iqiyi.video.qyplayersdk.view.masklayer.playervipinfo;

import android.view.View;
import android.widget.RelativeLayout;

import com.iqiyi.video.qyplayersdk.view.QYVideoView;

import org.velreren.android.corejar.model.BuyInfo;

/**
 * The VIP buy layers (the layer a paid video shows over the player): the view draws the buy info
 * and the cast button's first-show guide, the presenter reads the buy info from the player.
 */
public interface AbsPlayerVipMaskContract {

    interface IView {

        /** Draws the layer from the buy info of the playing video (null draws the defaults). */
        void renderWithData(BuyInfo buyInfo);

        /** Adds a page's own view to the layer. */
        void addCustomView(View view, RelativeLayout.LayoutParams layoutParams);

        /** The player's port mode the layer shows in (2 and 4 are the full-screen ones). */
        int getPlayPortMode();

        /** Shows the bubble that points at the cast button the first time it appears. */
        void showCastBtnFirstShowGuide();

        /** Removes that bubble at once. */
        void directRemoveCastBtnFirstShowGuide();
    }

    interface IPresenter {

        /** The buy info the player's content-buy controller holds, null without one. */
        BuyInfo getBuyInfo();

        QYVideoView getVideoView();

        void addCustomView(View view, RelativeLayout.LayoutParams layoutParams);

        /** The cast button became visible on the layer. */
        void onCastBtnShow();
    }
}
