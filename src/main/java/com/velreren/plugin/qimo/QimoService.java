/*
 * Runs a sticky Android service that owns a DLNA media control point, two worker handler threads
 * and the cached state of the video being played. onCreate builds the threads, listeners and
 * control point, then calls enable. Caller commands (enable, disable, connect, phone sync) are
 * posted as numbered messages to the json thread's handler, whose handling is passed to
 * MessageHandler through handleMessage. Notify strings from devices go through parseNotify into a
 * PlayInfo that replaces videoInfo. Changes reach other components as QIMO_UPDATED broadcasts
 * whose int "type" extra is 1 for devices, 2 for video and 3 for network.
 */
package com.velreren.plugin.qimo;

import android.Manifest;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.iqiyi.android.dlna.sdk.controlpoint.DeviceType;
import com.iqiyi.android.dlna.sdk.controlpoint.MediaControlPoint;

import java.io.File;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import org.cybergarage.upnp.Device;
import org.cybergarage.upnp.DeviceList;
import org.cybergarage.upnp.NetworkMonitor;
import org.cybergarage.util.Debug;
import org.json.JSONArray;
import org.json.JSONObject;
import logging.Logger2;
import org.velreren.pluginlibrary.utils.ContextUtils;

import com.velreren.video.cartoon.qimo.MQimoService.ResultCallback;

/**
 * Service managing DLNA device discovery and control for Qimo.
 */
public class QimoService extends Service {
	private static final String LOG_TAG = "Qimo.Service";

	/**
	 * Static, so it reports across instances whether a service is live: set true in onCreate and
	 * false in onDestroy.
	 */
	static AtomicBoolean running = new AtomicBoolean(false);
	/**
	 * These flags and currentUuid are volatile, so a write on one thread is seen by the handler,
	 * listener and main threads.
	 */
	volatile boolean enabled = false;
	volatile boolean connecting = false;
	/**
	 * Holds the current session string; getSession reads it and clearSession sets it to null, and
	 * parseNotify compares incoming sessions against it.
	 */
	private AtomicReference<String> sessionKey;

	private QimoBinder binder;

	private static String jsonThreadTag = "jsonCmd";
	private static String quickThreadTag = "quickCmd";
	private QimoThread jsonThread;
	private QimoHandler jsonHandler;
	private QimoThread quickThread;
	private QimoHandler quickHandler;
	Handler mainHandler; // main thread handler
	MediaControlPoint controlPoint;
	private DeviceListener dlnaListener;
	private DeviceChangeListener deviceChangeListener;
	private NotifyMessageListener notifyListener;
	/**
	 * Created with the field so it exists before onCreate registers it for connectivity changes;
	 * onDestroy unregisters the same instance.
	 */
	private BroadcastReceiver networkReceiver = new NetworkChangeReceiver(this);
	private HashSet<Integer> idSet = new HashSet<>();
	NetworkStatusListener networkListener;

	// uuid for currently connected device
	volatile String currentUuid = null;

	// sharepreference
	private static final String KEY_NAME = "QimoConfig";
	private static final String KEY_QIYIID = "QimoConfig_QiyiID";

	private static final String KEY_NAME_DEVICE = "QimoConfig_QiyiID";
	private static final String KEY_CURRENT_DEVICE = "Config_Current_Deivce";

	// cached info about video to play
	PlayInfo videoInfo;
	/**
	 * -1 is the same "no timestamp" value that parseTimestamp returns.
	 */
	int cachedTimestamp = -1;

	MessageHandler messageHandler;

	@Override
	public IBinder onBind(Intent intent) {
		Logger2.debug(LOG_TAG, "connectDlanService #I onBind #");
		return binder;
	}

	@Override
	public void onRebind(Intent intent) {
		Logger2.debug(LOG_TAG, "connectDlanService #I onRebind #");
	}

	@Override
	public boolean onUnbind(Intent intent) {
		Logger2.debug(LOG_TAG, "connectDlanService #I onUnbind #");
		// Returning true makes Android call onRebind, not onBind, when clients bind again after
		// all have unbound.
		return true;
	}

