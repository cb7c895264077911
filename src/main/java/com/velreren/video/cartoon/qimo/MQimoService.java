/*
 * Runs a bound Android service that finds cast receivers on the local network through a
 * MediaControlPoint and sends them playback, remote-control and configuration commands. Public
 * methods check the enabled or connected state, wrap their arguments in small param objects and
 * queue them as Messages to SdkHandler, which runs on its own HandlerThread. Every network call
 * therefore runs off the main thread, one at a time and in arrival order, and results come back
 * through ResultCallback instances posted to the main looper. The flags enabled and running, the
 * strings currentUuid and sessionId, and videoInfo are shared between the caller threads, the
 * command thread and the library's listener callbacks. Changes to the device list, the video state
 * and the network state are announced as ACTION_QIMO_UPDATED broadcasts. A connectivity receiver
 * calls enable() while Wi-Fi is the active network and disable() otherwise.
 */
package com.velreren.video.cartoon.qimo;

import android.Manifest;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Binder;
import android.os.Build;
import android.os.DeadSystemException;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.broadcom.cooee.Cooee;
import com.iqiyi.android.dlna.sdk.controlpoint.DeviceType;
import com.iqiyi.android.dlna.sdk.controlpoint.MediaControlPoint;
import com.iqiyi.android.dlna.sdk.controlpoint.NotifyMessageListener;

import java.io.File;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import org.cybergarage.upnp.Device;
import org.cybergarage.upnp.DeviceList;
import org.cybergarage.upnp.NETWORK_STATUS;
import org.cybergarage.upnp.NetworkMonitor;
import org.cybergarage.upnp.NetworkStatusListener;
import org.cybergarage.upnp.device.DeviceChangeListener;
import org.cybergarage.util.Debug;
import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONStringer;
import org.velreren.context.QyContext;

import dongle.DongleApConfigCallback;
import dongle.DongleConfigManager;

import app.util6.TextHelper;

import logging.Logger2;

/**
 * Callers bind, take the instance from LocalBinder.getService() and call it directly; nothing is
 * done with the Intent given to onStartCommand.
 */
public class MQimoService extends Service {

	/**
	 * device type
	 */
	public final static int QIMO_DEVICE_UNKNOWN = -1;
	/**
	 * Type codes returned by classifyDevice. The is*Type helpers group them so that one code can
	 * fall into several groups: QIMO_DEVICE_TV_YUNOS (5) counts as both a box and a Qimo type, and
	 * QIMO_DEVICE_TV_LECOO (6) counts as both a dongle and a Qimo type.
	 */
	public final static int QIMO_DEVICE_DONGLE = 3;
	public final static int QIMO_DEVICE_BOX = 2;
	public final static int QIMO_DEVICE_MEIDIA_RENDERER = 1;
	public final static int QIMO_DEVICE_TV = 4;
	public final static int QIMO_DEVICE_TV_YUNOS = 5;
	public final static int QIMO_DEVICE_TV_LECOO = 6;

    /**
     * Devices of this type are handed to dlnaProcessor on connect instead of being set as the
     * control point's current device.
     */
    public final static int DLNA_DEVICE_TV = 7;

	/**
	 * QIMO_CONFIG_FILE holds the key stored by the last successful push, and parseNotify compares
	 * incoming keys against it. Despite its name, QIMO_CONFIG_FILE_QIYIID holds the uuid of the
	 * current device under QIMO_CONFIG_KEY_CURRENT_DEVICE.
	 */
	private static final String QIMO_CONFIG_FILE = "QimoConfig";
	private static final String QIMO_CONFIG_FILE_QIYIID = "QimoConfig_QiyiID";
	private static final String QIMO_CONFIG_KEY_QIYIID = "QimoConfig_QiyiID";
	private static final String QIMO_CONFIG_KEY_CURRENT_DEVICE = "Config_Current_Deivce";

	/**
	 * private command type
	 */
    private static final int CMD_INIT = 0x00;
    /**
     * Message codes that SdkHandler.dispatch switches on. More codes, from 0x14 upward, are
     * declared near the end of the class. The values must stay distinct, and any code without a
     * case here is passed to dlnaProcess.
     */
    private static final int CMD_DISABLE = 0x01;
    private static final int CMD_CONFIG_FRESH_DONGLE = 0x02;
    private static final int CMD_SEARCH = 0x03;
    private static final int CMD_CONNECT = 0x04;

    //播放相关的操作
    private static final int CMD_PUSHE_VIDEO = 0x05;
    /**
     * The numbering is not sequential by group; for example, CMD_GET_POS is 0x13 and
     * CMD_STOP_PLAYING_FOR_NEW_TV is 0x1B, so check the whole list before adding a code.
     */
    private static final int CMD_GET_POS = 0x13;
    private static final int CMD_SEEK_VIDEO = 0x0C;
    private static final int CMD_VOLUME = 0x0D;
    private static final int CMD_STOP_PLAYING_FOR_NEW_TV = 0x1B;

    // 遥控相关的循环指令
    private static final int CMD_ZOOM_IN = 0x06;
    private static final int CMD_ZOOM_OUT = 0x07;
    private static final int CMD_BACK = 0x08;
    private static final int CMD_MENU = 0x09;
    private static final int CMD_ACTION_LONG_PRESS = 0x10;
    private static final int CMD_HOME_SCREEN = 0x0E;

    private static final int CMD_ACTION_SCROLL = 0x0A;
    private static final int CMD_ACTION_FLING = 0x0B;
    private static final int CMD_ACTION_CLICK = 0x0F;

    // 休眠相关的循环指令
    private static final int CMD_REF_WAKEUP = 0x11;
    private static final int CMD_REF_SLEEP = 0x12;

	/**
	 * Created in initQimo. setSession writes it on every pushVideo, and it is cleared when a push
	 * fails, when the connected device is removed and when stop-for-new-TV succeeds. pushVideo and
	 * parseNotify read it.
	 */
	private AtomicReference<String> sessionId;

	/**
	 * Static, so it is shared by every instance of the service. It is set true in initQimo and
	 * false in shutdownService and onDestroy, and dispatch drops every command once it is false.
	 */
	private static AtomicBoolean running = new AtomicBoolean(false);
    /**
     * Written by enable() and disable() on the caller's thread and read on the command thread,
     * which is why it is volatile.
     */
    private volatile boolean enabled = false;
	/**
	 * elapsedRealtime of the last CMD_INIT that was not debounced. The value 0 turns the debounce
	 * off, so CMD_DISABLE resets it and a re-enable right after a disable starts at once.
	 */
	private long lastStartTime = 0;
    /**
     * The loop condition of the smart-config busy loop. cancelConfigFreshDongle and disable clear
     * it from other threads, and the loop sees the change on its next pass.
     */
    private volatile boolean configFreshDongle = false;

	/**
	 * Uuid of the connected device; null or empty means not connected (see isConnected). The
	 * command thread sets it after a successful connect. enable, disable, disconnect,
	 * deviceRemoved and each CMD_INIT attempt clear it.
	 */
	private volatile String currentUuid = null;

	private LocalBinder binder;
	private SdkHandler sdkHandler;
    private Handler mainHandler;

	private DongleConfigListener dongleConfigListener;
	private DeviceChangeHandler deviceChangeListener;
	private NotifyListener notifyListener;
    private NetworkListener networkListener;

	/**
	 * Created in initQimo before enable() runs, because enable attaches listeners to it and the
	 * command thread starts it.
	 */
	private MediaControlPoint controlPoint;
    /**
     * Package-private and created last in initQimo, so every use checks it for null.
     */
    QimoDlnaController dlnaProcessor;

	/**
	 * Usually replaced as a whole (by resetVideoInfo, parseNotify and setVideoInfo). A successful
	 * push to an old device type and setPlayState change the current object in place instead.
	 */
	private VideoDesc videoInfo;

    /**
     * Only empties the reference; the next pushVideo creates a new session id.
     */
    private void clearSession() {
        Logger2.log(TAG, "clearSession #");
        sessionId.set(null);
    }

    /**
     * A true result means the connect was queued, not that it succeeded; the outcome reaches cb on
     * the main thread. It returns false without calling cb when the service is disabled or
     * newDevice is null, for example when the uuid is not in the current device list.
     */
    private boolean connectForPlugin(Device newDevice, ResultCallback cb) {
        if (!enabled || newDevice == null) {
            return false;
        }
        Logger2.log(TAG, "connect4Plugin # uuid " + newDevice.getUUID());
        ConnectParam param = new ConnectParam();
        param.device = newDevice;
        param.callback = cb;
        Message msg = Message.obtain(sdkHandler, CMD_CONNECT, param);
        sdkHandler.sendMessage(msg);
        return true;
    }

    /**
     * Reads the same entry that readSavedCurrentDevice reads. It returns "" when nothing was saved
     * and after disconnect().
     */
    public static String getSavedDevice(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(QIMO_CONFIG_FILE_QIYIID, 0);
        return sharedPreferences.getString(QIMO_CONFIG_KEY_CURRENT_DEVICE, "");
    }

    /**
     * Fallback for message codes that dispatch has no case for. It returns whatever the DLNA
     * controller reports, or false when the controller is not created yet, in which case dispatch
     * logs the code as unknown.
     */
    private boolean dlnaProcess(Message msg) {
        if (dlnaProcessor != null) {
            Logger2.verbose(TAG, "MQimoService dlnaProcess: handleMessage what: " + msg.what
                    + "\uff0cThread\uff1a " + Thread.currentThread().getName());
            return dlnaProcessor.dispatchMessage(msg);
        }
        return false;
    }

	/**
	 * Serialises all control-point work on the JsonCmdThread looper, so a slow or blocking command
	 * delays every command queued behind it.
	 */
	private class SdkHandler extends Handler {

		String tag;

		public SdkHandler(Looper looper, String name) {
			super(looper);
			tag = "Qimo.SDKHandler." + name;
			Logger2.log(tag, "constructor #");
		}

		/**
		 * Picks the dominant axis by comparing squares, so no Math.abs call is needed. x wins only
		 * when it is strictly larger, and ties go to y. For example, (-5, 3) gives 25 > 9 with x <
		 * 0, so the result is 2. (0, 0) gives 0 > 0 false and then y > 0 false, so the result is
		 * 0.
		 */
		private byte computeDirection(float offsetX, float offsetY) {
			if (offsetX * offsetX > offsetY * offsetY) {
				return (offsetX > 0) ? (byte) 3
						: (byte) 2;
			} else {
				return (offsetY > 0) ? (byte) 1
						: (byte) 0;
			}
		}

