/*
 * Pairs a tip view that draws player background and whitelist data with an empty presenter
 * interface.
 */
package com.iqiyi.video.qyplayersdk.view.masklayer.appdownloadtip;

import maskdata.BizWhitelist;

import com.iqiyi.video.qyplayersdk.model.PlayerInfo;

public interface AppDownloadTipContract {

    interface IView {
        void renderBackGroundView(PlayerInfo playerInfo);

        void renderWithData(BizWhitelist offlineReplayData);

    }

    interface IPresenter {
    }
}