	@Override
	public void onCreate() {

		disableDebug();
		sessionKey = new AtomicReference<>();
		running.set(true);
		binder = new QimoBinder(this);

		// Each thread is started before its looper is handed to a QimoHandler, so the handler is
		// bound to that thread's looper.
		jsonThread = new QimoThread(this, "QimoThread." + jsonThreadTag);
		jsonThread.start();
		jsonHandler = new QimoHandler(this, jsonThread.getLooper(), jsonThreadTag);

		quickThread = new QimoThread(this, "QimoThread." + quickThreadTag);
		quickThread.start();
		quickHandler = new QimoHandler(this, quickThread.getLooper(), quickThreadTag);
		Logger2.debug(LOG_TAG, "connectDlanService #I onCreate # start thread " + jsonThread.getName()
			+ ", " + jsonThread.getId());

		dlnaListener = new DeviceListener(this);
		deviceChangeListener = new DeviceChangeListener(this);
		notifyListener = new NotifyMessageListener(this);
		networkListener = new NetworkStatusListener(this);

		videoInfo = new PlayInfo();
		resetVideoInfo();

		// creat and keep handler for main thread
		mainHandler = new Handler(Looper.getMainLooper());

		// The control point must exist before enable runs, because enable attaches listeners to it
		// and reads its state.
		controlPoint = new MediaControlPoint();
		controlPoint.setFindDeviceType(DeviceType.MEDIA_RENDERER);
		controlPoint.setNMPRMode(true);

		// Called with a null callback, so onCreate gets no completion result from the enable
		// message.
		enable(null);

		// register receiver of network change
		IntentFilter filter = new IntentFilter();
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		this.registerReceiver(networkReceiver, filter);
		Logger2.debug(LOG_TAG, "onCreate # register for wifi");

		// Built last because it needs jsonHandler; until then handleMessage returns false and
		// onDeviceFound does nothing.
		createMessageHandler();
	}

	@Override
	public void onDestroy() {
		Logger2.debug(LOG_TAG, "connectDlanService #I onDestroy # ");

		running.set(false);
		// Shutdown work runs on its own thread so onDestroy does not block on it; the handler
		// threads are then told to quit.
		new Thread(new ShutdownTask(this)).start();

		this.unregisterReceiver(networkReceiver);
		Logger2.debug(LOG_TAG, "onDestroy # unregister for wifi");

		//shutdown handler threads
		jsonThread.quit();
		quickThread.quit();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Logger2.debug(LOG_TAG, "onStartCommand # start thread " + jsonThread.getId());
		// START_STICKY asks the system to recreate the service if its process is killed.
		return START_STICKY;
	}

	private static final int getDeviceTypeCode(Device dev) {
		if (dev != null) {
			// Maps the device's int name code to a type code; only code 0 looks at the type
			// string, and any other unknown code or a null device gives -1.
			switch (dev.getDeviceName()) {
				case 0: {
					String dn = dev.getDeviceType();
					// Order matters: a type string containing both "Dongle" and "MediaRenderer"
					// yields 3, not 1.
					if (dn.contains("Dongle")) {
						return 3;
					} else if (dn.contains("MediaRenderer")) {
						return 1;
					} else if (dn.contains("Box")) {
						return 2;
					} else {
						return -1;
					}
				}
				case 1:
					return 7;
				case 2:
					return 6;
				case 3:
					return 5;
				case 4:
					return 4;
				default:
					break;
			}
		}
		return -1;
	}

	/**
	 * 根据设备类型获取对应的图片资源名
	 */
	private final String resourceNameForType(int type) {
		// Types 3/6 map to the dongle image, 1/4 to the TV image and 2/5/7 to the box image; any
		// other type gives null, which getDeviceList treats as no resource.
		switch (type) {
			case 3:
			case 6:
				return "qimo_dongle";
			case 1:
			case 4:
				return "qimo_tv";
			case 2:
			case 5:
			case 7:
				return "qimo_box";
			default:
				break;
		}
		return null;
	}

	/**
	 * 检测是否需要手机APP显示从服务端获取的设备图片
	 * @return 始终返回0
	 */
	private final int hasDeviceIcon(int type) {
		return 0;
	}

    /**
     * {"type": "result", "value": {"result": true,"time_stamp": [time]},"to": [from],"from": "[to]"}
     *
     * @return -1 means nothing, larger than 0 or equal to 0 means we got the actual timestamp
     */
    private final int parseTimestamp(String str) {
        // For {"type":"result","value":{"result":true,"time_stamp":12}} this returns 12; with
        // "result" false, another type, or a missing key (exception, logged), it stays -1.
        int timestamp = -1;
        try {
            JSONObject obj = new JSONObject(str);
            String type = obj.getString("type");
            if (type.equals("result")) {
                JSONObject value = obj.getJSONObject("value");
                boolean result = value.getBoolean("result");
				if (result) {
                    timestamp = value.getInt("time_stamp");
                }
            }
        } catch (Exception e) {
            Logger2.error(LOG_TAG, "parseTimestampFromResponse # String: " + str + ", exception: " + e.toString());
        }
		return timestamp;
    }