		/**
		 * Reads controlPoint and running once into locals, so the guard below and the command
		 * itself work with the same values even if onDestroy changes them meanwhile.
		 */
		public void dispatch(Message msg) {
            ResponseParser rp = null;

            final MediaControlPoint lcp = controlPoint;
            final boolean living = running.get();

			Logger2.log(tag,
					"handleMessage # qimo is " + (enabled ? "enabled" : "disabled")
                            + ", service " + (living ? "is" : "isn't") + " running"
                            + ", device " + currentUuid);

            // Commands are dropped, not kept for later, while the control point is missing, the
            // service has been shut down, or (except CMD_DISABLE) the
            // service is disabled; a command that arrives in that state
            // never runs its callback.
            if (lcp == null || (!enabled && msg.what != CMD_DISABLE) || !living) {
                Logger2.log(tag, "handleMessage # ignore, enable=" + enabled
                        + ", living=" + living + ", sdk=" + lcp);
				return;
			}

			switch (msg.what) {

			// Starts the control point, and in the same step clears the connection.
			case CMD_INIT: {

                // Example: an accepted start at t=10000 ms followed by another CMD_INIT at t=11500
                // gives a delta of 1500, so the second one is dropped. The same CMD_INIT at
                // t=12500 would run. The lastStartTime > 0 test lets the first start always
                // through.
                long now = SystemClock.elapsedRealtime();
                long delta = now - lastStartTime;
                if (lastStartTime > 0 && (delta < 2000)) { //防抖
                    Logger2.log(tag, "handleMessage # sdk.start() debounced, gapMs="
                            + delta);
                    return;
                }
                lastStartTime = now;

				Logger2.log(tag, "handleMessage # sdk.start() begin");
				// At most three attempts, with a one-second sleep after each failed one. count
				// ends at 0 when the first attempt succeeds and at 3 when all attempts fail; in
				// both cases the device broadcast is still sent.
				int count = 0;
				while (count < 3) {
					try {
                        // Cleared before every attempt, so after a restart nothing is reported as
                        // connected until a new CMD_CONNECT finds the device.
                        currentUuid = null;
                        lcp.start();
						break;
					} catch (Exception e) {
                        try {
                            Thread.sleep(1000);
                        } catch (Exception ee) {
                            Logger2.warn(tag, "handleMessage # sdk.start(), exception of sleep:" + ee.toString());
                        }
						Logger2.warn(tag, "handleMessage # sdk.start(), exception of start:"
								+ e.toString());
					}
					count++;
				}
				Logger2.log(tag, "handleMessage # sdk.start() done, " + count);
                sendDeviceBroadcast();
				break;
			}

			// The only command accepted while disabled, because disable() clears enabled before
			// queueing it.
			case CMD_DISABLE:
                // Resets the debounce so that the CMD_INIT queued by a following enable() is not
                // dropped.
                lastStartTime = 0;
				Logger2.log(tag, "handleMessage # sdk.stop() begin");
				try {
					lcp.stop();
				} catch (Exception e) {
					Logger2.log(tag,
							"handleMessage # sdk.stop(), exception of stop:"
									+ e.toString());
				}
				Logger2.log(tag, "handleMessage # sdk.stop() done");
                sendDeviceBroadcast();
				break;

			// Runs the smart-config loop on the command thread, so every other queued command
			// waits until the loop ends. Example: timeoutSeconds 60 gives a timeout of 60000 ms;
			// the multiplication is int arithmetic, so values above 2147483 seconds wrap around.
			case CMD_CONFIG_FRESH_DONGLE:
				Object obj = msg.obj;
				if (obj instanceof SmartConfigParam) {
                    final SmartConfigParam param = ((SmartConfigParam) obj);
                    final long begin = System.currentTimeMillis();
                    final int timeout = param.timeoutSeconds * 1000;

                    Logger2.log(tag, "handleMessage # smartconfig begin, "
                            + param.timeoutSeconds + "s");

                    // begin() and end() bracket the loop. The loop keeps calling Cooee.a with the
                    // same ssid, password and type until the timeout passes or enabled or
                    // configFreshDongle is cleared.
                    DongleConfigManager.getInstance().begin();
                    Cooee.c();
                    while (enabled && configFreshDongle && (System.currentTimeMillis() - begin) < timeout) {
                        Cooee.a(param.ssid, param.password, param.smartType);
                    }
                    DongleConfigManager.getInstance().end();
                    Logger2.log(tag, "handleMessage # smartconfig done");
				}
				break;

            case CMD_SEARCH:
                Logger2.log(tag, "handleMessage # sdk.search() begin");
                lcp.search();
                Logger2.log(tag, "handleMessage # sdk.search() done");
                break;

            // Looks up the type of the previous device before switching, because the
            // private-service subscription must be moved from the old device to the new one
            // afterwards.
            case CMD_CONNECT:
                if (msg.obj instanceof ConnectParam) {
                    String lastUuid = currentUuid;
                    int lastType = classifyDevice(findDevice(lastUuid));
                    // isBoxType covers {2, 5} and isQimoType covers {4, 5, 6}, so the box-and-Qimo
                    // test matches only type 5. "Private" therefore means type 3, 5 or 6.
                    boolean lastPrivate = isDongleType(lastType) || (isBoxType(lastType) && isQimoType(lastType));
                    final ConnectParam param = (ConnectParam) msg.obj;
                    String uuid = param.device.getUUID();
                    int type = classifyDevice(param.device);
                    // Uses the same rule as lastPrivate: isDongleDevice matches types 3 and 6, and
                    // the box-and-Qimo test adds type 5.
                    boolean newPrivate = isDongleDevice(param.device) || (isBoxType(type) && isQimoType(type));
                    Logger2.log(tag, "handleMessage # sdk.connect begin, " + uuid + "/" + type);
                    // DLNA renderers (type 7) go to the DLNA controller; every other type becomes
                    // the control point's current device.
                    if (isDlnaType(type)) {
                        Logger2.log(tag, "handleMessage # sdk.connect, dlna");
                        setCurrentDlnaDevice(param.device);
                    } else {
                        Logger2.log(tag, "handleMessage # sdk.connect, qimo");
                        lcp.setCurrentDevice(param.device, false);
                    }
                    Logger2.log(tag, "handleMessage # sdk.connect done");
                    // Success is judged only by whether the uuid is still in the control point's
                    // device list. When it is not, currentUuid and the saved device stay as they
                    // were and the callback gets false.
                    final boolean found = findDevice(uuid) != null;
                    if (found) {
                        currentUuid = uuid;
                        saveCurrentDevice(uuid);
                        Logger2.log(tag, "handleMessage # sdk.connect " + uuid);
                    }
                    // The callback runs on the main thread with found. An exception it throws is
                    // logged and does not reach this handler.
                    if (param.callback != null) {
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                Logger2.log(tag, "handleMessage # sdk.connect callbackPlugin");
                                try {
                                    param.callback.onResult(found);
                                } catch (Exception ex) {
                                    Logger2.log(tag, "handleMessage # sdk.connect callbackPlugin, exception: " + ex.toString());
                                }
                            }
                        });
                    }
                    // After a successful switch, the old video state is dropped, listeners are
                    // told the device changed, the previous private device is unsubscribed and the
                    // new one is subscribed, in that order.
                    if (found) {
                        resetVideoInfo();
                        sendDeviceBroadcast();
                        if (!TextUtils.isEmpty(lastUuid) && lastPrivate) {
                            Logger2.log(tag, "handleMessage # sdk.connect, unsubscribe " + lastUuid + "...");
                            boolean unsubscribed = lcp.unsubscribePrivateService(lastUuid);
                            Logger2.log(tag, "handleMessage # sdk.connect, unsubscribe " + lastUuid
                                    + ", result " + unsubscribed);
                        }
                        if (newPrivate) {
                            Logger2.log(tag, "handleMessage # sdk.connect, subscribe " + currentUuid + "...");
                            boolean subscribed = lcp.subscribePrivateService();
                            Logger2.log(tag, "handleMessage # sdk.connect, subscribe " + currentUuid
                                    + ", result " + subscribed);
                        }
                    }
                }
                break;

            // Zoom commands carry only a single byte code and no JSON payload.
            case CMD_ZOOM_IN:
				Logger2.log(tag, "handleMessage # sdk.zoomIn begin");
                lcp.sendMessage((byte) 114);
                Logger2.log(tag, "handleMessage # sdk.zoomIn done");
				break;

			case CMD_ZOOM_OUT:
				Logger2.log(tag, "handleMessage # sdk.zoomOut begin");
                lcp.sendMessage((byte) 113);
				Logger2.log(tag, "handleMessage # sdk.zoomOut done");
				break;

			// Like the other control commands, this sends a JSON control object together with a
			// byte code. The code 51 is passed as given.
			case CMD_BACK:
				try {
					Logger2.log(tag, "handleMessage # sdk.goBack begin");
                    JSONStringer js = new JSONStringer();
                    js.object().key("type").value("control")
                            .key("control").value("goback")
                            .key("value").value("")
                            .endObject();
                    lcp.sendMessage(js.toString(), (byte) 51, false);
                    Logger2.log(tag, "handleMessage # sdk.goBack done" + ", value:51" + ", json:" + js.toString());

                    // Only when the connected device is a dongle type (3 or 6) is the local video
                    // state cleared as well. getConnectedDevice builds and scans the full device
                    // list to find out.
                    DeviceDesc device = getConnectedDevice();
                    if (device != null && isDongleType(device.type)) {
                        resetVideoInfo();
                        Logger2.log(tag, "handleMessage # sdk.goBack @ dongle, clear video info");
                    }
				} catch (Exception e) {
					Logger2.log(tag,
							"handleMessage # sdk.goBack ... catch exception "
									+ e.toString());
				}
				break;

            case CMD_MENU:
                try {
                    Logger2.log(tag, "handleMessage # sdk.menu begin");
                    JSONStringer js = new JSONStringer();
                    js.object().key("type").value("control")
                            .key("control").value("menu")
                            .key("value").value("")
                            .endObject();
                    lcp.sendMessage(js.toString(), (byte) 52, false);
                    Logger2.log(tag, "handleMessage # sdk.menu done" + ", value:52" + ", json:" + js.toString());
                } catch (Exception e) {
                    Logger2.log(tag,
                            "handleMessage # sdk.menu ... catch exception "
                                    + e.toString());
                }
                break;

            // The JSON "jump" payload carries the raw offsets, and the byte code comes from
            // computeDirection. Example: offsets (10, -40) give 100 < 1600, so y is dominant, and
            // y < 0 gives 0.
            case CMD_ACTION_SCROLL:
                obj = msg.obj;
				if (obj instanceof ScrollParam) {
					ScrollParam param = ((ScrollParam) obj);
					try {
						Logger2.log(tag, "handleMessage # sdk.scroll begin");
                        JSONObject jo = new JSONObject();
                        jo.put("offsetX", param.offsetX).put("offsetY",
                                param.offsetY);
                        JSONStringer js = new JSONStringer();
                        js.object().key("type").value("control")
                                .key("control").value("jump")
                                .key("value").value(jo).endObject();
                        byte direction = computeDirection(param.offsetX,
                                param.offsetY);
                        lcp.sendMessage(js.toString(), direction, false);
                        Logger2.log(tag, "handleMessage # sdk.scroll done:"
                                + direction + ", json:" + js.toString());
					} catch (Exception e) {
						Logger2.log(tag,
								"handleMessage # sdk.scroll ... catch exception "
										+ e.toString());
					}
				}
				break;

            // The byte code depends only on the sign of velocityX: 58 when it is positive, 57
            // otherwise (zero included). velocityY appears only in the JSON.
            case CMD_ACTION_FLING:
                obj = msg.obj;
				if (obj instanceof FlingParam) {
					FlingParam param = ((FlingParam) obj);
					try {
						Logger2.log(tag, "handleMessage # sdk.fling begin");
                        JSONObject jo = new JSONObject();
                        jo.put("velocityX", param.velocityX).put(
                                "velocityY", param.velocityY);
                        JSONStringer js = new JSONStringer();
                        js.object().key("type").value("control")
                                .key("control").value("fling")
                                .key("value").value(jo).endObject();
                        byte direction = (param.velocityX > 0) ? (byte) 58
                                : (byte) 57;
                        lcp.sendMessage(js.toString(), direction, false);
                        Logger2.log(tag, "handleMessage # sdk.fling done" + ", value:" + direction + ", json:" + js.toString());
					} catch (Exception e) {
						Logger2.log(tag,
								"handleMessage # sdk.fling ... catch exception "
										+ e.toString());
					}
				}
				break;

            // The float offset is widened to double for the JSON value. The byte code is 54 for
            // forward and 53 otherwise.
            case CMD_SEEK_VIDEO:
                obj = msg.obj;
				if (obj instanceof SeekParam) {
					SeekParam param = ((SeekParam) obj);
					try {
						Logger2.log(tag, "handleMessage # sdk.seek begin");
                        JSONStringer js = new JSONStringer();
                        js.object().key("type").value("control")
                                .key("control").value("seek")
                                .key("value").value((double)param.offset).endObject();
                        byte direction = param.forward ? (byte) 54
                                : (byte) 53;
                        lcp.sendMessage(js.toString(), direction, false);
                        Logger2.log(tag, "handleMessage # sdk.seek done" + ", value:" + direction + ", json:" + js.toString());
					} catch (Exception e) {
						Logger2.log(tag,
								"handleMessage # sdk.seek ... catch exception "
										+ e.toString());
					}
				}
				break;

            // Sends the step as the string "1" or "-1" rather than a number, with byte code 55 for
            // up and 56 for down.
            case CMD_VOLUME:
                obj = msg.obj;
				if (obj instanceof VolumeActionParam) {
					VolumeActionParam param = ((VolumeActionParam) obj);
					try {
						Logger2.log(tag, "handleMessage # sdk.volume begin");
                        JSONStringer js = new JSONStringer();
                        js.object().key("type").value("control")
                                .key("control").value("volume")
                                .key("value").value(param.up ? "1" : "-1").endObject();
                        byte direction = param.up ? (byte) 55
                                : (byte) 56;
                        lcp.sendMessage(js.toString(), direction, false);
                        Logger2.log(tag, "handleMessage # sdk.volume done" + ", value:" + direction + ", json:" + js.toString());
					} catch (Exception e) {
						Logger2.log(tag,
								"handleMessage # sdk.volume ... catch exception "
										+ e.toString());
					}
				}
				break;

            case CMD_HOME_SCREEN:
				try {
					Logger2.log(tag, "handleMessage # sdk.homescreen begin");
                    JSONStringer js = new JSONStringer();
                    js.object().key("type").value("control")
                            .key("control").value("home")
                            .key("value").value("")
                            .endObject();
                    lcp.sendMessage(js.toString(), (byte) 49, false);
                    Logger2.log(tag, "handleMessage # sdk.homescreen done" + ", value:49" + ", json:" + js.toString());
				} catch (Exception e) {
					Logger2.log(tag,
							"handleMessage # sdk.homescreen ... catch exception "
									+ e.toString());
				}
				break;

            case CMD_ACTION_CLICK:
                try {
                    Logger2.log(tag, "handleMessage # sdk.click begin");
                    JSONStringer js = new JSONStringer();
                    js.object().key("type").value("control")
                            .key("control").value("click")
                            .key("value").value("")
                            .endObject();
                    lcp.sendMessage(js.toString(), (byte) 50, false);
                    Logger2.log(tag, "handleMessage # sdk.click done" + ", value:50" + ", json:" + js.toString());
                } catch (Exception e) {
                    Logger2.log(tag,
                            "handleMessage # sdk.click ... catch exception "
                                    + e.toString());
                }
                break;

            case CMD_ACTION_LONG_PRESS:
                try {
                    Logger2.log(tag, "handleMessage # sdk.longpress begin");
                    JSONStringer js = new JSONStringer();
                    js.object().key("type").value("control")
                            .key("control").value("longpress")
                            .key("value").value("")
                            .endObject();
                    // Long press is sent with no byte code at all, unlike click (50) and home
                    // (49).
                    lcp.sendMessage(js.toString(), null, false);
                    Logger2.log(tag, "handleMessage # sdk.longpress done" + ", json:" + js.toString());
                } catch (Exception e) {
                    Logger2.log(tag,
                            "handleMessage # sdk.longpress ... catch exception "
                                    + e.toString());
                }
                break;

