/*
 * Hands the user's consent from the over-free-traffic dialog back to the panel, starting the
 * download with the confirm listener's panel and unauthorized flag.
 */
package app.download.adapter;

import app.util9.TrafficFreeUtils;

class AgreeDownloadListener implements TrafficFreeUtils.DownloadConfirmCallback {
    final DownloadConfirmListener confirmListener;

    AgreeDownloadListener(DownloadConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    @Override
    public void agreeDownload() {
        DownloadPanel.downloadSelectedStatic(confirmListener.panel, confirmListener.hasVip);
    }
}
