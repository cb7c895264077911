package com.velreren.plugin.qimo;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import logging.Logger2;

/**
 * Runs a casting service's queued commands on its command thread: MQimoService's go to its DLNA
 * controller, QimoService's to its message handler. A failing command is logged, so that it
 * cannot end the thread's looper.
 */
final class QimoHandler extends Handler {

    private final String tag;
    private final Handler.Callback commands;

    QimoHandler(MQimoService service, Looper looper, String name) {
        this(looper, name, service::dispatchMessage);
    }

    QimoHandler(QimoService service, Looper looper, String name) {
        this(looper, name, service::handleMessage);
    }

    private QimoHandler(Looper looper, String name, Handler.Callback commands) {
        super(looper);
        this.tag = "Qimo.SDKHandler." + name;
        this.commands = commands;
    }

    @Override
    public void handleMessage(Message msg) {
        Logger2.debug(tag, "handleMessage # msg: " + msg.what);
        try {
            if (!commands.handleMessage(msg)) {
                Logger2.warn(tag, "handleMessage # unknown msg " + msg.what);
            }
        } catch (Exception e) {
            Logger2.debug(tag, "handleMessage # exception: " + e.toString());
        }
    }
}
