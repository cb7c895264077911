/*
 * Timer task for the 15-minute QR refresh: each tick runs on the Timer's background thread and
 * hands the stored view, image and error view to the main looper for reloading.
 */
package com.iqiyi.peltetro.pad;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import java.util.TimerTask;

class RefreshQrTask extends TimerTask {

    final VipQrcodeView owner;
    final ImageView qrImage;
    final View container;

    RefreshQrTask(VipQrcodeView view, final ImageView imgV, final View container) {
        this.owner = view;
        this.qrImage = imgV;
        this.container = container;
    }


    public void run() {
        final Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new RefreshQrRunnable(this));
    }

}
