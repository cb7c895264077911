package com.velreren.plugin.qimo;

import android.os.HandlerThread;

/**
 * A command thread of MQimoService: its looper runs the service's queued commands in order.
 */
final class QimoHandlerThread extends HandlerThread {

    QimoHandlerThread(MQimoService service, String name) {
        super(name);
    }
}
