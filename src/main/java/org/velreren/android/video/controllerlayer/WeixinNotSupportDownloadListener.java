package org.velreren.android.video.controllerlayer;

import android.content.DialogInterface;

/**
 * "Download" button of the dialog shown when the installed Weixin is too old to share: opens the
 * Weixin download page through the controller, where a newer version can be had.
 */
class WeixinNotSupportDownloadListener implements DialogInterface.OnClickListener {

    private final WeixinShareController controller;

    WeixinNotSupportDownloadListener(WeixinShareController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        controller.openDownloadPage(controller.context);
    }
}
