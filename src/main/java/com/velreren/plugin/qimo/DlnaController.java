package com.velreren.plugin.qimo;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.iqiyi.android.dlna.sdk.controlpoint.MediaControlPoint;
import com.velreren.video.cartoon.qimo.MQimoService.PlayStateListener;
import com.velreren.video.cartoon.qimo.MQimoService.ResultCallback;

import org.cybergarage.upnp.Device;
import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONStringer;

import logging.Logger2;

/**
 * Runs MQimoService's commands on its command thread and sends them to the connected device
 * through the control point: start and stop, connecting, pushing videos and play lists, the
 * remote-control keys, seeking, volume, position, resolution, the exit timer and the phone sync.
 * Answers reach the callbacks on the main thread; a device that does not answer counts as failed.
 */
final class DlnaController {

    private static final String TAG = "Qimo.DlnaController";

    /** The values a push reports to its play state listener: sent, not handled, refused. */
    private static final int PUSH_SUCCESS = 1;
    private static final int PUSH_AGENT = 2;
    private static final int PUSH_REPLY = 3;

    private final MQimoService service;
    private final Handler handler;

    /** The connected standard DLNA renderer (type 7), which takes the standard requests. */
    private volatile Device dlnaDevice;

    DlnaController(MQimoService service, Handler handler) {
        this.service = service;
        this.handler = handler;
    }

    void onDeviceChanged(Device device) {
        Logger2.debug(TAG, "onDeviceChanged # " + device);
        dlnaDevice = device;
    }

    boolean processMessage(Message msg) {
        MediaControlPoint lcp = service.controlPoint;
        if (lcp == null || !service.enabled || !MQimoService.serviceRunning.get()) {
            Logger2.debug(TAG, "processMessage # ignore " + msg.what + ", enabled=" + service.enabled);
            if (msg.obj instanceof ConnectRequest) {
                answer(((ConnectRequest) msg.obj).callback, false);
            }
            return true;
        }
        switch (msg.what) {
            case 0:
                service.currentUuid = null;
                lcp.start();
                service.sendDevicesBroadcast();
                return true;
            case 1:
                service.enabled = false;
                lcp.stop();
                service.sendDevicesBroadcast();
                return true;
            case 2: {
                ConfigRequest request = (ConfigRequest) msg.obj;
                // The dongle set-up SDK links the dongle; its listener reports it.
                Logger2.debug(TAG, "config # " + request.uuid + ", ssid=" + request.wifiSsid
                        + ", type=" + request.wifiType + ", anchor=" + request.anchorId);
                return true;
            }
            case 4:
                connect((ConnectRequest) msg.obj, lcp);
                return true;
            case 5:
                push((PushRequest) msg.obj, lcp);
                return true;
            case 8:
                key(lcp, "goback", "", (byte) 51);
                return true;
            case 12: {
                SeekRelativeRequest request = (SeekRelativeRequest) msg.obj;
                key(lcp, "seek", (double) request.delta, request.forward ? (byte) 54 : (byte) 53);
                return true;
            }
            case 13: {
                VolumeRequest request = (VolumeRequest) msg.obj;
                key(lcp, "volume", request.up ? "1" : "-1", request.up ? (byte) 55 : (byte) 56);
                return true;
            }
            case 15:
                key(lcp, "click", "", (byte) 50);
                return true;
            case 19: {
                PositionRequest request = (PositionRequest) msg.obj;
                int position = service.parseTimestamp(send(lcp, "getposition", null, null));
                answer(request.callback, position > 0, position);
                return true;
            }
            case 20: {
                SeekRequest request = (SeekRequest) msg.obj;
                int position = service.parseTimestamp(send(lcp, "seek", null,
                        value("time_stamp", String.valueOf(request.position))));
                answer(request.callback, position >= 0, position);
                return true;
            }
            case 24:
                pushList((PushListRequest) msg.obj, lcp);
                return true;
            case 25:
                send(lcp, "changeres", null, value("res", msg.obj));
                return true;
            case 26: {
                SetVolumeRequest request = (SetVolumeRequest) msg.obj;
                answer(request.callback, succeeded(send(lcp, "setvolume", "unknown",
                        value("volume", String.valueOf(request.volume)))));
                return true;
            }
            case 27: {
                // The device goes back from its player, leaving the video this phone pushed.
                JSONObject jo = value("id", "4000");
                put(jo, "action", "back");
                if (succeeded(send(lcp, "sync", "action", jo))) {
                    service.clearSession();
                    service.resetVideoInfo();
                    service.sendVideoBroadcast();
                }
                service.phoneSync();
                return true;
            }
            case 28:
                if (service.parseNotify(send(lcp, "sync", "phone_sync", value("id", "1000")))) {
                    service.sendVideoBroadcast();
                }
                return true;
            case 31: {
                ExitTimerRequest request = (ExitTimerRequest) msg.obj;
                JSONObject jo = value("delay", request.timer);
                put(jo, "picture_url", request.imageUrl);
                answer(request.callback, succeeded(send(lcp, "setstopdelay", "unknown", jo)));
                return true;
            }
            default:
                return false;
        }
    }

