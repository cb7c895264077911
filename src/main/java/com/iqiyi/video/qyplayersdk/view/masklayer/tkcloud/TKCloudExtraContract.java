package com.iqiyi.video.qyplayersdk.view.masklayer.tkcloud;

import com.iqiyi.video.qyplayersdk.model.PlayerInfo;

import org.velreren.android.corejar.model.BuyInfo;

/**
 * The cloud-ticket buy layer (a film bought with a cloud ticket): the view draws the buy info, the
 * presenter gives the playing video and its statistics for the layer's pingbacks.
 */
public interface TKCloudExtraContract {

    interface IView {
        /** Draws the layer from the buy info of the playing video. */
        void renderWithData(BuyInfo buyInfo);
    }

    interface IPresenter {
        /** The playing video's info, null before it is known. */
        PlayerInfo getPlayerInfo();

        /** A value of the playing video's play statistics (caid, s2, s3 ...), empty without one. */
        String getStatistics2(String key);
    }
}
