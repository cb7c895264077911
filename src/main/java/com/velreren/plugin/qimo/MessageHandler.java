package com.velreren.plugin.qimo;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.iqiyi.android.dlna.sdk.controlpoint.MediaControlPoint;
import com.velreren.video.cartoon.qimo.MQimoService.ResultCallback;

import org.cybergarage.upnp.Device;
import org.json.JSONObject;
import org.json.JSONStringer;

import logging.Logger2;

/**
 * Runs QimoService's commands on its command thread: start (0) and stop (1) the control point,
 * connect to a found device (4) and sync the cast video with the connected device (28). Results
 * reach the callbacks on the main thread.
 */
final class MessageHandler {

    private static final String TAG = "Qimo.MessageHandler";

    private final QimoService service;

    MessageHandler(QimoService service, Handler handler) {
        this.service = service;
    }

    /** A found device that is the one last connected is connected again. */
    void onDeviceFound(Device dev) {
        String saved = service.loadCurrentDevice();
        if (!TextUtils.isEmpty(saved) && saved.equals(dev.getUUID()) && !saved.equals(service.currentUuid)) {
            Logger2.debug(TAG, "onDeviceFound # reconnect " + saved);
            service.connectByUuid(saved, null);
        }
    }

    boolean handleMessage(Message msg) {
        MediaControlPoint lcp = service.controlPoint;
        if (lcp == null || !service.enabled || !QimoService.running.get()) {
            Logger2.debug(TAG, "handleMessage # ignore " + msg.what + ", enabled=" + service.enabled);
            if (msg.obj instanceof ConnectTask) {
                answer(((ConnectTask) msg.obj).callback, false);
            } else if (msg.obj instanceof ResultCallback) {
                answer((ResultCallback) msg.obj, false);
            }
            return true;
        }
        switch (msg.what) {
            case 0:
                service.currentUuid = null;
                lcp.start();
                service.sendDevicesBroadcast();
                answer((ResultCallback) msg.obj, true);
                return true;
            case 1:
                service.enabled = false;
                lcp.stop();
                service.sendDevicesBroadcast();
                answer((ResultCallback) msg.obj, true);
                return true;
            case 4:
                connect((ConnectTask) msg.obj, lcp);
                return true;
            case 28:
                phoneSync(lcp);
                return true;
            default:
                return false;
        }
    }

    private void connect(ConnectTask task, MediaControlPoint lcp) {
        String last = service.currentUuid;
        boolean lastPrivate = service.isDongleDevice(service.findDevice(last));
        String uuid = task.device.getUUID();
        lcp.setCurrentDevice(task.device, false);
        // The connection counts only while the device is still in the control point's list.
        boolean found = service.findDevice(uuid) != null;
        Logger2.debug(TAG, "connect # " + uuid + ", found=" + found);
        if (found) {
            service.currentUuid = uuid;
            service.saveCurrentDevice(uuid);
            service.resetVideoInfo();
            service.sendDevicesBroadcast();
            if (!TextUtils.isEmpty(last) && lastPrivate) {
                lcp.unsubscribePrivateService(last);
            }
            if (service.isDongleDevice(task.device)) {
                lcp.subscribePrivateService();
            }
        }
        answer(task.callback, found);
    }

    private void phoneSync(MediaControlPoint lcp) {
        try {
            JSONStringer js = new JSONStringer();
            js.object().key("type").value("sync")
                    .key("control").value("phone_sync")
                    .key("version").value("reserved")
                    .key("value").value(new JSONObject().put("id", "1000"))
                    .endObject();
            String receive = lcp.sendMessage(js.toString(), true);
            Logger2.debug(TAG, "phoneSync # send: " + js + ", receive: " + receive);
            if (service.parseNotify(receive)) {
                service.sendVideoBroadcast();
            }
        } catch (Exception e) {
            Logger2.debug(TAG, "phoneSync # exception: " + e.toString());
        }
    }

    private void answer(final ResultCallback callback, final boolean ok) {
        if (callback != null) {
            service.mainHandler.post(() -> callback.onResult(ok));
        }
    }
}