	final void resetVideoInfo() {
		videoInfo.reset();
		Logger2.debug(LOG_TAG, "resetVideoInfo #");
	}

	boolean parseNotify(final String str) {
		// videoInfo is only replaced at the very end, so any early return or exception leaves the
		// previous play info in place.
		boolean rc = true;
		try {
			Logger2.debug(LOG_TAG, "parseNotify # receive: " + str);
			if (TextUtils.isEmpty(str)) {
				Logger2.debug(LOG_TAG, "parseNotify # empty message, ignore");
				return false;
			}

			JSONObject obj = new JSONObject(str);
			String type = obj.getString("type");
			String control = obj.getString("control");
			Logger2.debug(LOG_TAG, "parseNotify # type=" + type + ", control=" + control);
			// Only messages with type "sync" and control "play" are accepted; anything else
			// returns false.
			if (!type.equals("sync") || !control.equals("play")) {
				Logger2.debug(LOG_TAG, "parseNotify # is NOT notify message, ignore");
				return false;
			}

			JSONObject res = obj.getJSONObject("value");
			PlayInfo info = new PlayInfo();
			if (res.has("album_id")) {
				info.albumId = res.getString("album_id");
			}
			if (res.has("video_id")) {
				info.videoId = res.getString("video_id");
			}
			if (res.has("res")) {
				// "res" arrives as a string; a non-numeric value throws and the whole notify is
				// rejected.
				info.resolution = Integer.valueOf(res.getString("res"));
			}
			if (res.has("res_list")) {
				JSONArray array = res.getJSONArray("res_list");
				for (int i = 0; i < array.length(); ++i) {
					info.resolutionList.add(array.getInt(i));
				}
			}
			if (res.has("title")) {
				info.title = res.getString("title");
			}
			if (res.has("program_id")) {
				info.programId = res.getString("program_id");
			}
			if (res.has("channel_id")) {
				info.channelId = res.getString("channel_id");
			}
			if (res.has("collection_id")) {
				info.collectionId = res.getString("collection_id");
			}
			if (res.has("play_state")) {
				info.playState = res.getInt("play_state");
			}
			if (res.has("play_duration")) {
				info.playDuration = res.getInt("play_duration");
			}
			if (res.has("vip_purchase")) {
				info.vipPurchase = res.getBoolean("vip_purchase");
			}
			// A key differing from the stored id marks the state 100; a missing key leaves the
			// state as sent.
			if (res.has("key")) {
				String key = res.getString("key");
				String qiyiId = loadQiyiId();
				if (!qiyiId.equals(key)) {
					Logger2.debug(LOG_TAG, "parseNotify # mismatched key, " + qiyiId + " / " + key);
					// a mismatched key marks the play state as 100
					info.playState = 100;
				}
			} else {
				Logger2.debug(LOG_TAG, "parseNotify # has NOT key, ignore");
			}
			if (res.has("session")) {
				String session = res.getString("session");
				String cached  = getSession();
				// With no cached session any session is accepted; with a different cached one the
				// message is dropped unless the key check already set state 100.
				if (!TextUtils.isEmpty(cached) && !cached.equals(session)) {
					Logger2.debug(LOG_TAG, "parseNotify # mismatched session, " + cached + " / " + session);
					if (info.playState != 100) {
						Logger2.debug(LOG_TAG, "parseNotify # ignore ...");
						return false;
					}
				}
			}
			if (res.has("boss")) {
				String boss = res.getString("boss");
				if (!TextUtils.isEmpty(boss)) {
					info.boss = Integer.valueOf(boss);
				}
			}
			if (res.has("ctype")) {
				String ctype = res.getString("ctype");
				if (!TextUtils.isEmpty(ctype)) {
					info.ctype = Integer.valueOf(ctype);
				}
			}
			// everything is ready now
			videoInfo = info;
			Logger2.debug(LOG_TAG, "parseNotify # ok, " + videoInfo.toString());
		} catch (Exception e) {
			Logger2.debug(LOG_TAG, "parseNotify # catch exception ... " + e.toString());
			rc = false;
		}
		return rc;
	}