            // Both sleep commands call the same control-point method; only the boolean differs,
            // false for wakeup and true for sleep.
            case CMD_REF_WAKEUP:
				Logger2.log(tag, "handleMessage # sdk.ref wakeup begin");
                lcp.NotifyDmcSleep(false);
				Logger2.log(tag, "handleMessage # sdk.ref wakeup done");
				break;

            case CMD_REF_SLEEP:
				Logger2.log(tag, "handleMessage # sdk.ref sleep begin");
                lcp.NotifyDmcSleep(true);
				Logger2.log(tag, "handleMessage # sdk.ref sleep done");
				break;

            // Sends the request and waits for the reply on the command thread, because sendMessage
            // with true returns the reply string. The position is read from value.time_stamp.
            case CMD_GET_POS:
                obj = msg.obj;
				if (obj instanceof PositionParam) {
					PositionParam param = ((PositionParam) obj);

					try {
						Logger2.log(tag, "handleMessage # sdk.getposition begin");
                        JSONStringer js = new JSONStringer();
                        js.object().key("type").value("getposition")
                                .key("version").value("reserved").endObject();
                        String receive = lcp.sendMessage(js.toString(), true);
                        int positon = parseTimestamp(receive);
                        // ok requires a position above zero, so a reply with time_stamp 0 is
                        // reported as (false, 0). parseTimestamp's failure value -1 is reported as
                        // (false, -1).
                        boolean ok = positon > 0;
                        Logger2.log(tag, "handleMessage # sdk.getposition done" + ", send:"
                                + js.toString() + ", receive: " + receive);
		                if (param.callback != null) {
                            final boolean connected = ok;
		                    mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
		                            Logger2.log(tag, "handleMessage # sdk.getposition callbackHost");
                                    try {
                                        param.callback.onResult(connected, positon);
                                    } catch (Exception ex) {
                                        Logger2.log(tag, "handleMessage # sdk.getposition callbackHost, exception: " + ex.toString());
                                    }
                                }
                            });
                        }
					} catch (Exception e) {
						Logger2.log(tag,
								"handleMessage # sdk.getposition ... catch exception "
										+ e.toString());
					}
				}
				break;

            // The target time is sent as a string under time_stamp. ok needs only time_stamp >= 0,
            // unlike get-position: the reply
            // {"type":"result","value":{"result":true,"time_stamp":0}} yields (true, 0).
            case CMD_SEEK_ACCURATE:
                obj = msg.obj;
                if (obj instanceof SeekAccurateParam) {
                    SeekAccurateParam param = ((SeekAccurateParam) obj);
                    try {
                        Logger2.log(tag, "handleMessage # sdk.seek_accurate begin");
                        JSONObject jo = new JSONObject();
                        jo.put("time_stamp", String.valueOf(param.timeStamp));
                        JSONStringer js = new JSONStringer();
                        js.object().key("type").value("seek")
                                .key("version").value("reserved");
                        js.key("value").value(jo);
                        js.endObject();
                        String receive = lcp.sendMessage(js.toString(), true);
                        int timestamp = parseTimestamp(receive);
                        boolean ok = timestamp >= 0;
                        Logger2.log(tag, "handleMessage # sdk.seek_accurate done" + ", send:" + js.toString() + ", receive: " + receive);
                        if (param.callback != null) {
                            final boolean connected = ok;
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    Logger2.log(tag, "handleMessage # sdk.seek_accurate callbackHost");
                                    try {
                                        param.callback.onResult(connected, timestamp);
                                    } catch (Exception ex) {
                                        Logger2.log(tag, "handleMessage # sdk.seek_accurate callbackHost, exception: " + ex.toString());
                                    }
                                }
                            });
                        }
                    } catch (Exception e) {
                        Logger2.log(tag,
                                "handleMessage # sdk.seek_accurate ... catch exception "
                                        + e.toString());
                    }
                }
                break;

            // result becomes true only when the reply has type "result" and value.result is true.
            case CMD_RENAME:
                obj = msg.obj;
				if (obj instanceof RenameParam) {
					RenameParam param = ((RenameParam) obj);
                    boolean result = false;
                    try {
                        Logger2.log(tag, "handleMessage # sdk.rename begin");
                        JSONObject jo = new JSONObject();
                        jo.put("new_name", param.newName);
                        JSONStringer js = new JSONStringer();
                        js.object().key("type").value("rename")
                                .key("version").value("reserved");
                        js.key("value").value(jo);
                        js.endObject();
                        String receive = lcp.sendMessage(js.toString(), true);
                        Logger2.log(tag, "handleMessage # sdk.rename done" + ", send:"
                                + js.toString() + ", receive: " + receive);
                        JSONObject jret = new JSONObject(receive);
                        String jType = jret.getString("type");
                        if (jType.equals("result")) {
                            JSONObject jValue = jret.getJSONObject("value");
                            result = jValue.getBoolean("result");
                        }
                        Logger2.log(tag, "handleMessage # sdk.rename done" + ", result=" + result);
                    } catch (Exception ex) {
                        Logger2.log(tag, "handleMessage # sdk.rename ... catch exception " + ex.toString());
                    } finally {
                        if (param.callback != null) {
                            final boolean ok = result;
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    Logger2.log(tag, "handleMessage # sdk.rename callback, " + ok);
                                    try {
                                        param.callback.onResult(ok);
                                    } catch (Exception ex) {
                                        Logger2.log(tag, "handleMessage # sdk.rename callback, exception: " + ex.toString());
                                    }
                                }
                            });
                        }
                    }
				}
				break;

            // The request and the device's answer are compared. ok is true when the state the
            // device reports equals the one requested; for example, requesting true and receiving
            // value.result false gives false.
            case CMD_SKIP_SET:
                obj = msg.obj;
				if (obj instanceof SkipSetParam) {
					SkipSetParam param = ((SkipSetParam) obj);
                    final boolean request = param.enable;
                    boolean result = !request;
                    try {
                        JSONObject jo = new JSONObject();
                        jo.put("skip_info", request ? "true" : "false");
                        JSONStringer js = new JSONStringer();
                        js.object().key("type").value("setskipinfo")
                                .key("version").value("reserved");
                        js.key("value").value(jo);
                        js.endObject();
                        Logger2.log(tag, "handleMessage # sdk.skip_set begin");
                        String receive = lcp.sendMessage(js.toString(), true);
                        Logger2.log(tag, "handleMessage # sdk.skip_set done" + ", send:"
                                + js.toString() + ", receive: " + receive);
                        JSONObject jret = new JSONObject(receive);
                        String jType = jret.getString("type");
                        boolean reply = false;
                        if (jType.equals("result")) {
                            JSONObject jValue = jret.getJSONObject("value");
                            reply = jValue.getBoolean("result");
                        }
                        result = reply == request;
                    } catch (Exception ex) {
                        Logger2.log(tag, "handleMessage # sdk.skip_set catch Exception: " + ex.toString());
                    } finally {
                        if (param.callback != null) {
                            final boolean ok = result;
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    Logger2.log(tag, "handleMessage # sdk.skip_set callback, " + ok);
                                    try {
                                        param.callback.onResult(ok);
                                    } catch (Exception ex) {
                                        Logger2.log(tag, "handleMessage # sdk.skip_set callback, exception: " + ex.toString());
                                    }
                                }
                            });
                        }
                    }
                }
				break;

            // Here msg.obj is the callback itself. The callback receives (true, state) on success
            // and is not called at all when sending or parsing fails.
            case CMD_SKIP_GET:
                obj = msg.obj;
                if (obj instanceof ResultCallback) {
                    final ResultCallback callback = ((ResultCallback) obj);
                    try {
                        Logger2.log(tag, "handleMessage # sdk.skip_get begin");
                        JSONStringer js = new JSONStringer();
                        js.object().key("type").value("getskipinfo")
                                .key("version").value("reserved");
                        js.endObject();
                        String receive = lcp.sendMessage(js.toString(), true);
                        JSONObject jret = new JSONObject(receive);
                        String jType = jret.getString("type");
                        boolean result = false;
                        if (jType.equals("result")) {
                            JSONObject jValue = jret.getJSONObject("value");
                            result = jValue.getBoolean("result");
                        }
                        Logger2.log(tag, "handleMessage # sdk.skip_get done" + ", send:"
                                + js.toString() + ", receive: " + receive);
                        if (callback != null) {
                            final boolean ok = result;
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    Logger2.log(tag, "handleMessage # sdk.skip_get callback");
                                    try {
                                        callback.onResult(true, ok);
                                    } catch (Exception ex) {
                                        Logger2.log(tag, "handleMessage # sdk.skip_get callback, exception: " + ex.toString());
                                    }
                                }
                            });
                        }
                    } catch (Exception ex) {
                        Logger2.log(tag, "handleMessage # sdk.skip_get ... catch exception " + ex.toString());
                    }
                }
                break;

            // The cast of msg.obj is unchecked; a wrong type or a null items list throws inside
            // the try, is logged, and no callback is made.
            case CMD_VIDEOLIST:
                try {
                    final PlaylistParam param = (PlaylistParam) (msg.obj);
                    JSONArray ja = new JSONArray();
                    // Items are serialised in list order. playlist_complete is always "true", and
                    // play_mode goes both at the top of the value and to the log.
                    for (PlaylistItem item : param.items) {
                        JSONObject jo = new JSONObject();
                        jo.put("aid", item.albumId);
                        jo.put("tvid", item.tvId);
                        jo.put("history", item.history);
                        jo.put("title", item.title);
                        jo.put("collection_id", item.collectionId);
                        jo.put("channel_id", item.channelId);
                        jo.put("program_id", item.programId);
                        jo.put("boss", item.boss);
                        jo.put("open_for_oversea", item.openForOversea);
                        ja.put(jo);
                    }
                    Logger2.logValues("DlanPlayModel", "CMD_VIDEO_LIST", param.playMode);
                    JSONObject jp = new JSONObject();
                    jp.put("playlist_complete", "true");
                    jp.put("play_mode", param.playMode);
                    jp.put("playlist", ja);
                    JSONStringer js = new JSONStringer();
                    js.object().key("type").value("playlist")
                            .key("version").value("reserved");
                    js.key("value").value(jp);
                    js.endObject();
                    Logger2.log(tag, "handleMessage # sdk.video_list, send:"
                            + js.toString());
                    String receive = lcp.sendMessage(js.toString(), true);
                    Logger2.log(tag, "handleMessage # sdk.video_list, receive: " + receive);
                    JSONObject jret = new JSONObject(receive);
                    String jType = jret.getString("type");
                    boolean result = false;
                    if (jType.equals("result")) {
                        JSONObject jValue = jret.getJSONObject("value");
                        result = jValue.getBoolean("result");
                    }
                    if (param.callback != null) {
                        final boolean ok = result;
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                Logger2.log(tag, "handleMessage # sdk.video_list callback");
                                try {
                                    param.callback.onResult(ok);
                                } catch (Exception ex) {
                                    Logger2.log(tag, "handleMessage # sdk.video_list callback, exception: " + ex.toString());
                                }
                            }
                        });
                    }
                } catch (Exception ex) {
                    Logger2.log(tag, "handleMessage # sdk.video_list ... catch exception " + ex.toString());
                }
                break;

            // Has no callback; the device's reply is only logged. changeResolution removes any
            // pending CMD_CHANGERES first, so only the latest resolution waits in the queue.
            case CMD_CHANGERES:
                boolean result = false;
                try {
                    JSONObject jo = new JSONObject();
                    jo.put("res", msg.obj);
                    JSONStringer js = new JSONStringer();
                    js.object().key("type").value("changeres")
                            .key("version").value("reserved")
                            .key("value").value(jo)
                            .endObject();
                    Logger2.log(tag, "handleMessage # sdk.change_res begin");
                    String receive = lcp.sendMessage(js.toString(), true);
                    Logger2.log(tag, "handleMessage # sdk.change_res done" + ", send:"
                            + js.toString() + ", receive: " + receive);
                }
                catch (Exception ex) {
                    Logger2.log(tag, "handleMessage # sdk.change_res, catch Exception: " + ex.toString());
                }
                break;

            // The volume is sent as a string, together with a control field "unknown". ok comes
            // from value.result of the reply.
            case CMD_SET_VOLUME:
                obj = msg.obj;
                result = false;
                if (obj instanceof SetVolumeParam) {
                    final SetVolumeParam param = (SetVolumeParam) (obj);
                    try {
                        Logger2.log(tag, "handleMessage # sdk.set_volume begin");
                        JSONObject jo = new JSONObject();
                        jo.put("volume", String.valueOf(param.volume));
                        JSONStringer js = new JSONStringer();
                        js.object().key("type").value("setvolume")
                                .key("control").value("unknown")
                                .key("version").value("reserved");
                        js.key("value").value(jo);
                        js.endObject();
                        String receive = lcp.sendMessage(js.toString(), true);
                        Logger2.log(tag, "handleMessage # sdk.set_volume done" + ", send: "
                                + js.toString() + ", receive:" + receive);
                        JSONObject jret = new JSONObject(receive);
                        String jType = jret.getString("type");
                        if (jType.equals("result")) {
                            JSONObject jValue = jret.getJSONObject("value");
                            result = jValue.getBoolean("result");
                        }
                        if (param.callback != null) {
                            final boolean ok = result;
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    Logger2.log(tag, "handleMessage # sdk.set_volume callbackHost");
                                    try {
                                        param.callback.onResult(ok);
                                    } catch (Exception ex) {
                                        Logger2.log(tag, "handleMessage # sdk.set_volume callbackHost, exception: " + ex.toString());
                                    }
                                }
                            });
                        }
                    } catch (Exception ex) {
                        Logger2.log(tag, "handleMessage # sdk.set_volume ... catch exception " + ex.toString());
                    }
                }
                break;

            // The unchecked cast is inside the try, so a wrong or null object ends in the catch
            // without a callback.
            case CMD_SET_PLAY_MODE:
                try {
                    final PlayModeParam param = (PlayModeParam) (msg.obj);
                    result = false;
                    Logger2.logValues(tag, "CMD_SET_PLAY_MODE", param.playMode);
                    JSONObject jo = new JSONObject();
                    jo.put("play_mode", param.playMode);
                    JSONStringer js = new JSONStringer();
                    js.object().key("type").value("setplaymode")
                            .key("version").value("reserved");
                    js.key("value").value(jo);
                    js.endObject();
                    Logger2.log(tag, "handleMessage # sdk.set_play_mode, send:"
                            + js.toString());
                    String receive = lcp.sendMessage(js.toString(), true);
                    Logger2.log(tag, "handleMessage # sdk.set_play_mode, receive: " + receive);
                    JSONObject jret = new JSONObject(receive);
                    String jType = jret.getString("type");
                    if (jType.equals("result")) {
                        JSONObject jValue = jret.getJSONObject("value");
                        result = jValue.getBoolean("result");
                    }
                    if (param.callback != null) {
                        final boolean ok = result;
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                Logger2.log(tag, "handleMessage # sdk.set_play_mode callback");
                                try {
                                    param.callback.onResult(ok);
                                } catch (Exception ex) {
                                    Logger2.log(tag, "handleMessage # sdk.set_play_mode callback, exception: " + ex.toString());
                                }
                            }
                        });
                    }
                } catch (Exception ex) {
                    Logger2.log(tag, "handleMessage # sdk.video_list ... catch exception " + ex.toString());
                }
                break;

            // Sends a sync "action: back" message with id "4000" and version "1.1". The session,
            // the video state and the broadcast are cleared or sent only when value.result is
            // true.
            case CMD_STOP_PLAYING_FOR_NEW_TV:
                try {
                    Logger2.log(tag, "handleMessage # sdk.stopPlayingForNewTV begin");
                    JSONObject jo = new JSONObject();
                    jo.put("id", "4000");
                    jo.put("action", "back");
                    JSONStringer js = new JSONStringer();
                    js.object().key("type").value("sync")
                            .key("control").value("action")
                            .key("version").value("1.1");
                    js.key("value").value(jo);
                    js.endObject();
                    String receive = lcp.sendMessage(js.toString(), true);
                    Logger2.logValues(tag, "Timmer CMD #", js.toString());
                    Logger2.log(tag, "handleMessage # sdk.stopPlayingForNewTV done" + ", send: "
                            + js.toString() + ", receive:" + receive);
                    rp = new ResponseParser(receive);
                    if (rp.isSuccess()) {
                        clearSession();
                        resetVideoInfo();
                        sendVideoBroadcast();
                    }
                    // A phone sync is queued whether or not the stop succeeded, so the local video
                    // state is refreshed from the device either way.
                    sendPhoneSync();
                } catch (Exception e) {
                    Logger2.log(tag,
                            "handleMessage # sdk.stopPlayingForNewTV ... catch EXCEPTION "
                                    + e.toString());
                }
                break;

            // The stop delay is read from value.time_stamp by parseTimestamp. The callback
            // receives (delay >= 0, delay), which is (false, -1) on any failure.
            case CMD_GET_STOPDELAY:
                obj = msg.obj;
                if (obj instanceof StopDelayParam) {
                    final StopDelayParam param = ((StopDelayParam) obj);
                    try {
                        JSONStringer js = new JSONStringer();
                        js.object().key("type").value("getstopdelay")
                                .key("version").value("reserved");
                        js.endObject();
                        String cmd = js.toString();
                        String receive = lcp.sendMessage(cmd, true);
                        Logger2.verbose("Timmer", receive);
                        final int delay = parseTimestamp(receive);
                        if (param.callback != null) {
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    Logger2.log(tag, "handleMessage # sdk.getposition callbackHost");
                                    try {
                                        param.callback.onResult(delay >= 0, delay);
                                    } catch (Exception e) {
                                        Logger2.log(tag, "handleMessage # sdk.getposition callbackHost, exception: " + e.toString());
                                    }
                                }
                            });
                        }
                    } catch (Exception ex) {
                        Logger2.error(tag, "handleMessage # sdk.push ... catch exception " + ex.toString());
                    }
                }
                break;

            // Expects a StopDelayParam as its object and reads value.volume straight from the
            // reply. A reply without those keys throws, and the callback is skipped.
            case CMD_GET_VOLUME:
                obj = msg.obj;
                if (obj instanceof StopDelayParam) {
                    final StopDelayParam param = ((StopDelayParam) obj);
                    try {
                        JSONStringer js = new JSONStringer();
                        js.object().key("type").value("tvguosync")
                                .key("version").value("reserved");
                        js.endObject();
                        String cmd = js.toString();
                        String receive = lcp.sendMessage(cmd, true);
                        Logger2.verbose("Timmer", receive);
                        JSONObject jsObj = new JSONObject(receive);
                        JSONObject itemO = jsObj.getJSONObject("value");
                        final int volume = itemO.getInt("volume");
                        if (param.callback != null) {
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    Logger2.log(tag, "handleMessage # sdk.getposition callbackHost");
                                    try {
                                        param.callback.onResult(true, volume);
                                    } catch (Exception e) {
                                        Logger2.log(tag, "handleMessage # sdk.getposition callbackHost, exception: " + e.toString());
                                    }
                                }
                            });
                        }
                    } catch (Exception ex) {
                        Logger2.error(tag, "handleMessage # sdk.push ... catch exception " + ex.toString());
                    }
                }
                break;

            // The object is optional: without a CartoonTimerParam, an empty value object is sent
            // and no callback is made.
            case CMD_CART_SETTING_TIMMER_FINISH:
                try {
                    Logger2.log(tag, "handleMessage # sdk.cartoonSettingTimmer begin");
                    JSONObject jo = new JSONObject();
                    ResultCallback callback = null;
                    obj = msg.obj;
                    if (obj instanceof CartoonTimerParam) {
                        final CartoonTimerParam param = (CartoonTimerParam) (obj);
                        jo.put("delay", param.delay);
                        jo.put("picture_url", param.pictureUrl);
                        callback = param.callback;
                    }
                    JSONStringer js = new JSONStringer();
                    js.object().key("type").value("setstopdelay")
                            .key("version").value("reserved")
                            .key("control").value("unknown")
                            .key("value").value(jo);
                    js.endObject();
                    // Android's JSONStringer escapes "/" as "\/", so every backslash is removed to
                    // send picture_url with plain slashes. Any other escape in the text, such as
                    // an escaped quote, loses its backslash too. The log shows the escaped form.
                    String json = js.toString().replace("\\", "");
                    String receive = lcp.sendMessage(json, true);
                    Logger2.logValues(tag, "Timmer CMD #", json);
                    Logger2.log(tag, "handleMessage # sdk.cartoonSettingTimmer done" + ", send: "
                            + js.toString() + ", receive:" + receive);
                    final ResponseParser parser = new ResponseParser(receive);
                    if (callback != null && mainHandler != null) {
                        final ResultCallback fcallback = callback;
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                fcallback.onResult(parser.isSuccess());
                            }
                        });
                    }
                } catch (Exception e) {
                    Logger2.log(tag,
                            "handleMessage # sdk.stopPlayingForNewTV ... catch EXCEPTION "
                                    + e.toString());
                }
                break;

            // Asks the device for its current playback state. The reply is parsed as a sync/play
            // notification with fromSync true, so channel_id is taken from the reply, and a video
            // broadcast follows only when that parse succeeds.
            case CMD_SYNC:
                try {
                    Logger2.log(tag, "handleMessage # sdk.phoneSync begin");
                    JSONObject jo = new JSONObject();
                    jo.put("id", "1000");
                    JSONStringer js = new JSONStringer();
                    js.object().key("type").value("sync")
                            .key("control").value("phone_sync")
                            .key("version").value("reserved")
                            .key("value").value(jo);
                    js.endObject();
                    String receive = lcp.sendMessage(js.toString(), true);
                    Logger2.log(tag, "handleMessage # sdk.phoneSync done" + ", send: "
                            + js.toString() + ", receive:" + receive);
                    if (parseNotify(receive, true)) {
                        sendVideoBroadcast();
                    }
                } catch (Exception e) {
                    Logger2.log(tag,
                            "handleMessage # sdk.phoneSync ... catch EXCEPTION "
                                    + e.toString());
                }
                break;

            // Builds the pushvideo payload from PushParam. The timestamp is the current wall-clock
            // time, source is fixed to "cartoon", and area is "TWN" or "CHN" according to
            // isTaiwanMode.
            case CMD_PUSHE_VIDEO:
				obj = msg.obj;
				if (!(obj instanceof PushParam)) {
                    break;
                }
                PushParam param = ((PushParam) obj);
                Logger2.log(tag, "handleMessage # sdk.push, param: " + param.toString());
                try {
                    JSONObject jo = new JSONObject();
                    jo.put("timestamp", "" + System.currentTimeMillis());
                    jo.put("history", "" + param.seekTime);
                    jo.put("platform", param.platform);
                    jo.put("tvid", param.tvId);
                    jo.put("aid", param.albumId);
                    jo.put("res", "" + param.resolution);
                    jo.put("title", param.title);
                    jo.put("collection_id", param.collectionId);
                    jo.put("channel_id", param.channelId);
                    jo.put("program_id", param.programId);
                    jo.put("boss", param.boss);
                    jo.put("ctype", param.ctype);
                    jo.put("key", param.key);
                    jo.put("auth", param.auth);
                    jo.put("open_for_oversea", param.openForOversea);
                    jo.put("session", param.session);
                    jo.put("source", "cartoon");
                    jo.put("area", isTaiwanMode() ? "TWN" : "CHN");

                    JSONStringer js = new JSONStringer();
                    js.object().key("type").value("control")
                            .key("control").value("pushvideo")
                            .key("value").value(jo);
                    js.endObject();
                    String command = js.toString();

                    // Without a connected device nothing is sent, no pingback is made, and result
                    // stays false, so the callback still receives false and the session is
                    // cleared.
                    DeviceDesc desc = getConnectedDevice();
                    int type = desc == null ? QIMO_DEVICE_UNKNOWN : desc.type;

                    Logger2.log(tag, "handleMessage # sdk.push begin"
                            + ", dev " + desc
                            + ", cmd " + command);

                    result = false;
                    if (desc != null) {
                        // delay measures the send plus the following device lookup in
                        // milliseconds; for example, 350,000,000 ns gives 350 ms.
                        long begin = System.nanoTime();
                        String response = lcp.sendMessage(command, true);
                        getConnectedDevice();
                        long end = System.nanoTime();
                        int delay = (int) ((end - begin) / (1000 * 1000));

                        // Two reply forms count as success: the plain string "success", or JSON
                        // whose value.result is true.
                        result = "success".equals(response);
                        if (!result) {
                            rp = new ResponseParser(response);
                            result = rp.isSuccess();
                        }
                        Logger2.log(tag, "handleMessage # sdk.push, pingback, devType=" + type);
                        // Pingback states: SUCCESS with the measured delay; AGENT with 0 when
                        // there was no reply at all; REPLY with 0 when a reply arrived but was not
                        // a success. pingbackListener is called without a null check, so callers
                        // of pushVideo must pass one.
                        if (result) {
                            param.pingbackListener.onProgress(PLAY_STATE_SUCCESS, type, delay);
                        }
                        else {
                            if (response == null) {
                                param.pingbackListener.onProgress(PLAY_STATE_AGENT, type, 0);
                            } else {
                                param.pingbackListener.onProgress(PLAY_STATE_REPLY, type, 0);
                            }
                        }
                        // Old device types (1, 2, 3) get their video info filled in locally and
                        // marked PLAYED. For the other types, videoInfo is instead refreshed from
                        // the phone-sync reply queued below.
                        if (result && isOldDeviceType(type)) {
                            Logger2.log(tag, "handleMessage # sdk.push, set information for old device");
                            videoInfo.albumId = param.albumId;
                            videoInfo.tvId = param.tvId;
                            videoInfo.state = QIMO_PLAY_STATE_PLAYED;
                        }
                    }

		            if (param.callback != null) {
                        final boolean arg = result;
		                mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
		                        Logger2.log(tag, "handleMessage # sdk.push callbackHost, arg=" + arg);
                                param.callback.onResult(arg);
                            }
                        });
                    }

                    // A failed push clears the session and skips saving the key and the follow-up
                    // step.
                    if (!result) {
                        clearSession();
                        return;
                    }

				    Runnable naRun = new Runnable() {
                        @Override
                        public void run() {
		                    Logger2.log(tag, "handleMessage # sdk.push, send broadcast for old device");
                            sendVideoBroadcast();
                        }
                    };

                    Runnable qaRun = new Runnable() {
                        @Override
                        public void run() {
		                    Logger2.log(tag, "handleMessage # sdk.push, phonesync for new device");
					        sendPhoneSync();
                        }
                    };

					// Stores the pushed key so that later notifications carrying a different key
					// are marked QIMO_PLAY_STATE_EXIT by parseNotify.
					saveQiyiId(param.key);

                    // After 200 ms on the main thread, old devices get only a local video
                    // broadcast, while newer devices get a phone sync that reads their real state.
                    Runnable runnable = isOldDeviceType(type) ? naRun : qaRun;

                    //通知播放状态
			        mainHandler.postDelayed(runnable, 200);

                } catch (Exception ex) {
                    Logger2.error(tag, "handleMessage # sdk.push ... catch exception " + ex.toString());
                }
				break;

			default:
                // Hands unhandled codes to the DLNA controller, which receives this same Message
                // object.
                if (!dlnaProcess(msg)) {
                    Logger2.warn(tag, "handleMessage # unknown msg " + msg.what);
                }
				break;
			}
		}

		/**
		 * Catches anything dispatch throws, so one failing command is logged and the looper goes
		 * on to the next message.
		 */
		@Override
        public void handleMessage(Message msg) {

            Logger2.log(tag, "handleMessage # msg: " + msg.what);

            try {
                dispatch(msg);
            } catch (Exception ex) {
        		Logger2.log(tag, "handleMessage # collect - exception: " + ex.toString());
            }
        }
	}

    /**
     * sdkHandler is null only when initQimo failed before creating it; disable() would then fail
     * on sendMessage.
     */
    private void safeDisable() {

        if (sdkHandler == null) {
			return;
		}

        if (enabled) {
            try {
                disable();
            } catch (Exception e) {
                Logger2.warn(TAG, "safeDisable # " + e.toString());
            }
        }
    }

	/**
	 * Keeps unregisterReceiver from running twice. The flag is cleared even when unregistering
	 * throws, so no second attempt is made.
	 */
	private volatile boolean receiverRegistered = false;
    private void safeUnregisterWifiReceiver() {
        if (!receiverRegistered) {
            return;
        }
        try {
            unregisterReceiver(wifiReceiver);
            receiverRegistered = false;
            Logger2.log(TAG, "safeUnregisterWifiReceiver # success");
        }
        catch (Exception e) {
            receiverRegistered = false;
		    Logger2.warn(TAG, "safeUnregisterWifiReceiver # " + e.toString());
        }
    }

    /**
     * Gives the controller the command handler, so work it queues runs on the same thread and
     * reaches dispatch's default branch.
     */
    private void initDlnaProcessor() {
        dlnaProcessor = new QimoDlnaController(this, sdkHandler);
    }

	/**
	 * Runs on every connectivity change: Wi-Fi as the active network means enable(), anything else
	 * or no network means disable(). A Wi-Fi broadcast arriving soon after initQimo's own enable()
	 * queues a second CMD_INIT, which the 2-second debounce drops.
	 */
	private BroadcastReceiver wifiReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

			NetworkInfo networkInfo = ((ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE))
					.getActiveNetworkInfo();

			if (networkInfo != null) {
                Logger2.log(TAG, "mReceiverForWifiStatus # " + networkInfo.toString());
				if (android.net.ConnectivityManager.TYPE_WIFI == networkInfo.getType()) {
                    enable();
            	} else {
                    Logger2.log(TAG, "mReceiverForWifi # turn off qimo");
                    disable();
            	}
			} else {
                Logger2.log(TAG, "mReceiverForWifiStatus # is NULL !");
                Logger2.log(TAG, "mReceiverForWifi # turn off qimo");
                disable();
			}
		}
	};


	/**
	 * Installed on DongleConfigManager by startConfigFreshDongle and removed by
	 * cancelConfigFreshDongle. It broadcasts QIMO_CONFIG_DONE with uuid and name, replacing null
	 * with "".
	 */
	class DongleConfigListener implements DongleApConfigCallback {

		@Override
		public void onDongleApConfig(String uuid, String name) {
			Logger2.log(TAG, "onDongleAPConfig # uuid=" + uuid + ", name=" + name
					+ ", mEnabled=" + enabled + ", mConfigFreshDongle="
					+ configFreshDongle);

			Intent intent = new Intent();
			intent.setAction("org.velreren.video.QIMO_CONFIG_DONE");
			intent.putExtra("uuid", ((uuid == null) ? "" : uuid));
			intent.putExtra("name", ((name == null) ? "" : name));
			sendBroadcast(intent);
		}
	}

	/**
	 * The order matters: the command thread and sdkHandler must exist before enable() queues
	 * CMD_INIT, and controlPoint must exist before enable() attaches listeners. dlnaProcessor
	 * comes last, so anything reaching it earlier finds null and is skipped.
	 */
	private void initQimo() {

        Debug.off();

        sessionId = new AtomicReference<String>();
        running.set(true);

        binder = new LocalBinder();

        // HandlerThread.getLooper() blocks until the thread has prepared its looper, so the
        // handler can be built right after start().
        JsonCmdThread thread = new JsonCmdThread("QimoThread.jsonCmd");
        thread.start();

        sdkHandler = new SdkHandler(thread.getLooper(), "jsonCmd");
        Logger2.log(TAG, "connectDlanService #I onCreate # "
                + "start thread " + thread.getName() + ", " + thread.getId());

        dongleConfigListener = new DongleConfigListener();
        deviceChangeListener = new DeviceChangeHandler();
        notifyListener = new NotifyListener();
        networkListener = new NetworkListener();

        videoInfo = new VideoDesc();
        resetVideoInfo();

        mainHandler = new Handler(Looper.getMainLooper());

        controlPoint = new MediaControlPoint();
        controlPoint.setFindDeviceType(DeviceType.MEDIA_RENDERER);
        controlPoint.setNMPRMode(true);

        // Called before the Wi-Fi receiver is registered, so the control point starts without
        // waiting for a connectivity broadcast.
        enable();

        IntentFilter wifiFilter = new IntentFilter();
        wifiFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        registerReceiver(wifiReceiver, wifiFilter);
        receiverRegistered = true;
        Logger2.log(TAG, "onCreate # register for wifi");

        initDlnaProcessor();
    }

    /**
     * running is cleared first so that commands already queued are dropped by dispatch. stopSelf
     * is called only when the caller asks for it.
     */
    private void shutdownService(boolean stopSelf) {
        running.set(false);
        safeDisable();
        safeUnregisterWifiReceiver();
        if (stopSelf) {
            stopSelf();
        }
    }

	/**
	 * Only a dead system server makes the service stop itself. Any other init failure leaves the
	 * instance alive but with running false, so every command is ignored.
	 */
	@Override
	public void onCreate() {
		Logger2.log(TAG, " onCreate #");
		super.onCreate();
        try {
            initQimo();
        } catch (RuntimeException e) {
            // isDeadSystem walks the cause chain, so a DeadSystemException wrapped inside the
            // RuntimeException is still detected.
            boolean deadSystem = isDeadSystem(e);
            Logger2.logThrowable(TAG, "onCreate # init qimo failed, deadSystem=" + deadSystem, e);
            shutdownService(deadSystem);
        }
	}

	/**
	 * START_STICKY asks the system to recreate the service after it is killed; the intent itself
	 * is not used.
	 */
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Logger2.log(TAG, "onStartCommand # start thread");
		return START_STICKY;
	}

    /**
     * Quitting the looper discards commands still queued. The control point is stopped on a
     * separate thread so that the main thread does not wait on the network.
     */
    @Override
	public void onDestroy() {
		Logger2.log(TAG, "connectDlanService #I onDestroy # ");
        running.set(false);
        if (sdkHandler != null) {
            sdkHandler.getLooper().quit();
        }

        new Thread(new Runnable(){
            @Override
            public void run() {
		        Logger2.log(TAG, "onDestroy # sdk.stop() begin @ thread");
                try {
                    NetworkMonitor.getInstance().removeNetworkStatusListener(networkListener);
                    controlPoint.stop();
                }
                catch (Exception e) {
			        Logger2.log(TAG, "onDestroy # sdk.stop(), exception of stop: " + e.toString());
                }
		        Logger2.log(TAG, "onDestroy # sdk.stop() done  @ thread");
            }
        }).start();

        safeUnregisterWifiReceiver();
		Logger2.log(TAG, "onDestroy # unregister for wifi");
	}

	@Override
	public IBinder onBind(Intent intent) {
		Logger2.log(TAG, "connectDlanService #I onBind #");
		return binder;
	}

	@Override
	public void onRebind(Intent intent) {
		Logger2.log(TAG, "connectDlanService #I onRebind #");
	}

	/**
	 * Returning true makes the system call onRebind instead of onBind for later binds.
	 */
	@Override
	public boolean onUnbind(Intent intent) {
		Logger2.log(TAG, "connectDlanService #I onUnbind #");
        // return true,to support onRebind
        return true;
	}

	/**
	 * State codes passed to PlayStateListener.onProgress after a push; only SUCCESS comes with a
	 * non-zero cost in milliseconds.
	 */
	private static final int PLAY_STATE_SUCCESS = 1;
	private static final int PLAY_STATE_AGENT = 2;  //没点成功,未被系统处理
	private static final int PLAY_STATE_REPLY = 3;  //系统返回false

	/**
	 * Called on the command thread during a push with the state, the connected device's type code
	 * and the round-trip time in milliseconds.
	 */
	public static interface PlayStateListener { //视频播放状态监听
		void onProgress(int state, int type, int costMs);
	}

	/**
	 * Built by pushVideo, where null strings are already replaced, and read only by the
	 * CMD_PUSHE_VIDEO case. toString omits session, platform, openForOversea and the two
	 * listeners.
	 */
	private class PushParam { //push动作的参数
		String session;
		String albumId;
		String tvId;
		int seekTime;
		int resolution;
        String platform;
		String title;
        String collectionId;
        String channelId;
        String programId;
        String boss;
        String ctype;
        String key;
        String auth;
        int openForOversea;
        ResultCallback callback;
        PlayStateListener pingbackListener; //视频播放状态监听

		@Override
		public String toString() {
			StringBuilder sb = new StringBuilder();
			sb.append("albumId=" + albumId + ",");
			sb.append("tvId=" + tvId + ",");
			sb.append("seekTime=" + seekTime + ",");
			sb.append("res=" + resolution + ",");
			sb.append("title=" + title + ",");
            sb.append("collectionId="+ collectionId +",");
            sb.append("channelId="+ channelId +",");
            sb.append("programId="+ programId +",");
            sb.append("boss="+ boss +",");
            sb.append("ctype="+ ctype +",");
            sb.append("key="+ key +",");
            sb.append("auth="+ auth);
            return sb.toString();
		}
	}

    //cartoonSetting Timmer
	private class CartoonTimerParam {
		/**
		 * Sent as "delay" in the setstopdelay payload, unchanged.
		 */
		int delay;
        String pictureUrl;
		ResultCallback callback;
	}

	/**
	 * Used as the message object by both CMD_GET_STOPDELAY and CMD_GET_VOLUME.
	 */
	private class StopDelayParam {
		ResultCallback callback;
	}

	private class ConnectParam {
		Device device;
		ResultCallback callback;
	}

	/**
	 * timeoutSeconds is multiplied by 1000 on the command thread to bound the smart-config loop.
	 */
	private class SmartConfigParam {
		String ssid;
		String password;
		int smartType;
		int timeoutSeconds;
	}

    private class PositionParam { //getposition 动作的参数
        ResultCallback callback;
    }

    private class SeekAccurateParam { //seekAccurate
        int timeStamp;
        ResultCallback callback;
    }

    private class RenameParam { //rename 动作的参数
        String newName;
        ResultCallback callback;
    }

    private class SkipSetParam { //skip set 动作的参数
        boolean enable;
        ResultCallback callback;
    }

	private class SetVolumeParam {
		int volume;
        ResultCallback callback;
	}

    private class SeekParam {
        /**
         * Sent as the JSON seek value after widening to double; its sign has no effect on the byte
         * code, which comes from forward.
         */
        float offset;
        boolean forward;
    }

    private class ScrollParam { //scroll 动作的参数
        float offsetX;
        float offsetY;
    }

    private class FlingParam {
        float velocityX;
        float velocityY;
    }

	private class VolumeActionParam {
		boolean up;
	}

    private class PlayModeParam {
        int playMode;
        ResultCallback callback;
    }

    //////////////////////////////////////////////////////////////
    ////////////////// handle of device change //////////////////
    //////////////////////////////////////////////////////////////
    private class DeviceChangeHandler implements DeviceChangeListener { //auto connect to device
        /**
         * Runs on the control point's thread. On every added device, it tries to reconnect to the
         * saved uuid; connectByUuidAsync does nothing when that uuid is already current, is empty,
         * or is not in the list yet.
         */
        @Override
        public void deviceAdded(Device dev) {

			Logger2.log(TAG, "deviceAdded # " + dev.getFriendlyName() + ", uuid="
					+ dev.getUUID() + ", current=" + currentUuid);

            connectByUuidAsync(readSavedCurrentDevice(),
                    new ResultCallback() {
                        @Override
                        public void onResult(boolean okConnected, Object ... values) {
                        }
                    });

			sendDeviceBroadcast();
        }

        /**
         * Only the removal of the current device clears the connection, the session and the DLNA
         * target. Every removal still sends a device broadcast.
         */
        @Override
        public void deviceRemoved(Device dev) {

			Logger2.log(TAG, "deviceRemoved # " + dev.getFriendlyName()
					+ ", uuid=" + dev.getUUID() + ", current=" + currentUuid);

			if (TextHelper.contentEquals(currentUuid, dev.getUUID())) {
				currentUuid = null;
                clearSession();
			    setCurrentDlnaDevice(null);
			}

			sendDeviceBroadcast();
        }

        /**
         * Updates are only logged and do not trigger a broadcast or a reconnect.
         */
        @Override
        public void deviceUpdated(Device dev) {

			Logger2.log(TAG, "deviceUpdated # ignore ... " + dev.getFriendlyName() + ", uuid="
					+ dev.getUUID() + ", current=" + currentUuid);
        }
    }

    //////////////////////////////////////////////////////////////
    ////////////////// handle of receive notifiacations //////////
    //////////////////////////////////////////////////////////////
    private class NotifyListener implements NotifyMessageListener { //receive notifications
        /**
         * Parses notifications with fromSync false, so a channel_id in the message is ignored and
         * the previous channel is kept.
         */
        @Override public void onReceiveMessage (String msg) {

			Logger2.log(TAG, "NotifyMessageListener # " + msg);

            if (parseNotify(msg, false)) {
                sendVideoBroadcast();
            }
        }
    }

    /**
     * Turns the monitor's status into a broadcast of update type 3 carrying "good". Response times
     * are only logged.
     */
    class NetworkListener implements NetworkStatusListener { //network status

        @Override
        public void OnNetworkStatusChanged(NETWORK_STATUS status) {
            boolean ok = status == NETWORK_STATUS.OK ? true : false;
            Logger2.log(TAG, "NetworkStatusListener # OnNetworkStatusChanged, good ? " + ok + "/" + status);
            sendNetworkStatusBroadcast(ok);
        }

        @Override
        public void OnResponseTimeGot(long averageResponseTime) {
            Logger2.log(TAG, "NetworkStatusListener # OnResponseTimeGot, " + averageResponseTime);
        }
	}

    /**
     * Matches codes 6, 4 and 5.
     */
    public static boolean isQimoType(int type) {
        return (type == QIMO_DEVICE_TV_LECOO
                || type == QIMO_DEVICE_TV
                || type == QIMO_DEVICE_TV_YUNOS);
    }

    /**
     * Matches codes 2 and 5.
     */
    public static boolean isBoxType(int type) {
        return (type == QIMO_DEVICE_BOX
                || type == QIMO_DEVICE_TV_YUNOS);
    }

    /**
     * Matches codes 3 and 6; isDongleDevice applies the same set to a Device.
     */
    public static boolean isDongleType(int type) {
        return (type == QIMO_DEVICE_DONGLE
                || type == QIMO_DEVICE_TV_LECOO);
    }

    /**
     * Matches codes 1, 2 and 3. For these types a push fills videoInfo locally instead of asking
     * the device through phone sync.
     */
    public static boolean isOldDeviceType(int type) {
        return (type == QIMO_DEVICE_DONGLE
                || type == QIMO_DEVICE_MEIDIA_RENDERER
                || type == QIMO_DEVICE_BOX);
    }

    public static boolean isDlnaType(int type) {
        return (type == DLNA_DEVICE_TV);
    }

    /**
     * Expects a reply shaped as {"value":{"result":bool,"session":string}}. A null reply, a
     * non-JSON reply or a missing value leaves result null, which isSuccess reports as false.
     * session is parsed but only logged.
     */
    class ResponseParser {

        private Boolean result = null;
        private String session = null;

        public ResponseParser(String responseString) {

            try {
                JSONObject jo = new JSONObject(responseString);
                if (!jo.has("value")) {
                    return;
                }
                jo = jo.getJSONObject("value");
                if (jo.has("result")) {
                    result = jo.getBoolean("result");
                }
			    if (jo.has("session")) {
                    session = jo.getString("session");
			    }
            } catch (Exception e) {
            } finally {
			    Logger2.log("Qimo.JsonResponseParser", "result=" + result
				    + ", session=" + session
    				    + ", raw=" + responseString);
            }
        }

        public boolean isSuccess() {
            return result == null ? false : result.booleanValue();
        }
    }

    public interface BooleanCallback {
        public void onResult(boolean result);
    }

	/**
	 * values differ per command: position or delay as an int for the timestamp commands, the skip
	 * state as a boolean for skip-get, and none for connect and the boolean-only commands.
	 */
	public interface ResultCallback {
		public void onResult(boolean ok, Object ... values);
	}

	/**
	 * Built afresh by getDeviceList on every call, so a change to it is not seen by the control
	 * point. compareTo orders by uuid and needs uuid to be non-null.
	 */
	public class DeviceDesc implements Comparable<DeviceDesc> { //recently supported devices type
		public String uuid;
        public String name;

		public boolean connected;
		public int type;
        public String manufacturer;

		@Override
        public int compareTo(DeviceDesc another) {
			return this.uuid.compareTo(another.uuid);
		}

		@Override
		public String toString() {
			return "QimoDevicesDesc{" +
					"uuid='" + uuid + '\'' +
					", name='" + name + '\'' +
					", connected=" + connected +
					", type=" + type +
					", ma='" + manufacturer + '\'' +
					'}';
		}
	}

    /**
     * Defaults that stay in place for any key a notification leaves out; parseNotify starts from a
     * new instance each time.
     */
    public static class VideoDesc {
        public String albumId = "";
        public String tvId = "";
				public String title = "";
        public int resolution = Integer.MIN_VALUE;
        public List<Integer> resolutions = new LinkedList<Integer>();
        public int category = 0;
        public int state = QIMO_PLAY_STATE_NONE;
        public int duration = -1;
        public String collection = "";
        public String channelId = "";
        public String programId = "";

        public boolean needPurchase = false;
        public boolean dolbySupport = false;
        public boolean dolbyFlag = false;

        public int boss = -1;
        public int ctype = -1;
        public boolean eduV2 = false;
        public boolean rightAreaResident = false;

		@Override
        public String toString() {
            return "QimoVideoDesc [albumId=" + albumId + ", tvId=" + tvId
                    + ", name=" + title + ", resolution=" + resolution
                    + ", category=" + category + ", state=" + state + ", duration="
                    + duration + ", collection=" + collection + ", channelId=" + channelId
                    + ", programId=" + programId + ", needPurchase=" + needPurchase
                    + ", dolbySupport=" + dolbySupport + "(" + dolbyFlag + ")"
					+ " , boss=" + boss + ", ctype=" + ctype
					+ ", isEduV2=" + eduV2
					+ ", isRightAreaResident=" + rightAreaResident + " ]";
		}
    }

    public static class DlnaVideoDesc {
        public String path;
        public String title;
        public int state;
        public long duration;
        public long position;

        public DlnaVideoDesc(String path, String title, int state, long duration, long position) {
            this.path = path;
            this.title = title;
            this.state = state;
            this.duration = duration;
            this.position = position;
        }

        @Override
        public String toString() {
            return "DlnaVideoDesc{path='" + path + "', title='" + title + "', state=" + state
                    + ", duration=" + duration + ", position=" + position + "}";
        }
    }

    /**
     * Replaces the object instead of clearing it, so a caller still holding the old one from
     * getCurrentVideo keeps the old values.
     */
    private void resetVideoInfo() {
        videoInfo = new VideoDesc();
        Logger2.log(TAG, "resetVideoInfo #");
    }

	//直播，点播信息回调
	public interface PlayerListener {
		void onEvent(int what, Object ... argv);
	}

	/**
	 * Returned by onBind; getService hands the caller the service instance itself.
	 */
	public class LocalBinder extends Binder {
		public MQimoService getService() {
			return MQimoService.this;
		}
	}

    ///////////////////////////////////////////////////////////////
	/////////////////////Public method//////////////////////////////
    ///////////////////////////////////////////////////////////////

    public static class PlaylistItem {
        public String albumId;
        public String tvId;
        public String history;
        public String title;
        public String collectionId;
        public String channelId;
        public String programId;
        public String boss;
        public int openForOversea = 0;

        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder();
            sb.append("aid="+ albumId +",");
            sb.append("tvid="+ tvId +",");
            sb.append("histroy="+ history +",");
            sb.append("title="+ title +",");
            sb.append("collection_id="+ collectionId +",");
            sb.append("channel_id="+ channelId +",");
            sb.append("program_id="+ programId +",");
            sb.append("boss="+ boss +",");
            sb.append("passCopyright="+ openForOversea);
            return sb.toString();
        }

    }

    /**
     * The CMD_VIDEOLIST case casts the message object to this type without a check.
     */
    private class PlaylistParam {
        List<PlaylistItem> items;
        int playMode;
        ResultCallback callback;
    }

    /**
     * When uuid is already current, the callback is called synchronously on the caller's thread
     * with true. Otherwise the result is that of connectForPlugin: an unknown uuid gives false and
     * the callback is never called.
     */
    public boolean connectByUuid(String uuid, ResultCallback callback) {
		Logger2.log(TAG, "connectByUUID4Host # "
                + uuid + "(" + currentUuid + ")");
        if (uuid != null && currentUuid != null
                && uuid.equals(currentUuid)) {
            if (callback != null) callback.onResult(true);
            return true;
        }
		Device device = findDevice(uuid);
        return connectForPlugin(device, callback);
    }

    /**
     * Behaves like connectByUuid but discards the queued-or-not result; used by deviceAdded to
     * reconnect the saved device.
     */
    public void connectByUuidAsync(String uuid, ResultCallback callback) {
        if (uuid != null && currentUuid != null
                && uuid.equals(currentUuid)) {
            if (callback != null) callback.onResult(true);
            return;
        }
 		Device device = findDevice(uuid);
        connectForPlugin(device, callback);
    }

    public void disconnect() {
		// Runs on the caller's thread instead of the command thread. Saving "" stops deviceAdded
		// from reconnecting, since readSavedCurrentDevice then yields no device. No broadcast is
		// sent.
		Logger2.log(TAG, "disconnect # ...");
        if (!enabled || !isConnected()) {
            return;
        }
        currentUuid = null;
        try {
            setCurrentDlnaDevice(null);
            controlPoint.setCurrentDevice(null, false);
        } catch (Exception e) {
			Logger2.warn(TAG, "disconnect # catch EXCEPTION: " + e.toString());
        }
        saveCurrentDevice("");
    }

    /**
     * enabled, currentUuid and configFreshDongle are cleared at once on the caller's thread. The
     * control point is stopped later on the command thread, when CMD_DISABLE runs.
     */
    public void disable() {
		// Later calls are no-ops until enable() runs again, so only one CMD_DISABLE is queued per
		// enabled period.
		if (enabled) {
            Logger2.log(TAG, "disable # ");
            enabled = false;
            configFreshDongle = false;
            currentUuid = null;
			Message msg = Message.obtain(sdkHandler, CMD_DISABLE, null);
			sdkHandler.sendMessage(msg);
		}
    }

    /** Looks for devices on the network again; the results come through the device callbacks. */
    public void search() {
        // Found devices are reported through DeviceChangeHandler and then the device broadcast,
        // not by a return value.
        if (enabled) {
            sdkHandler.sendMessage(Message.obtain(sdkHandler, CMD_SEARCH, null));
        }
    }

    /**
     * The listener is installed before the command is queued, so a result reported while the loop
     * runs is broadcast. Does nothing while disabled.
     */
    public void startConfigFreshDongle(String ssid, String password, int smartType, int timeoutSeconds) {
		Logger2.log(TAG, "configFreshDongleStart # mEnabled " + enabled);
		if (enabled) {
            configFreshDongle = true;
			DongleConfigManager.getInstance().setListener(dongleConfigListener);
			SmartConfigParam params = new SmartConfigParam();
			params.ssid = ssid;
			params.password = password;
			params.smartType = smartType;
			params.timeoutSeconds = timeoutSeconds;
			Message message = Message.obtain(sdkHandler, CMD_CONFIG_FRESH_DONGLE, params);
			sdkHandler.sendMessage(message);
		}
	}

    /**
     * Clearing the flag ends the command-thread loop on its next pass. Removing the listener stops
     * broadcasts of any later result.
     */
    public void cancelConfigFreshDongle() {
		Logger2.log(TAG, "configFreshDongleCancel # ");
        configFreshDongle = false;
        DongleConfigManager.getInstance().setListener(null);
	}

    /**
     * Each of the following methods forwards to one DLNA controller method and does nothing when
     * the controller is null; this one calls requestPosition.
     */
    public void registerPlayerListener(PlayerListener l) {
        if (dlnaProcessor != null) {
            dlnaProcessor.requestPosition(l);
        }
    }

    public void unregisterPlayerListener(PlayerListener l) {
        if (dlnaProcessor != null) {
            dlnaProcessor.stop(l);
        }
    }

    /**
     * Forwards duration and the listener to the controller's seek method.
     */
    public void registerListenerById(int duration, PlayerListener l) {
        if (dlnaProcessor != null) {
            dlnaProcessor.seek(duration, l);
        }
    }

    /**
     * Forwards duration and the listener to the controller's setVolume method.
     */
    public void unregisterListenerById(int duration, PlayerListener l) {
        if (dlnaProcessor != null) {
            dlnaProcessor.setVolume(duration, l);
        }
    }

    public void addPlayerListener(PlayerListener l, boolean unregisterCurrent) {
        if (dlnaProcessor != null) {
            dlnaProcessor.requestState(l, unregisterCurrent);
        }
    }

    public void removePlayerListener(PlayerListener l) {
        if (dlnaProcessor != null) {
            dlnaProcessor.play(l);
        }
    }

    /**
     * true calls the controller's pause and false calls play, both with the same listener.
     */
    public void setListenerActive(boolean active, PlayerListener l) {
        if (dlnaProcessor != null) {
            if (active) {
                dlnaProcessor.pause(l);
            }
            else {
                dlnaProcessor.play(l);
            }
        }
    }

    /**
     * Forwards all five arguments to the controller's pushUrl; the Qimo push path and its session
     * are not involved.
     */
    public void playVideoWithListener(String psid, String vrsTvId, int duration,
            PlayerListener l, PlayStateListener p) {
        if (dlnaProcessor != null) {
            dlnaProcessor.pushUrl(psid, vrsTvId, duration, l, p);
        }
    }

    public void onStateTick(int i) {
    }

    ///////////////////////////////////////////////////////////////
	/////////////////////Query method//////////////////////////////
    ///////////////////////////////////////////////////////////////
    public DeviceDesc getConnectedDevice() {
		// Builds the whole device list and scans it linearly. Returns null when disabled, when not
		// connected, or when the current uuid is no longer in the list.
		Logger2.log(TAG, "getConnectedDevice # enable=" + enabled + ", current=" + currentUuid);
        if (enabled && !TextUtils.isEmpty(currentUuid)) {
            List<DeviceDesc> list = getDeviceList();
            for (DeviceDesc dev : list) {
                if (dev.uuid.equals(currentUuid)) {
    				Logger2.log(TAG, "getConnectedDevice # " + dev.toString());
                    return dev;
                }
            }
        }
		return null;
	}

    public List<DeviceDesc> getDeviceList() {
        List<DeviceDesc> list = new LinkedList<DeviceDesc>();
        Logger2.logValues(TAG, "getDeviceList #I mEnable :", enabled);

        if (enabled) {
            // currentUuid is read once, so all connected flags in one list agree even if another
            // thread changes it during the loop.
            final String connUdn = currentUuid;
            DeviceList deviceList = controlPoint.getDeviceList();
            int total = deviceList.size();
    		Logger2.log(TAG, "getDeviceList # current: " + connUdn  +  ", total: " + total);
            for (int i = 0; i < total; i++) {
                Device dev = deviceList.getDevice(i);
                int type = classifyDevice(dev);
                DeviceDesc desc = new DeviceDesc();
                desc.uuid = dev.getUUID();
                desc.name = dev.getFriendlyName();
                desc.connected = (null != connUdn && connUdn.equals(desc.uuid));
                desc.type = type;
                desc.manufacturer = dev.getManufacture();
                list.add(desc);
            }
        }

        return list;
	}

	/**
	 * Returns the live object, not a copy, so a later setPlayState change shows through it, while
	 * a replacement does not.
	 */
	public VideoDesc getCurrentVideo() {
        return videoInfo;
	}

    /////////////////////////////////////////////////////////////////
    //////////////////////utils//////////////////////////
    /////////////////////////////////////////////////////////////////

	private String getSavedQiyiId() {
        // Returns "" when no push has stored a key yet.
        SharedPreferences sharedPreferences = getSharedPreferences(QIMO_CONFIG_FILE, 4);
        return sharedPreferences.getString(QIMO_CONFIG_KEY_QIYIID, "");
	}

	private void saveQiyiId(String qiyiId) {

        SharedPreferences sharedPreferences = getSharedPreferences(QIMO_CONFIG_FILE, 4);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(QIMO_CONFIG_KEY_QIYIID, qiyiId);
        editor.apply();
	}

	/**
	 * apply() writes in the background; readers in this process see the new value at once through
	 * the shared SharedPreferences instance.
	 */
	private void saveCurrentDevice(String uuid) {

        SharedPreferences sharedPreferences = getSharedPreferences(QIMO_CONFIG_FILE_QIYIID, 0);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(QIMO_CONFIG_KEY_CURRENT_DEVICE, uuid);
        editor.apply();
        System.out.println("Qimo.MQimoService" + "QimoConfig/setQimoDeviceConfig # " + uuid);
	}

	private String readSavedCurrentDevice() {
        SharedPreferences sharedPreferences = getSharedPreferences(QIMO_CONFIG_FILE_QIYIID, 0);
        String uuid = sharedPreferences.getString(QIMO_CONFIG_KEY_CURRENT_DEVICE, "");
        System.out.println("Qimo.MQimoService" + "QimoConfig/getQimoDeviceConfig # " + uuid);
        return uuid;
	}

	/**
	 * Reads the app-wide "default_sharePreference" file. Only the stored string "1" means Taiwan;
	 * a missing key (default "-1"), any other value, a missing app context or an exception all
	 * give false.
	 */
	public boolean isTaiwanMode() {

		Context context = QyContext.appContext;
        Logger2.log(TAG, "isTaiwanMode # context=" + context);
		if (context == null) {
            Logger2.log(TAG, "isTaiwanMode # CHN");
			return false;
		}

        Logger2.log(TAG, "isTaiwanMode # before getSharedPreferences");
		SharedPreferences sp = context.getSharedPreferences(
				"default_sharePreference", Context.MODE_PRIVATE);

        Logger2.log(TAG, "isTaiwanMode # after getSharedPreferences, sp=" + sp);
        String twn = "AREA_MODE_TAIWAN";
		try {
			String value = sp.getString(twn, "-1");
            Logger2.log(TAG, "isTaiwanMode # value=" + value);
			boolean ok = "1".equals(value);
            Logger2.log(TAG, "isTaiwanMode # " + (ok ? "TWN" : "CHN"));
			return ok;
		} catch (Exception e) {
            Logger2.log(TAG, "isTaiwanMode # catch EXCEPTION: " + e.toString());
			return false;
		}
	}

    private String getSessionId() {
        return sessionId.get();
    }

    /**
     * The id is tvId_albumId_res followed by the wall-clock millis, for example tvId "t1", albumId
     * "a9", res "2" at 1234 ms give "t1_a9_2-1234".
     */
    private void setSession(String tvId, String albumId, String res) {
        StringBuilder sb = new StringBuilder();
		sb.append(tvId + "_" + albumId + "_" + res);
        sb.append("-" + System.currentTimeMillis());
        sessionId.set(sb.toString());
		Logger2.log(TAG, "setSession # " + sb.toString());
    }

    /**
     * Returns null for a null or empty uuid, and otherwise the first device in the control point's
     * list with an equal uuid.
     */
    private Device findDevice(String uuid) {

        if (uuid == null || uuid.isEmpty())  {
            return null;
        }

        DeviceList deviceList = controlPoint.getDeviceList();
        int length = deviceList.size();
        for (int i = 0; i < length; i++) {
            Device device = deviceList.getDevice(i);
		    if (uuid.equals(device.getUUID())) {
				Logger2.log(TAG, "find # get device " + uuid);
				return device;
			}
        }

		return null;
	}

    // parses a "sync/play" notification into a new VideoDesc
    private boolean parseNotify(String msg, boolean fromSync) {
        // Returns true only for type "sync" with control "play", and only then replaces videoInfo.
        // A missing type or control key, or any bad field, throws, is logged, and returns false,
        // leaving videoInfo unchanged.
        try {
            Logger2.log(TAG, "parseNotify # receive: " + msg);
            if (TextUtils.isEmpty(msg)) {
                Logger2.log(TAG, "parseNotify # empty message, ignore");
                return false;
            }
            JSONObject jo = new JSONObject(msg);
            String type = jo.getString("type");
            String control = jo.getString("control");
            Logger2.log(TAG, "parseNotify # type=" + type + ", control=" + control);
            if (type.equals("sync") && control.equals("play")) {
                JSONObject value = jo.getJSONObject("value");
                VideoDesc video = new VideoDesc();
                if (value.has("album_id")) {
                    video.albumId = value.getString("album_id");
                }
                if (value.has("video_id")) {
                    video.tvId = value.getString("video_id");
                }
                if (value.has("res")) {
                    // res arrives as a string and is parsed with Integer.valueOf; a non-numeric
                    // value rejects the whole notification.
                    video.resolution = Integer.valueOf(value.getString("res"));
                }
                if (value.has("res_list")) {
                    JSONArray resList = value.getJSONArray("res_list");
                    for (int i = 0; i < resList.length(); i++) {
                        video.resolutions.add(Integer.valueOf(resList.getInt(i)));
                    }
                }
                if (value.has("title")) {
                    video.title = value.getString("title");
                }
                if (value.has("program_id")) {
                    video.programId = value.getString("program_id");
                }
                // channel_id from the message is used only for phone-sync replies; otherwise the
                // current channel is carried forward, or "" if there is none.
                if (value.has("channel_id") && fromSync) {
                    video.channelId = value.getString("channel_id");
                } else {
                    video.channelId = !TextHelper.isEmptySequence(videoInfo.channelId) ? videoInfo.channelId : "";
                }
                if (value.has("collection_id")) {
                    video.collection = value.getString("collection_id");
                }
                if (value.has("play_state")) {
                    video.state = value.getInt("play_state");
                }
                if (value.has("play_duration")) {
                    video.duration = value.getInt("play_duration");
                }
                if (value.has("vip_purchase")) {
                    video.needPurchase = value.getBoolean("vip_purchase");
                }
                // A key that differs from the one saved by the last successful push forces the
                // state to EXIT (100), overriding play_state. A message without a key keeps its
                // play_state.
                if (value.has("key")) {
                    String key = value.getString("key");
                    String savedKey = getSavedQiyiId();
                    if (!savedKey.equals(key)) {
                        Logger2.log(TAG, "parseNotify # mismatched key, " + savedKey + " / " + key);
                        video.state = QIMO_PLAY_STATE_EXIT;
                    }
                } else {
                    Logger2.log(TAG, "parseNotify # has NOT key, ignore");
                }
                // A session mismatch is only logged; it changes neither the state nor the result.
                if (value.has("session")) {
                    String session = value.getString("session");
                    String currentSession = getSessionId();
                    if (!TextUtils.isEmpty(currentSession) && !currentSession.equals(session)) {
                        Logger2.log(TAG, "parseNotify # mismatched session, " + currentSession + " / " + session);
                        if (video.state != QIMO_PLAY_STATE_EXIT) {
                            Logger2.log(TAG, "parseNotify # ignore ...");
                        }
                    }
                }
                if (value.has("boss")) {
                    String boss = value.getString("boss");
                    if (!TextUtils.isEmpty(boss)) {
                        video.boss = Integer.valueOf(boss);
                    }
                }
                if (value.has("ctype")) {
                    String ctype = value.getString("ctype");
                    if (!TextUtils.isEmpty(ctype)) {
                        video.ctype = Integer.valueOf(ctype);
                    }
                }
                // These two flags never come from the message, so they are copied from the
                // previous description to survive the replacement.
                VideoDesc previous = videoInfo;
                if (previous != null) {
                    video.rightAreaResident = previous.rightAreaResident;
                    video.eduV2 = previous.eduV2;
                }
                videoInfo = video;
                Logger2.log(TAG, "parseNotify # ok, " + videoInfo.toString());
                return true;
            }
            Logger2.log(TAG, "parseNotify # is NOT notify message, ignore");
            return false;
        } catch (Exception e) {
            Logger2.log(TAG, "parseNotify # catch exception ... " + e.toString());
            return false;
        }
    }

    /**
     * Returns value.time_stamp only when type is "result" and value.result is true, and -1
     * otherwise; {"type":"result","value":{"result":true,"time_stamp":42}} gives 42, while result
     * false gives -1.
     */
    private final int parseTimestamp(String response) {
        try {
            JSONObject jo = new JSONObject(response);
            if (!jo.getString("type").equals("result")) {
                return -1;
            }
            JSONObject value = jo.getJSONObject("value");
            if (value.getBoolean("result")) {
                return value.getInt("time_stamp");
            }
            return -1;
        } catch (Exception e) {
            Logger2.error(TAG, "parseTimestampFromResponse # String: " + response + ", exception: " + e.toString());
            return -1;
        }
    }

	private final static String TAG = "Qimo.MQimoService";

    /**
     * Every broadcast uses this action. The "type" extra is 1 for devices, 2 for video, or the
     * literal 3 for network status, which also carries "good".
     */
    public static final String ACTION_QIMO_UPDATED = "org.velreren.video.QIMO_UPDATED";
    public static final String QIMO_UPDATE_TYPE = "type";
    public static final int QIMO_UPDATE_DEVICES = 1;
    public static final int QIMO_UPDATE_VIDEO = 2;

    /**
     * Further message codes; they continue the numbering of the codes declared at the top, which
     * stops at 0x13 apart from 0x1B.
     */
    private static final int CMD_SEEK_ACCURATE = 0x14;
    private static final int CMD_RENAME = 0x15;
    private static final int CMD_SKIP_SET = 0x16;
    private static final int CMD_SKIP_GET = 0x17;
    private static final int CMD_VIDEOLIST = 0x18;
    private static final int CMD_CHANGERES = 0x19;
    private static final int CMD_SET_VOLUME = 0x1A;
    private static final int CMD_SYNC = 0x1C;
    private static final int CMD_GET_STOPDELAY = 0x1D;
    private static final int CMD_GET_VOLUME = 0x1E;
    private static final int CMD_CART_SETTING_TIMMER_FINISH = 0x1F;
    private static final int CMD_SET_PLAY_MODE = 0x20;


    /**
     * PLAYED is set locally after a push to an old device type; EXIT is set by parseNotify when
     * the key does not match.
     */
    public static final int QIMO_PLAY_STATE_PLAYED = 1;
    public static final int QIMO_PLAY_STATE_EXIT = 100;
    public static final int QIMO_PLAY_STATE_NONE = 0;

    /**
     * Replaces the description without sending a broadcast, unlike setPlayState.
     */
    public void setVideoInfo(VideoDesc videoDesc) {
		videoInfo = videoDesc;
	}

    /**
     * Changes the current object in place and then broadcasts; callers holding it from
     * getCurrentVideo see the new state.
     */
    public void setPlayState(int state) {
		videoInfo.state = state;
	    sendVideoBroadcast();
    }

    public boolean pushVideo(String albumId, String tvId, int seekTime, int resolution,
                             String title, String collectionId, String channelId, String programId,
                             String boss, String ctype, String key, String auth, int openForOversea,
                             String platform, ResultCallback callback, PlayStateListener pingbackListener) {

        // Requires a connected device. true means the push was queued; the real outcome reaches
        // callback and pingbackListener later.
        if (isConnected()) {

            Logger2.log(TAG, "push # "
                    + "aid=" + albumId
                    + ", tvid=" + tvId
                    + ", seek=" + seekTime
                    + ", res=" + resolution
                    + ", title=" + title
                    + ", collectoin=" + collectionId
                    + ", program=" + programId
                    + ", boss=" + boss
                    + ", ctype=" + ctype
                    + ", key=" + key
                    + ", auth=" + auth
                    + ", passCopyright=" + openForOversea
                    + ", channel_id " + channelId);

            // A new session is made before queueing, so the push carries it and later
            // notifications are compared against it.
            setSession(tvId, albumId, String.valueOf(resolution)); //重置会话状态
            PushParam params = new PushParam();

            params.albumId = albumId;
            params.tvId = tvId;
            params.seekTime = seekTime;
            params.resolution = resolution;
			params.platform = platform;
			params.title = (title == null) ? "" : title;
            params.collectionId = (collectionId == null) ? "" : collectionId;
            params.channelId = (channelId == null) ? "" : channelId;
            params.programId = (programId == null) ? "" : programId;
            // Null strings become "", except boss and ctype, which become "0".
            params.boss = (boss == null) ? "0" : boss;
            params.ctype = (ctype == null) ? "0" : ctype;
            params.key = (key == null) ? "" : key;
            params.auth = (auth == null) ? "" : auth;
            params.openForOversea = openForOversea;
            params.callback = callback;
            params.pingbackListener = pingbackListener;
            params.session = getSessionId();

            Message message = Message.obtain(sdkHandler, CMD_PUSHE_VIDEO, params);
            sdkHandler.sendMessage(message);
            return true;
        }
        return false;
    }

    /**
     * removeMessages drops a change still waiting in the queue, so rapid calls send only the
     * latest resolution.
     */
    public void changeResolution(String res ) {
        if (isConnected()) {
	        Logger2.log(TAG, "changeResolutoin # " + res);
            final Message message = Message.obtain(sdkHandler, CMD_CHANGERES, res);
            sdkHandler.removeMessages(CMD_CHANGERES);
            sdkHandler.sendMessage(message);
        }
    }

    /**
     * Only enabled is checked, not a connection. While disabled, callback is called synchronously
     * with false and must therefore be non-null.
     */
    public void setVolume(int volume, ResultCallback callback) {
        if (!enabled) {
            callback.onResult(false);
        } else {
	        Logger2.log(TAG, "setVolume # ");
            SetVolumeParam params = new SetVolumeParam();
            params.volume = volume;
			params.callback = callback;
			Message message = Message.obtain(sdkHandler, CMD_SET_VOLUME, params);
			sdkHandler.sendMessage(message);
        }
    }

    /**
     * Only enabled is checked; without a connected device the command is still sent.
     */
    public void stopPlayingForNewTV() {
        if (enabled) {
            Logger2.log(TAG, "stopPlayingForNewTV #");
            Message message = Message.obtain(sdkHandler, CMD_STOP_PLAYING_FOR_NEW_TV);
            sdkHandler.sendMessage(message);
        }
    }

    /**
     * Like actionSeek and actionClick, this is silently dropped when no device is connected.
     */
    public void actionVolume(boolean up) {
        Logger2.log(TAG, "actionVolume # up " + up);
        if (isConnected()) {
            VolumeActionParam param = new VolumeActionParam();
            param.up = up;
            sdkHandler.sendMessage(Message.obtain(sdkHandler, CMD_VOLUME, param));
        }
    }

    public void actionSeek(float offset, boolean forward) {
        Logger2.log(TAG, "actionSeek # " + offset + ", forward " + forward);
        if (isConnected()) {
            SeekParam param = new SeekParam();
            param.offset = offset;
            param.forward = forward;
            sdkHandler.sendMessage(Message.obtain(sdkHandler, CMD_SEEK_VIDEO, param));
        }
    }

    public void actionClick() {
        Logger2.log(TAG, "actionClick # ");
        if (isConnected()) {
            sdkHandler.sendMessage(Message.obtain(sdkHandler, CMD_ACTION_CLICK));
        }
    }

	/**
	 * Looks only at currentUuid, not at enabled; disable() clears currentUuid, so both tests
	 * usually agree.
	 */
	public boolean isConnected() {
		return (!TextUtils.isEmpty(currentUuid));
	}


    private void setCurrentDlnaDevice(Device device) {
        if (dlnaProcessor != null) {
            dlnaProcessor.setCurrentDlnaDevice(device);
        }
    }

    public void goBack() {
        if (isConnected()) {
	        Logger2.log(TAG, "goBack # ");
            Message message = Message.obtain(sdkHandler, CMD_BACK);
            sdkHandler.sendMessage(message);
        }
    }

    /**
     * removeMessages collapses repeated polling to one pending request; the callback of a replaced
     * request is never called.
     */
    public void getPosition(ResultCallback callback) {

        if (!enabled) {
            return;
        }
 		Logger2.log(TAG, "getPosition #");

		PositionParam params = new PositionParam();
        params.callback = callback;
		Message message = Message.obtain(sdkHandler, CMD_GET_POS, params);
		sdkHandler.removeMessages(CMD_GET_POS);
		sdkHandler.sendMessage(message);
	}

    /**
     * Requires only enabled. The result reaches callback as (ok, timestamp) on the main thread.
     */
    public void seekAccurate(int ms, ResultCallback callback) {

        if (!enabled) {
            return;
        }
		Logger2.log(TAG, "seekAccurate # " + ms + ", workaround");
 		SeekAccurateParam params = new SeekAccurateParam();
        params.timeStamp = ms;
        params.callback = callback;
		Message message = Message.obtain(sdkHandler, CMD_SEEK_ACCURATE, params);
		sdkHandler.sendMessage(message);
    }

	/**
	 * Only enabled is checked. callback receives whether the device replied with value.result
	 * true.
	 */
	public void startExitTimerForCartoon(int delay, String imgUrl, ResultCallback callback) {
        if (!enabled) {
			return;
		}
        Logger2.logValues(TAG, "startExitTimmerForCartoon #", "timmer:"+delay + ";img_url"+imgUrl);
        CartoonTimerParam param = new CartoonTimerParam();
        param.delay = delay;
        param.pictureUrl = imgUrl;
        param.callback = callback;
        Message message = Message.obtain(sdkHandler, CMD_CART_SETTING_TIMMER_FINISH, param);
        sdkHandler.sendMessage(message);
	}

    /**
     * Requires a connected device; otherwise nothing is queued and callback is never called.
     */
    public void setDonglePlayMode(ResultCallback callback, int playmode) {
        if (isConnected()) {
            Logger2.log(TAG, "dongleSetPlayMode # model=" + playmode);
            PlayModeParam param = new PlayModeParam();
            param.callback = callback;
            param.playMode = playmode;

            Message message = Message.obtain(sdkHandler, CMD_SET_PLAY_MODE, param);
            sdkHandler.sendMessage(message);
        }
    }

	/**
	 * Has no guard, so each call drops the current connection and re-attaches the listeners. It
	 * sets enabled before queueing CMD_INIT so that dispatch does not drop it. After disable(),
	 * the queued CMD_DISABLE runs first and resets the debounce, so this CMD_INIT starts the
	 * control point.
	 */
	public void enable() {
		enabled = true;
        currentUuid = null;
        ////// add listeners ///////////////
		controlPoint.setDeviceChangeListener(deviceChangeListener);
		controlPoint.setReceiveNotifyMessageListener(notifyListener);
        try {
			// Any Throwable from the network monitor is caught here so that enable still queues
			// CMD_INIT.
			NetworkMonitor.getInstance().addNetworkStatusListener(networkListener);
        }
        catch (Throwable e) {
			e.printStackTrace();
        }

        Logger2.log(TAG, "enable # checkPermission & setExternalFilesDir ....");
        // The external cache directory is passed to the control point only when both storage
        // permissions are granted; otherwise the control point keeps its own default.
        boolean granted = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        if (granted) {
            try {
                File f = getExternalCacheDir();
                if (f != null) {
                    String path = f.getPath();
                    controlPoint.setExternalFilesDir(path);
                    Logger2.log(TAG, "enable # setExternalFilesDir, f=" + f + ", path=" + path);
                }
            }
            catch (Exception e) {
                Logger2.log(TAG, "enable # catch exception: " + e.toString());
            }
        }

		Message message = Message.obtain(sdkHandler, CMD_INIT, null);
		sdkHandler.sendMessage(message);
	}

	//check whether the exception is caused by dead system
	//7.0 or later
	private boolean isDeadSystem(Throwable e) {

		// The instanceof test is guarded by the SDK level because DeadSystemException exists only
		// from API 24, so older systems always get false.
		while (e != null) {

			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
				if (e instanceof DeadSystemException) {
					return true;
				}
			}

			e = e.getCause();

		}

		return false;
	}

    /**
     * Skipped while disabled. Used after a push to newer devices and after stop-for-new-TV, both
     * through the command queue.
     */
    private void sendPhoneSync() {

        if (!enabled) {
            return;
        }
        Logger2.log(TAG, "phoneSync # ");
        Message msg = Message.obtain(sdkHandler, CMD_SYNC);
        sdkHandler.sendMessage(msg);
    }

    /**
     * A plain HandlerThread whose looper runs SdkHandler.
     */
    private class JsonCmdThread extends HandlerThread {
        public JsonCmdThread(String name){
            super(name);
        }
    }

    private void sendNetworkStatusBroadcast(boolean good) {
        Logger2.log(TAG, "send broadcast # network status changed, good=" + good);
		Intent intent = new Intent();
		intent.setAction(ACTION_QIMO_UPDATED);
		intent.putExtra(QIMO_UPDATE_TYPE, 3);
		intent.putExtra("good", good);
		sendBroadcast(intent);
    }

	/**
	 * Sent after start, stop, connect and every device add or removal. Receivers are expected to
	 * call getDeviceList for the details.
	 */
	private void sendDeviceBroadcast() {
        Logger2.log(TAG, "send broadcast # devices (" + currentUuid + ")");
		Intent intent = new Intent();
		intent.setAction(ACTION_QIMO_UPDATED);
		intent.putExtra(QIMO_UPDATE_TYPE, QIMO_UPDATE_DEVICES);
		sendBroadcast(intent);
	}

    private void sendVideoBroadcast() {
        Logger2.log(TAG, "send broadcast # video");
		Intent intent = new Intent();
		intent.setAction(ACTION_QIMO_UPDATED);
		intent.putExtra(QIMO_UPDATE_TYPE, QIMO_UPDATE_VIDEO);
		sendBroadcast(intent);
    }

    /**
     * Name attribute 0 checks the type string for "Dongle", then "MediaRenderer", then "Box"; the
     * first match wins, so a string containing both "Dongle" and "Box" gives 3. Attributes 1 to 4
     * map straight to codes; anything else, or a null device, gives -1.
     */
    private static final int classifyDevice(Device dev) { //recently supported devices type
        int dongle = QIMO_DEVICE_UNKNOWN;
        if (dev == null) {
            return dongle;
        }
        int nameAttr = dev.getDeviceName();
        switch (nameAttr) {
            case 0:
                String type = dev.getDeviceType();

                if (type.contains("Dongle")) {
                    dongle = QIMO_DEVICE_DONGLE; //3
                    break;
                }
                if (type.contains("MediaRenderer")) {
                    dongle = QIMO_DEVICE_MEIDIA_RENDERER; //1
                    break;
                }
                if (type.contains("Box")) {
                    dongle = QIMO_DEVICE_BOX; //2
                }
                break;

            case 1:
                dongle = DLNA_DEVICE_TV; //7
                break;

            case 2:
                dongle = QIMO_DEVICE_TV_LECOO; //6

                break;
            case 3:
                dongle = QIMO_DEVICE_TV_YUNOS; //5

                break;

            case 4:
                dongle = QIMO_DEVICE_TV; //4

                break;
            default: break;
        }
        return dongle;
    }

    /**
     * True only for type code 7.
     */
    public static boolean isDlnaDevice(Device device) {
        return isDlnaType(classifyDevice(device));
    }

    /**
     * Same test as isDongleType(classifyDevice(device)), so types 3 and 6.
     */
    private boolean isDongleDevice(Device device) {
		int type = classifyDevice(device);
        return (type == QIMO_DEVICE_DONGLE)
			|| (type == QIMO_DEVICE_TV_LECOO);
    }


	/**
	 * One entry of the play list handed to the cast device: album and video ids, the title, the
	 * paid flag ("1" paid, "0" free), the content type and the channel.
	 */
	public static class QimoVideoListItemDesc {
		public String aid;
		public String tvid;
		public String title;
		public String boss;
		public String ctype;
		public String channel_id;
	}
}