    private void connect(ConnectRequest request, MediaControlPoint lcp) {
        String last = service.currentUuid;
        boolean lastPrivate = service.isDongleDevice(service.findDevice(last));
        String uuid = request.device.getUUID();
        if (MQimoService.isTvDevice(request.device)) {
            onDeviceChanged(request.device);
        } else {
            lcp.setCurrentDevice(request.device, false);
        }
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
            if (service.isDongleDevice(request.device)) {
                lcp.subscribePrivateService();
            }
        }
        answer(request.callback, found);
    }

    private void push(PushRequest request, MediaControlPoint lcp) {
        JSONObject jo = new JSONObject();
        put(jo, "timestamp", String.valueOf(System.currentTimeMillis()));
        put(jo, "history", String.valueOf(request.position));
        put(jo, "tvid", request.tvid);
        put(jo, "aid", request.aid);
        put(jo, "res", String.valueOf(request.res));
        put(jo, "title", request.title);
        put(jo, "collection_id", request.collection);
        put(jo, "channel_id", request.channelId);
        put(jo, "program_id", request.program);
        put(jo, "boss", request.boss);
        put(jo, "ctype", request.ctype);
        put(jo, "key", request.key);
        put(jo, "auth", request.auth);
        put(jo, "open_for_oversea", request.passCopyright);
        put(jo, "master_play_id", request.masterPlayId);
        put(jo, "session", request.session);
        put(jo, "source", "cartoon");
        put(jo, "area", service.isTaiwanMode() ? "TWN" : "CHN");
        pushVideo(lcp, jo, request.callback, request.pushCallback, request.key);
    }

    /** Pushes a video; a pushed video is followed by a phone sync, which reads its state back. */
    private void pushVideo(MediaControlPoint lcp, JSONObject value, ResultCallback callback,
                           PlayStateListener listener, String key) {
        DeviceInfo device = service.getConnectedDevice();
        int type = device == null ? -1 : device.type;
        String response = null;
        boolean ok = false;
        long begin = System.nanoTime();
        // With no connected device nothing is sent, and the push fails.
        if (device != null) {
            response = send(lcp, "control", "pushvideo", value);
            ok = "success".equals(response) || succeeded(response);
        }
        int cost = (int) ((System.nanoTime() - begin) / (1000 * 1000));
        if (listener != null && device != null) {
            listener.onProgress(ok ? PUSH_SUCCESS : (response == null ? PUSH_AGENT : PUSH_REPLY), type, ok ? cost : 0);
        }
        answer(callback, ok);
        if (!ok) {
            service.clearSession();
            return;
        }
        service.saveQimoId(key == null ? "" : key);
        service.mainHandler.postDelayed(service::phoneSync, 200);
    }

    private void pushList(PushListRequest request, MediaControlPoint lcp) {
        JSONArray list = new JSONArray();
        for (PushItem item : request.items) {
            JSONObject jo = new JSONObject();
            put(jo, "aid", item.aid);
            put(jo, "tvid", item.tvid);
            put(jo, "history", item.history);
            put(jo, "title", item.title);
            put(jo, "collection_id", item.collection);
            put(jo, "channel_id", item.channelId);
            put(jo, "program_id", item.program);
            put(jo, "boss", item.boss);
            put(jo, "ctype", item.ctype);
            list.put(jo);
        }
        JSONObject jo = value("playlist_complete", "true");
        put(jo, "current_index", request.currentIndex);
        put(jo, "playlist", list);
        answer(request.callback, succeeded(send(lcp, "playlist", null, jo)));
    }

    // ----- requests that the service's callers send through the controller -----

    void sendControl(int sign, ResponseCallback callback) {
        request("control", "key", sign, callback);
    }

    void sendQuery(int sign, ResponseCallback callback) {
        request("query", null, sign, callback);
    }

    void sendQueryRequest(ResponseCallback callback) {
        request("query", null, null, callback);
    }

    void sendDefaultRequest(ResponseCallback callback) {
        request("control", null, null, callback);
    }

    void sendRequest(ResponseCallback callback) {
        request("sync", "phone_sync", value("id", "1000"), callback);
    }

    /** As sendRequest, without telling the app about the video it reads. */
    void sendRequestSilently(ResponseCallback callback) {
        requestOnThread("sync", "phone_sync", value("id", "1000"), callback, false);
    }

    void sendStatusQuery(ResponseCallback callback) {
        request("getposition", null, null, callback);
    }

    void sendPlayRequest(String provider, String videoId, int startPosition, ResponseCallback callback,
                         PlayStateListener listener) {
        JSONObject jo = value("platform", provider);
        put(jo, "tvid", videoId);
        put(jo, "history", String.valueOf(startPosition));
        put(jo, "timestamp", String.valueOf(System.currentTimeMillis()));
        handler.post(() -> {
            MediaControlPoint lcp = service.controlPoint;
            if (lcp != null && service.enabled) {
                pushVideo(lcp, jo, (ok, values) -> respond(callback, ok, null), listener, null);
            } else {
                respond(callback, false, null);
            }
        });
    }

    private void request(String type, String control, Object value, ResponseCallback callback) {
        requestOnThread(type, control, value, callback, true);
    }

    private void requestOnThread(String type, String control, Object value, ResponseCallback callback,
                                 boolean broadcast) {
        handler.post(() -> {
            MediaControlPoint lcp = service.controlPoint;
            if (lcp == null || !service.enabled) {
                respond(callback, false, null);
                return;
            }
            String response = send(lcp, type, control, value);
            boolean ok = "success".equals(response) || succeeded(response);
            // A sync is answered with the device's play notification.
            if ("sync".equals(type) && service.parseNotify(response)) {
                ok = true;
                if (broadcast) {
                    service.sendVideoBroadcast();
                }
            }
            respond(callback, ok, response);
        });
    }

    // ----- helpers -----

    /** Sends a control key with its code (no answer is awaited). */
    private void key(MediaControlPoint lcp, String control, Object value, byte code) {
        try {
            JSONStringer js = new JSONStringer();
            js.object().key("type").value("control").key("control").value(control)
                    .key("value").value(value).endObject();
            lcp.sendMessage(js.toString(), code, false);
            Logger2.debug(TAG, "key # " + js + ", code " + code);
        } catch (Exception e) {
            Logger2.debug(TAG, "key # " + control + ", exception " + e.toString());
        }
    }

    /** Sends a request and waits for the device's answer; null when none came. */
    private String send(MediaControlPoint lcp, String type, String control, Object value) {
        try {
            JSONStringer js = new JSONStringer();
            js.object().key("type").value(type);
            if (control != null) {
                js.key("control").value(control);
            }
            js.key("version").value("reserved");
            if (value != null) {
                js.key("value").value(value);
            }
            js.endObject();
            String receive = lcp.sendMessage(js.toString(), true);
            Logger2.debug(TAG, "send # " + js + ", receive: " + receive);
            return receive;
        } catch (Exception e) {
            Logger2.debug(TAG, "send # " + type + ", exception " + e.toString());
            return null;
        }
    }

    /** Whether an answer's value says that the request succeeded. */
    private static boolean succeeded(String response) {
        if (TextUtils.isEmpty(response)) {
            return false;
        }
        try {
            return new JSONObject(response).getJSONObject("value").getBoolean("result");
        } catch (Exception e) {
            return false;
        }
    }

    private static JSONObject value(String key, Object value) {
        return put(new JSONObject(), key, value);
    }

    private static JSONObject put(JSONObject jo, String key, Object value) {
        try {
            jo.put(key, value);
        } catch (Exception e) {
            Logger2.debug(TAG, "put # " + key + ", exception " + e.toString());
        }
        return jo;
    }

    private void answer(ResultCallback callback, boolean ok, Object... values) {
        if (callback != null) {
            service.mainHandler.post(() -> callback.onResult(ok, values));
        }
    }

    private void respond(ResponseCallback callback, boolean ok, String response) {
        if (callback != null) {
            service.mainHandler.post(() -> callback.onResponse(ok, response));
        }
    }
}
