package com.velreren.plugin.qimo;

import android.os.HandlerThread;

/**
 * A command thread of QimoService: its looper runs the service's queued commands in order.
 */
final class QimoThread extends HandlerThread {

    QimoThread(QimoService service, String name) {
        super(name);
    }
}
