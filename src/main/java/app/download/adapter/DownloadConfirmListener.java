/*
 * Handles the confirm button of the download dialog. On a mobile network where a free-traffic plan
 * is ordered but not usable, it downloads only if the user has already agreed. Otherwise it shows
 * the over-free-traffic dialog, and agreeing there continues through AgreeDownloadListener. In
 * every other case it calls downloadSelected straight away.
 */
package app.download.adapter;

import android.content.DialogInterface;

import app.globals.AppContext;
import app.network4.NetworkTypeUtils;
import app.util9.TrafficFreeUtils;

class DownloadConfirmListener implements DialogInterface.OnClickListener {
    final DownloadPanel panel;
    final boolean hasVip;

    DownloadConfirmListener(DownloadPanel panel, boolean hasVip) {
        this.panel = panel;
        this.hasVip = hasVip;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (NetworkTypeUtils.isMobileNetwork(AppContext.get()) &&
                TrafficFreeUtils.isFreeTrafficOrdered() && !TrafficFreeUtils.isFreeTrafficUsable()) {
            if (TrafficFreeUtils.downloadAgreed) {
                DownloadPanel.downloadSelectedStatic(panel, hasVip);
            } else {
                TrafficFreeUtils.showOverFreeTrafficDialog(DownloadPanel.getContext(panel), new AgreeDownloadListener(this));
            }
        } else {
            DownloadPanel.downloadSelectedStatic(panel, hasVip);
        }
    }
}