	public void disableDebug() {
		Debug.off();
	}

	/**
	 * Writes the state onto the current PlayInfo and at once broadcasts type 2 so listeners
	 * re-read the video info.
	 */
	public void setPlayState(int state) {
		videoInfo.playState = state;
		sendVideoBroadcast();
	}

	private String getSession() {
		return sessionKey.get();
	}

	final void clearSession() {
		Logger2.debug(LOG_TAG, "clearSession #");
		sessionKey.set(null);
	}

	public void enable(ResultCallback callback) {
		// currentUuid is cleared on every enable, so no device counts as connected until a new
		// connection sets it.
		enabled = true;
		currentUuid = null;
		controlPoint.setDeviceChangeListener(deviceChangeListener);
		controlPoint.setReceiveNotifyMessageListener(notifyListener);
		NetworkMonitor.getInstance().addNetworkStatusListener(networkListener);
		Logger2.debug(LOG_TAG, "enable # checkPermission & setExternalFilesDir ....");
		// The external cache directory is handed to the control point only when both storage
		// permissions are granted; getExternalCacheDir may return null, which skips it.
		if ((PackageManager.PERMISSION_GRANTED == ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE))
			&& (PackageManager.PERMISSION_GRANTED == ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)))  {
			try {
				File f = getExternalCacheDir();
				if (f != null) {
					String p = f.getPath();
					controlPoint.setExternalFilesDir(p);
					Logger2.debug(LOG_TAG, "enable # setExternalFilesDir, f=" + f
						+ ", path=" + p);
				}
			} catch (Exception e) {
				Logger2.debug(LOG_TAG, "enable # catch exception: " + e.toString());
			}
		}
		// Message code 0 on the json thread carries the callback; the work itself is done by the
		// handler.
		Message msg = Message.obtain(jsonHandler, 0, callback);
		jsonHandler.sendMessage(msg);
	}

	public void disable(ResultCallback callback) {
		// Does nothing when not enabled, so the callback is then never delivered.
		if (enabled) {
			Logger2.debug(LOG_TAG, "disable # ");
			connecting = false;
			currentUuid = null;

			Message msg = Message.obtain(jsonHandler, 1, callback);
			jsonHandler.sendMessage(msg);
		}
	}

	public List<DeviceInfo2> getDeviceList() {
		List<DeviceInfo2> list = new LinkedList<>();
		Logger2.debugValues(LOG_TAG, "getDeviceList #I mEnable :", enabled);
		if (enabled) {
			// Reads currentUuid once so every entry's connected flag is judged against the same
			// value even if it changes mid-loop.
			String uuid = currentUuid;
			DeviceList deviceList = controlPoint.getDeviceList();
			int size = deviceList.size();
			Logger2.debug(LOG_TAG, "getDeviceList # current: " + uuid + ", total: " + size);
			for (int i = 0; i < size; ++i) {
				Device dev = deviceList.getDevice(i);
				String id = dev.getUUID();

				// check for type
				int type = getDeviceTypeCode(dev);
				// A device is skipped when its type code is -1, when hasDeviceIcon gives 0, or
				// when no resource name exists for its type.
				if (type == -1) {
					Logger2.debug(LOG_TAG, "getDeviceList # " + id + ", ignore -> type=" + type);
					continue;
				}

				// check for icons
				int iconId = hasDeviceIcon(type);
				if (iconId == 0) {
					Logger2.debug(LOG_TAG, "getDeviceList # " + id + ", ignore -> devIcon");
					continue;
				}

				// check for resName
				String resName = resourceNameForType(type);
				if (TextUtils.isEmpty(resName)) {
					Logger2.debug(LOG_TAG, "getDeviceList # " + id + ", ignore -> resName");
					continue;
				}

				// save other attributes
				DeviceInfo2 deviceInfo2 = new DeviceInfo2(this);
				deviceInfo2.uuid = dev.getUUID();
				deviceInfo2.name = dev.getFriendlyName();
				deviceInfo2.connected = (uuid != null) && uuid.equals(deviceInfo2.uuid);
				deviceInfo2.type = type;
				deviceInfo2.resName = resName;
				// Dongle types get an empty icon URL; other types take the device's URL, and the
				// literal string "null" is turned into a real null below.
				deviceInfo2.iconUrl = (isDongle(type) ? "" : dev.getIconUrl());
				if ("null".equals(deviceInfo2.iconUrl)) {
					deviceInfo2.iconUrl = null;
				}

				// dump for detail
				id = dev.getUDN();
				Logger2.debug(LOG_TAG, "getDeviceList # (" + deviceInfo2.uuid + "/" + id + ") "
					+ deviceInfo2.toString());

				// ok, add it to list
				list.add(deviceInfo2);
			} // end for
		} // end if enabled
		return list;
	}

	public DeviceInfo2 getConnectedDevice() {
		Logger2.debug(LOG_TAG, "getConnectedDevice # enable=" + enabled + ", current=" + currentUuid);
		if (enabled && !TextUtils.isEmpty(currentUuid)) {
			for (DeviceInfo2 deviceInfo2 : getDeviceList()) {
				if (deviceInfo2.uuid.equals(currentUuid)) {
					Logger2.debug(LOG_TAG, "getConnectedDevice # " + deviceInfo2.toString());
					return deviceInfo2;
				}
			}
		}
		return null;
	}

	public boolean connectByUuid(String uuid, ResultCallback callback) {
		boolean rc = false;
		Logger2.debug(LOG_TAG, "connectByUUID4Plugin # "
			+ uuid + "(" + currentUuid + ")");
		// Asking for the device already connected reports success at once without posting any
		// message.
		if ((uuid != null) && (currentUuid != null) && uuid.equals(currentUuid)) {
			if (callback != null) {
				callback.onResult(true);
			}
			rc = true;
		} else {
			// A null, empty or unknown uuid makes findDevice return null, so connectForPlugin
			// returns false and the callback is not invoked.
			Device dev = findDevice(uuid);
			rc = connectForPlugin(dev, callback);
		}
		return rc;
	}

	Device findDevice(String uuid) {
		// Scans the control point's current list linearly and returns the first device with an
		// equal UUID.
		if (uuid == null || uuid.isEmpty()) {
			return null;
		}
		DeviceList devices = controlPoint.getDeviceList();
		int size = devices.size();
		for (int i = 0; i < size; ++i) {
			Device dev = devices.getDevice(i);
			if (uuid.equals(dev.getUUID())) {
				Logger2.debug(LOG_TAG, "find # get device " + uuid);
				return dev;
			}
		}
		return null;
	}

	public static boolean isDongle(int type) {
		return (type == 3) || (type == 6);
	}

	public static boolean isBox(int type) {
		return (type == 2) || (type == 5);
	}

	/**
	 * Type code groups: legacy is 4, 5 and 6; playable is 1, 2 and 3; mirror is 7 alone; dongle
	 * and box each take one playable and one legacy code.
	 */
	public static boolean isLegacyType(int type) {
		return (6 == type) || (4 == type) || (5 == type);
	}

	public static boolean isPlayableType(int type) {
		return (3 == type) || (1 == type)
			|| (2 == type);
	}

	public static boolean isMirrorType(int type) {
		return (7 == type);
	}

	public static boolean isMirrorDevice(Device dev) {
		return getDeviceTypeCode(dev) == 7;
	}

	boolean isDongleDevice(Device dev) {
		int type = getDeviceTypeCode(dev);
		return (type == 3) || (type == 6);
	}

	private boolean connectForPlugin(Device device, ResultCallback callback) {
		boolean rc = false;
		// Posts message code 4 with a ConnectTask holding the device and callback; true only means
		// the task was queued.
		if (enabled && (device != null)) {
			rc = true;
			Logger2.debug(LOG_TAG, "connect4Plugin # uuid " + device.getUUID());
			ConnectTask ct = new ConnectTask(this);
			ct.device = device;
			ct.callback = callback;
			ct.extra = null;

			Message m = Message.obtain(jsonHandler, 4, ct);
			jsonHandler.sendMessage(m);
		}
		return rc;
	}

	/**
	 * Posts a phone sync request to the json thread.
	 */
	final void phoneSync() {
		if (enabled) {
			Logger2.debug(LOG_TAG, "phoneSync # ");

			Message m = Message.obtain(jsonHandler, 28);
			jsonHandler.sendMessage(m);

		}
	}

	/**
	 * The three broadcast methods share one action and differ in the "type" extra; only the
	 * network one adds a "good" boolean.
	 */
	final void sendDevicesBroadcast() {
		// send broadcast as device list changed
		Logger2.debug(LOG_TAG, "send broadcast # devices (" + currentUuid + ")");
		Intent intent = new Intent();
		intent.setAction("org.velreren.video.QIMO_UPDATED");
		intent.putExtra("type", 1);
		sendBroadcast(intent);
	}

	final void sendVideoBroadcast() {
		// send broadcast about the video in playing
		Logger2.debug(LOG_TAG, "send broadcast # video");
		Intent intent = new Intent();
		intent.setAction("org.velreren.video.QIMO_UPDATED");
		intent.putExtra("type", 2);
		sendBroadcast(intent);
	}

	/**
	 * as the network status changed, send broadcast
	 * @param good network status
	 */
	void sendNetworkBroadcast(boolean good) {
		Logger2.debug(LOG_TAG, "send broadcast # network status changed, good=" + good);
		Intent intent = new Intent();
		intent.setAction("org.velreren.video.QIMO_UPDATED");
		intent.putExtra("type", 3);
		intent.putExtra("good", good);
		sendBroadcast(intent);
	}

	private void createMessageHandler() {
		messageHandler = new MessageHandler(this, jsonHandler);
	}

	void onDeviceFound(Device dev) {
		// Device events arriving before createMessageHandler has run are dropped.
		if (null != messageHandler) {
			messageHandler.onDeviceFound(dev);
		}
	}

	boolean handleMessage(Message msg) {
		if (null != messageHandler) {
			return messageHandler.handleMessage(msg);
		}
		return false;
	}

	/*****************************************************************
	 * sharepreference related
	 ******************************************************************/

	void saveCurrentDevice(String uuid) {
			// apply updates the in-memory preferences at once and writes to disk in the
			// background; the uuid is kept under its own key.
			SharedPreferences.Editor e = getSharedPreferences(KEY_NAME_DEVICE, 0).edit();
			e.putString(KEY_CURRENT_DEVICE, uuid);
			e.apply();
			System.out.println(LOG_TAG + "QimoConfig/setQimoDeviceConfig # " + uuid);
	}

	final String loadCurrentDevice() {
			String uuid  = getSharedPreferences(KEY_NAME_DEVICE, 0).getString(KEY_CURRENT_DEVICE, "");
			System.out.println(LOG_TAG + "QimoConfig/getQimoDeviceConfig # " + uuid);
			return uuid;
	}

	private void saveQiyiId(String qiyiId) {
		// Read and written with MODE_MULTI_PROCESS, the same mode loadQiyiId uses; loadQiyiId
		// gives an empty string when nothing was saved.
		SharedPreferences.Editor e = getSharedPreferences(KEY_NAME, Context.MODE_MULTI_PROCESS).edit();
		e.putString(KEY_QIYIID, qiyiId);
		e.apply();
	}

	private String loadQiyiId() {
		return getSharedPreferences(KEY_NAME, Context.MODE_MULTI_PROCESS).getString(KEY_QIYIID, "");
	}

	/**
	 * Reads "AREA_MODE_TAIWAN" from the host app's preferences; only the string "1" gives true,
	 * while a missing value (default "-1"), a null host context or any exception gives false.
	 */
	public boolean isTaiwanMode() {
		Context context = ContextUtils.getHostContext(this);
		Logger2.debug(LOG_TAG, "isTaiwanMode # context=" + context);
		if (context != null) {
			Logger2.debug(LOG_TAG, "isTaiwanMode # before getSharedPreferences");
			SharedPreferences sp = context.getSharedPreferences("default_sharePreference", MODE_PRIVATE);
			Logger2.debug(LOG_TAG, "isTaiwanMode # after getSharedPreferences, sp=" + sp);
			try {
				String value = sp.getString("AREA_MODE_TAIWAN", "-1");
				Logger2.debug(LOG_TAG, "isTaiwanMode # value=" + value);
				if ("1".equals(value)) {
					Logger2.debug(LOG_TAG, "isTaiwanMode # TWN");
					return true;
				} else {
					Logger2.debug(LOG_TAG, "isTaiwanMode # CHN");
					return false;
				}
			} catch (Exception e) {
				Logger2.debug(LOG_TAG, "isTaiwanMode # catch EXCEPTION: " + e.toString());
				return false;
			}
		} else {
			Logger2.debug(LOG_TAG, "isTaiwanMode # CHN");
			return false;
		}
	}

}
