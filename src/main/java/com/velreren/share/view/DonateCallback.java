/*
 * Callback that SnsSharePopWindow's gift-card click handler attaches when a donate action carries
 * a URL. On success it calls ShareUtils.openCheckDesk with the popup's activity, that URL, an
 * rpage resolved from the popup's shareBean, and fixed donate block and click names.
 */
package com.velreren.share.view;

import app.share3.ShareBizHelper;
import app.share7.ShareUtils;

import org.velreren.video.module.icommunication.Callback;

class DonateCallback extends Callback<String> {
    final SnsSharePopWindow popWindow;
    @Override
    public void onSuccess(String result) {
        ShareUtils.openCheckDesk(popWindow.activity, actionUrl,
                ShareBizHelper.resolveRpage(popWindow.shareBean),
                "share_panel_donate",
                "click_donate");
    }

    final String actionUrl;

    DonateCallback(SnsSharePopWindow popWindow, String actionUrl) {
        this.popWindow = popWindow;
        this.actionUrl = actionUrl;
    }
}
