package org.velreren.android.video.controllerlayer;

import android.content.DialogInterface;

/**
 * "Download" button of the dialog shown when Weixin is not installed: opens the Weixin download
 * page through the controller.
 */
class WeixinDownloadListener implements DialogInterface.OnClickListener {

    private final WeixinShareController controller;

    WeixinDownloadListener(WeixinShareController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        controller.openDownloadPage(controller.context);
    }
}
