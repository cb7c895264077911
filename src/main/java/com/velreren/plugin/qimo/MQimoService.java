/*
 * Runs a bound, sticky Android service that keeps a UPnP control point searching for media
 * renderers, tracks the "current" device by its UUID, and turns public calls into Messages for two
 * worker handlers. The "jsonCmd" handler takes most commands (connect, push, seek, volume,
 * position, config, exit timer). The "quickCmd" handler takes remote-key actions (relative seek,
 * volume up/down, click). onCreate must run first: it builds the handlers, listeners and control
 * point, then calls enable(), which posts what=0. Caller threads and handler threads share
 * volatile flags and an atomic session id. State changes are announced by broadcasts whose "type"
 * extra is 1 for devices, 2 for video and 3 for network.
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
import com.smartlink.config.SmartLinking;

import java.io.File;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import org.cybergarage.upnp.Device;
import org.cybergarage.upnp.DeviceList;
import org.cybergarage.upnp.NetworkMonitor;
import org.json.JSONArray;
import org.json.JSONObject;
import org.velreren.pluginlibrary.utils.ContextUtils;

import com.velreren.video.cartoon.qimo.MQimoService.PlayStateListener;
import com.velreren.video.cartoon.qimo.MQimoService.ResultCallback;

import logging.Logger2;

public class MQimoService extends Service  {
	/**
	 * Static and atomic, so every instance and thread sees one value; set true in onCreate and
	 * false in onDestroy.
	 */
	static AtomicBoolean serviceRunning = new AtomicBoolean(false);
	/**
	 * Names the thread and handler for the general command queue; quickCmdTag names the separate
	 * queue used for key-like actions.
	 */
	private static String jsonCmdTag = "jsonCmd";
	private static String quickCmdTag = "quickCmd";


    /**
     * Created last in onCreate, so it is null before then and every dispatch/send method checks
     * for null and does nothing.
     */
    DlnaController dlnaController;

    //获取设备列表
    public List<DeviceInfo> getDeviceList(){
        // Returns a new list on each call and an empty one while disabled; each DeviceInfo is a
        // snapshot of the control point's list at call time.
        LinkedList<DeviceInfo> fList = new LinkedList<DeviceInfo>();
        Logger2.debug(TAG, "getDeviceList #I mEnable :", Boolean.valueOf(enabled));
        if(enabled) {
            String current = currentUuid;
            DeviceList deviceList = controlPoint.getDeviceList();
            int total = deviceList.size();
            Logger2.debug(TAG, "getDeviceList # current: " + current + ", total: " + total);
            for (int i = 0; i < total; i++) {
                Device deviceItem = deviceList.getDevice(i);
                // -1 when the device maps to no known code; see getDeviceTypeCode.
                int type = getDeviceTypeCode(deviceItem);
                DeviceInfo info = new DeviceInfo(this);
                info.uuid = deviceItem.getUUID();
                info.friendlyName = deviceItem.getFriendlyName();
                // At most one entry is marked connected, the one whose UUID equals currentUuid;
                // when nothing is connected, none is.
                info.connected = (null != current) && (current.equals(info.uuid));
                info.type = type;

                fList.add(info);
            }
        }
        return fList;
    }

    public boolean connectByUUID(String uuid, ResultCallback callback) {
        Logger2.debug(TAG, "connectByUUID4Host # "+uuid + "("+currentUuid+")");
        // When the UUID is already current, the callback gets true at once on the caller's thread
        // and no message is queued.
        if(uuid!=null && currentUuid!=null && uuid.equals(currentUuid)){
            if(null != callback) {
                callback.onResult(true);
            }
            return true;
        }

        // findDevice returns null for a null, empty or unknown UUID, and connectDevice then
        // returns false without calling the callback.
        Device device = findDevice(uuid);
        return connectDevice(device, callback);
    }

    //连接到设备
    public void connectToHost(String uuid,//device uuid
                              ResultCallback callback){//连接结果回调
        //如果已连接则结束
        if(uuid!=null && currentUuid!=null && uuid.equals(currentUuid)){
            if(null != callback) {
                callback.onResult(true);
            }
            return;
        }

        //查找设备
        Device device = findDevice(uuid);
        connectDevice(device, callback);
    }

    /**
     * Returning true only means a what=4 request was queued; the real result reaches the callback
     * later from the handler thread. While disabled or with a null device, it returns false and
     * never calls the callback.
     */
    private boolean connectDevice(Device device, ResultCallback callback) {
        if(enabled) {


            if (device != null) {
                Logger2.debug(TAG, "connect4Plugin # uuid " + device.getUUID());

                ConnectRequest request = new ConnectRequest(this);
                request.device = device;
                request.callback = callback;

                Message msg = Message.obtain(handler, 4, request);
                handler.sendMessage(msg);
                return true;
            }
        }

        return false;
    }

    public DeviceInfo getConnectedDevice() {
        Logger2.debug(TAG, "getConnectedDevice # enable=" + enabled + ", current=" + currentUuid);
        // Rebuilds the whole device list and scans it, so it returns null when disabled, not
        // connected, or when the current UUID has left the control point's list.
        if(enabled && !TextUtils.isEmpty(currentUuid)) {
            List<DeviceInfo> list = MQimoService.this.getDeviceList();
            for(DeviceInfo info : list) {
                if(info.uuid.equals(currentUuid)) {
                    // Get the device & return;
                    Logger2.debug(TAG, "getConnectedDevice # " + info.toString());
                    return info;
                }
            }
        }
        return null;
    }

    //是否已连接
    public  boolean  isConnected(){
        // Connection state comes only from currentUuid being non-empty; enabled is not checked, so
        // callers that also need the service enabled check it themselves.
        return !TextUtils.isEmpty(currentUuid);
    }

    //主动与设备断开
    public void  disconnect(){
        Logger2.debug(TAG, "disconnect # ...");
        if(enabled && isConnected())//判断是否连接
        {
            // currentUuid is cleared before the controller is told, so any code reacting to the
            // null device already sees the disconnected state.
            currentUuid = null;
            try {
                dispatchDeviceChange(null);
                controlPoint.setCurrentDevice(null, false);
            }
            catch(Exception exc){
                Logger2.error(TAG, "disconnect # catch EXCEPTION: "+exc.toString());
            }

            // Stores "", the same value getCurrentDevice returns when nothing was saved.
            saveCurrentDevice("");
        }
    }

    //actionVolume<Up,Down>
    public void actionVolume(boolean isUp){
        Logger2.debug(TAG, "actionVolume # up "+isUp);
        // Needs only a connection, not the enabled flag, and goes to the quick queue (what=13), so
        // it is not delayed by pending general commands.
        if(isConnected())
        {
            VolumeRequest request = new VolumeRequest(this);
            request.up = isUp;
            quickHandler.sendMessage(Message.obtain(quickHandler, 13, request));
        }
    }

    //设置音量
    public void setVolume(int volume, ResultCallback callback) {
        if(enabled) {
            Logger2.debug(TAG, "setVolume # ");

            SetVolumeRequest request = new SetVolumeRequest(this);
            request.volume = volume;
            request.callback = callback;
            Message msg = Message.obtain(handler, 26, request);
            handler.sendMessage(msg);
        }
        else{
            // When disabled, the callback is answered synchronously with false instead of being
            // queued.
            callback.onResult(false);
        }
    }

    //精确化定位播放可直接调用此接口
    public void seekAccurate(int position, ResultCallback callback) {
        // When disabled, the seek is dropped and the callback is not called.
        if(enabled) {
            Logger2.debug(TAG, "seekAccurate # "+position+", workaround");

            SeekRequest request = new SeekRequest(this);
            request.position = position;
            request.callback = callback;
            Message msg = Message.obtain(handler, 20, request);
            handler.sendMessage(msg);
        }
    }

    //actionSeek,在本地发送快进快退指令时可以调用此接口进行相对定位
    public void actionSeek(float delta, boolean forward){
        Logger2.debug(TAG, "actionSeek # "+delta+", forward "+forward);
        if(isConnected())
        {
            SeekRelativeRequest request = new SeekRelativeRequest(this);
            request.delta = delta;
            request.forward = forward;
            // Relative seek goes to the quick queue as what=12; the request carries the delta and
            // its direction.
            quickHandler.sendMessage(Message.obtain(quickHandler, 12,request));
        }
    }

    //在视屏暂停时可调用此方法恢复播放
    public void actionClick(){
        Logger2.debug(TAG, "actionClick # ");
        if(isConnected())
        {
            // what=15 carries no payload; the quick handler acts on the current device.
            quickHandler.sendMessage(Message.obtain(quickHandler, 15));
        }
    }

    //获取实时位置
    public void getPosition(ResultCallback callback){
        if(enabled) {
            Logger2.debug(TAG, "getPosition #");

            PositionRequest request = new PositionRequest(this);
            request.callback = callback;

            Message msg = Message.obtain(handler, 19, request);
            // Any position query still pending is removed first, so a burst of calls runs only the
            // latest one and the earlier callbacks are never called.
            handler.removeMessages(19);
            handler.sendMessage(msg);
        }
    }

    public void stopPlayingForNewTV(){
        if(enabled) {
            Logger2.debug(TAG, "stopPlayingForNewTV #");

            // what=27 carries no payload and is queued only while enabled.
            Message msg = Message.obtain(handler, 27);
            handler.sendMessage(msg);
        }
    }

    public void goBack(){
        if(isConnected()) {
            Logger2.debug(TAG, "goBack # ");

            // what=8 with no payload; sent only while connected.
            Message msg = Message.obtain(handler, 8);
            handler.sendMessage(msg);
        }
    }

    public void changeResolution(String res){
        if(isConnected()) {
            Logger2.debug(TAG, "changeResolutoin # "+res);

            Message msg = Message.obtain(handler, 25, res);
            // Pending resolution changes are removed, so rapid changes collapse into the last one.
            handler.removeMessages(25);
            handler.sendMessage(msg);
        }
    }

    public boolean push(String aid, String tvid, int position, int res,
                        String title, String collection, String channelid, String program, String boss, String ctype, String key, String auth,
                        int passCopyright,
                        String masterPlayId,
                        ResultCallback callback, PlayStateListener push_cb) {
        boolean rv = false;
        // Without a connection, nothing is queued, the callback is not called and false is
        // returned.
        if(isConnected()) {
            Logger2.debug(TAG, "push # aid="+aid+", tvid="+tvid+", seek="+position+", res="+res+", title="+title+", collectoin="+collection+", program="+program+", boss="+boss+", ctype="+ctype+", key="+key+", auth="+auth+", passCopyright="+passCopyright);

            // The new session id is set before the request is built, so request.session below
            // carries it and parseNotify can later compare incoming notifications against it.
            setSession(tvid, aid, String.valueOf(res));

            PushRequest request = new PushRequest(this);
            request.aid = aid;
            request.tvid = tvid;
            request.position = position;
            request.res = res;
            request.masterPlayId = masterPlayId;
            // Null text fields become "", while boss and ctype default to "0", so the request
            // never carries nulls.
            request.title = title == null ? "" : title;
            request.collection = collection == null ? "" : collection;
            request.channelId = channelid == null ? "" : channelid;
            request.program = program == null ? "" : program;
            request.boss = boss == null ? "0" : boss;
            request.ctype = ctype == null ? "0" : ctype;
            request.key = key == null ? "" : key;
            request.auth = auth == null ? "" : auth;
            request.passCopyright = passCopyright;
            request.callback = callback;
            request.pushCallback = push_cb;
            request.session = getSession();

            Message msg = Message.obtain(handler, 5, request);
            handler.sendMessage(msg);

            rv = true;
        }

        return rv;
    }

    //pushList
    public void pushList(List<PushItem> itemList, ResultCallback callback, int currentIndex) {
        if(isConnected()) {
            // Items are normalized in place, so the caller's PushItem objects are changed; a null
            // list returns silently without calling the callback.
            if (itemList == null) {
                return;
            }

            Logger2.debug(TAG, "pushList # num=" + itemList.size() + ".");

            int index = 0;
            for(PushItem item : itemList) {
                if(item.boss == null)
                {
                    item.boss = "0";
                }

                if(item.title == null)
                {
                    item.title = "";
                }

                if(item.collection == null)
                {
                    item.collection = "";
                }

                if(item.channelId == null)
                {
                    item.channelId = "";
                }

                if(item.program == null)
                {
                    item.program = "";
                }

                if(item.ctype == null)
                {
                    item.ctype = "0";
                }

                Logger2.debug(TAG, "pushList # " + index + ": " + item.toString());
                index++;
            }

            PushListRequest request = new PushListRequest(this);
            request.items = itemList;
            request.callback = callback;
            request.currentIndex = currentIndex;
            // The caller's list itself, not a copy, is handed to the handler as what=24 along with
            // the start index.
            Message msg = Message.obtain(handler, 24, request);
            handler.sendMessage(msg);
        }
    }

    //configFreshDongleStart
    public void configFreshDongleStart(String uuid, String wifiSsid, int wifiType, int anchorId) {
        Logger2.debug(TAG, "configFreshDongleStart # mEnabled " + enabled);
        if(enabled) {
            // The flag and the SmartLinking listener are set before the what=2 config request is
            // queued, so the listener is in place by the time the handler runs it.
            freshDongleMode = true;

            SmartLinking.getInstance().setListener(dongleListener);//监听shareLink关键对象

            ConfigRequest request = new ConfigRequest(this);
            request.uuid = uuid;
            request.wifiSsid = wifiSsid;
            request.wifiType = wifiType;
            request.anchorId = anchorId;
            Message msg = Message.obtain(handler, 2, request);
            handler.sendMessage(msg);
        }
    }

    public void configFreshDongleCancel() {//取消shareLink配置
        Logger2.debug(TAG, "configFreshDongleCancel # ");
        // Works whether or not the service is enabled; it only clears the flag and detaches the
        // SmartLinking listener.
        freshDongleMode = false;

        SmartLinking.getInstance().setListener(null);//解除对象关联
    }


	//qimo配置
    volatile boolean enabled = false;
	volatile boolean freshDongleMode = false;
	/**
	 * Volatile because several threads read and write it.
	 */
	volatile String currentUuid = null;
	/**
	 * Registered with the NetworkMonitor singleton in enable().
	 */
	NetworkListener networkListener;

	private DongleListener dongleListener;
	private DeviceChangeListener deviceChangeListener;
	private NotifyListener notifyListener;	
		
	private QimoBinder binder;	
	private QimoHandlerThread handlerThread;
	private QimoHandler handler;
	private QimoHandlerThread quickThread;
	private QimoHandler quickHandler;
	/**
	 * Bound to the main looper, for work that must run on the UI thread.
	 */
	Handler mainHandler;

	MediaControlPoint controlPoint;

	/**
	 * Null until the first push and after clearSession; holds the id built by setSession.
	 */
	private AtomicReference<String> sessionId;
	
	
	
	public void startExitTimerForCartoon(int timer, String imgurl, ResultCallback callback ){
		// Queued as what=31 only while enabled; otherwise the callback is not called.
		if(enabled){
			Logger2.debug(TAG,"startExitTimmerForCartoon #", "timmer:"+timer+";img_url"+imgurl);
			
			ExitTimerRequest request = new ExitTimerRequest(this);
			request.timer = timer;
			request.imageUrl = imgurl;
			request.callback = callback;
			Message msg = Message.obtain(handler, 31, request);
			handler.sendMessage(msg);
		}
	}

    private void createDlnaController() {
        // The controller gets the general handler, so its work shares that queue and its ordering.
        dlnaController = new DlnaController(this, handler);
    }

    /**
     * A null device tells the controller there is no current device, as disconnect() does.
     */
    void dispatchDeviceChange(Device currentDevice) {
        if(null != dlnaController) {
            dlnaController.onDeviceChanged(currentDevice);
        }
    }

    /**
     * Returns false while no controller exists, so the caller sees the message as unhandled.
     */
    boolean dispatchMessage(Message msg) {
        if(dlnaController != null) {
            return dlnaController.processMessage(msg);
        }

        return false;
    }

    public void setPlayState(int playState) {
        // Changes the current VideoInfo2 in place, then broadcasts type 2.
        videoInfo.playState = playState;
        sendVideoBroadcast();
    }



    public void sendControl(int sign,ResponseCallback cb1) {
        if (null != dlnaController) {
            dlnaController.sendControl(sign, cb1);
        }
    }

    public void sendQuery(int sign,ResponseCallback cb1) {
        if (null != dlnaController) {
            dlnaController.sendQuery(sign, cb1);
        }
    }

    public void sendByFlag(boolean query, ResponseCallback cb1) {
        if (null != dlnaController) {
            if (query) {
                dlnaController.sendQueryRequest(cb1);
            } else {
                dlnaController.sendDefaultRequest(cb1);
            }
        }
    }
    public void sendRequest( ResponseCallback cb1) {
        if (null != dlnaController) {
            dlnaController.sendRequest(cb1);
        }
    }
    public void sendRequestSilently( ResponseCallback cb1) {
        if (null != dlnaController) {
            dlnaController.sendRequestSilently(cb1);
        }
    }
    public void sendStatusQuery(ResponseCallback cb) {
        if (null != dlnaController) {
            dlnaController.sendStatusQuery(cb);
        }
    }
    public void sendDefaultRequest( ResponseCallback cb1) {
        if (null != dlnaController) {
            dlnaController.sendDefaultRequest(cb1);
        }
    }

    public void sendPlayRequest(String provider, String video_id, int start_position, ResponseCallback responseCb,PlayStateListener pushCb ) {
        if (null != dlnaController) {
            dlnaController.sendPlayRequest(provider,video_id,start_position,responseCb,pushCb);
        }
    }
    public void setVideoInfo(VideoInfo2 v2) {
        // Only swaps the reference; unlike setPlayState it sends no broadcast.
        this.videoInfo = v2;
    }

    public VideoInfo2 getVideoInfo() {
        return this.videoInfo;
    }


    public void onPlayerEvent(int sign) {
    }


    private static final String TAG = "Qimo.MQimoService";
	

	/**
	 * Returns -1 on any parse error, a type other than "result", or a false result. For example
	 * {"type":"result","value":{"result":true,"time_stamp":1200}} gives 1200.
	 */
	final int parseTimestamp(String value) {
		int timestamp = -1;

		try {
			JSONObject jsonObject = new JSONObject(value);
			String type = jsonObject.getString("type");
			if (type.equals("result")) {
				JSONObject valueInfo = jsonObject.getJSONObject("value");

				boolean result = valueInfo.getBoolean("result");
				if (result) {
					timestamp = valueInfo.getInt("time_stamp");
				}
			}
		} catch (Exception exc) {
			Logger2.warn(TAG, "parseTimestampFromResponse # String: " + value + ", exception: " + exc.toString());
		}
		
		return timestamp;
	}

    VideoInfo2 videoInfo;

    final void resetVideoInfo() {
        // Replaces the object rather than clearing fields, so code still holding the old reference
        // is not affected.
        videoInfo = new VideoInfo2();

        Logger2.debug(TAG, "resetVideoInfo #");
    }

	/**
	 * Returns true only for a "sync"/"play" message that parses fully. Fields go into a new
	 * VideoInfo2 that replaces videoInfo at the end, so an exception part way through leaves the
	 * old info untouched and returns false.
	 */
	boolean parseNotify(String value) {
		boolean rv = false;
		try {
			Logger2.debug(TAG, "parseNotify # receive: " + value);

			if (TextUtils.isEmpty(value)) {
				Logger2.debug(TAG, "parseNotify # empty message, ignore");
			} else {
				JSONObject jsonObject = new JSONObject(value);
				String type = jsonObject.getString("type");
				// getString throws when "control" is missing, so such messages end in the catch
				// and return false.
				String control = jsonObject.getString("control");
				Logger2.debug(TAG, "parseNotify # type=" + type + ", control=" + control);
				if (type.equals("sync") && control.equals("play")) {
					JSONObject valueInfo = jsonObject.getJSONObject("value");
					
					VideoInfo2 info = new VideoInfo2();
					
					// album_id
					if (valueInfo.has("album_id")) {
						String str = valueInfo.getString("album_id");
						info.albumId = str;
					}

					// video_id
					if (valueInfo.has("video_id")) {
						String str = valueInfo.getString("video_id");
						info.videoId = str;
					}

					// res
					if (valueInfo.has("res")) {
						// "res" is read as a string and parsed; a non-numeric value throws and
						// aborts the whole notification.
						info.res = Integer.valueOf(valueInfo.getString("res"));
					}

					// res_list
					if (valueInfo.has("res_list")) {
						JSONArray arr = valueInfo.getJSONArray("res_list");
						for (int i = 0; i < arr.length(); i++) {
							// Appended to the new object's list, so values from an earlier
							// notification never mix in.
							info.resList.add(Integer.valueOf(arr.getInt(i)));
						}
					}

					// title
					if (valueInfo.has("title")) {
						String str = valueInfo.getString("title");
						info.title = str;
					}

					// program_id
					if (valueInfo.has("program_id")) {
						String str = valueInfo.getString("program_id");
						info.programId = str;
					}

					// channel_id
					if (valueInfo.has("channel_id")) {
						String str = valueInfo.getString("channel_id");
						info.channelId = str;
					}

					// collection_id
					if (valueInfo.has("collection_id")) {
						String str = valueInfo.getString("collection_id");
						info.collectionId = str;
					}

					// play_state
					if (valueInfo.has("play_state")) {
						info.playState = valueInfo.getInt("play_state");
					}

					// play_duration
					if (valueInfo.has("play_duration")) {
						info.playDuration = valueInfo.getInt("play_duration");
					}

					// vip_purchase
					if (valueInfo.has("vip_purchase")) {
						boolean vipPurchase = valueInfo.getBoolean("vip_purchase");
						info.vipPurchase = vipPurchase;
					}

					// key
					if (valueInfo.has("key")) {
						String key = valueInfo.getString("key");
						String qimoId = getQimoId();
						// getQimoId returns "" when nothing was saved, so then any non-empty key
						// mismatches and playState becomes 100.
						if (!qimoId.equals(key)) {
							Logger2.debug(TAG, "parseNotify # mismatched key, " + qimoId + " / " + key);
							info.playState = 100;
						}
					} else {
						Logger2.debug(TAG, "parseNotify # has NOT key, ignore");
					}

					// session
					if (valueInfo.has("session")) {
						String session = valueInfo.getString("session");
						String localSession = getSession();
						// The comparison is skipped when no local session exists, for example
						// before the first push or after clearSession.
						if (!TextUtils.isEmpty(localSession) && !localSession.equals(session)) {
							Logger2.debug(TAG, "parseNotify # mismatched session, " + localSession + " / " + session);
							if (info.playState != 100) {
								Logger2.debug(TAG, "parseNotify # ignore ...");
							}
						}
					}

					// boss
					if (valueInfo.has("boss")) {
						String str = valueInfo.getString("boss");
						// An empty string keeps the VideoInfo2 default; a non-numeric one throws
						// and aborts the parse.
						if (!TextUtils.isEmpty(str)) {
							info.boss = Integer.valueOf(str);
						}
					}

					// ctype
					if (valueInfo.has("ctype")) {
						String str = valueInfo.getString("ctype");
						if (!TextUtils.isEmpty(str)) {
							info.ctype = Integer.valueOf(str);
						}
					}

					// set current info & update UI
					videoInfo = info;
					Logger2.debug(TAG, "parseNotify # ok, " + videoInfo.toString());
					
					rv = true;
				} else {
					Logger2.debug(TAG, "parseNotify # is NOT notify message, ignore");
				}
			}
		} catch (Exception exc) {
			Logger2.debug(TAG, "parseNotify # catch exception ... " + exc.toString());
		}
		
		return rv;
	}

	@Override
	public IBinder onBind(Intent intent) {
		Logger2.debug(TAG, "connectDlanService #I onBind #");

		// The binder is created in onCreate, which runs before any bind.
		return binder;
	}

	@Override
	public void onRebind(Intent intent) {
		Logger2.debug(TAG, "connectDlanService #I onRebind #");
	}

	@Override
	public boolean onUnbind(Intent intent) {
		Logger2.debug(TAG, "connectDlanService #I onUnbind #");

		// Returning true makes the system call onRebind for later binds.
		return true;
	}

	@Override
	public void onCreate() {
		// Created first, so setSession and getSession never see a null reference.
		sessionId = new AtomicReference<String>();

		serviceRunning.set(true);
		
		binder = new QimoBinder(this);
		handlerThread = new QimoHandlerThread(this, "QimoThread."+jsonCmdTag);
		handlerThread.start();
		
		// The general handler runs on its own thread's looper, so its commands execute off the
		// main thread in the order they were sent.
		handler = new QimoHandler(this,handlerThread.getLooper(),jsonCmdTag);
		
		quickThread = new QimoHandlerThread(this, "QimoThread."+quickCmdTag);
		quickThread.start();
		// A second thread and looper keep quick actions independent of long-running general
		// commands.
		quickHandler = new QimoHandler(this,quickThread.getLooper(),quickCmdTag);

		
		Logger2.debug(TAG, "connectDlanService #I onCreate # start thread " + handlerThread.getName() + ", " + handlerThread.getId());
		
		dongleListener = new DongleListener(this);
		deviceChangeListener = new DeviceChangeListener(this);
		notifyListener = new NotifyListener(this);

		networkListener = new NetworkListener(this);

        videoInfo = new VideoInfo2();

        resetVideoInfo();

		mainHandler = new Handler(Looper.getMainLooper());
		controlPoint = new MediaControlPoint();
		controlPoint.setFindDeviceType(DeviceType.MEDIA_RENDERER);
		// Discovery is limited to media renderers before enable() registers listeners and starts
		// the control point work.
		controlPoint.setNMPRMode(true);
		// Must follow creation of the handler, listeners and control point, since enable()
		// registers those listeners and posts what=0 to the handler.
		enable();

		//注册网络接收器
        IntentFilter wifiFilter = new IntentFilter();
        wifiFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // Listens for connectivity changes until the matching unregister in onDestroy.
        registerReceiver(this.wifiReceiver, wifiFilter);

        Logger2.debug(TAG, "onCreate # register for wifi");

        // Created last; until this line every send and dispatch method is a no-op.
        createDlnaController();
	}

	@Override
	public void onDestroy() {
		Logger2.debug(TAG, "connectDlanService #I onDestroy # ");
		
		// The flag is cleared first, and shutdown runs on a new thread so onDestroy returns
		// without waiting for it.
		serviceRunning.set(false);
		new Thread(new ShutdownRunnable(this)).start();

		unregisterReceiver(this.wifiReceiver);
		Logger2.debug(TAG, "onDestroy # unregister for wifi");
		
		// Both worker loopers stop, so messages sent after this are not handled.
		handlerThread.quit();
		quickThread.quit();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Logger2.debug(TAG, "onStartCommand # start thread " + handlerThread.getId());

		// START_STICKY asks the system to recreate the service if its process is killed.
		return START_STICKY;
	}

	//session

	private void setSession (String tvId, String albumId ,String streamType) {
		StringBuilder builder = new StringBuilder();
		// For example tvId "t1", albumId "a1" and stream type "4" give "t1_a1_4-" followed by the
		// current time in milliseconds, so two pushes of the same video still get different ids.
		builder.append(tvId).append("_").append(albumId).append("_").append(streamType).append("-").append(System.currentTimeMillis());
		sessionId.set(builder.toString());
		Logger2.debug(TAG, "setSession # "+builder.toString());
	}

	private String getSession() {
		return sessionId.get();
	}
	final void clearSession() {
		Logger2.debug(TAG, "clearSession #");
		// After this, parseNotify skips its session comparison.
		sessionId.set(null);
	}


	//set DeviceChangeListener

	public void enable() {
		enabled = true;
		// Each enable starts disconnected, even when it follows an earlier connection.
		currentUuid = null;

		controlPoint.setDeviceChangeListener(deviceChangeListener);
		controlPoint.setReceiveNotifyMessageListener(notifyListener);

		NetworkMonitor npt = NetworkMonitor.getInstance();
		npt.addNetworkStatusListener(networkListener);


        Logger2.debug(TAG, "enable # checkPermission & setExternalFilesDir ....");
        // The external cache dir is given to the control point only when both storage permissions
        // are granted; otherwise nothing is set.
        if ((ContextCompat.checkSelfPermission(MQimoService.this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) &&
                (ContextCompat.checkSelfPermission(MQimoService.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)) {
            try {
                File f = MQimoService.this.getExternalCacheDir();

                if (f != null) {
                    final String path = f.getPath();
                    controlPoint.setExternalFilesDir(path);

                    Logger2.debug(TAG, "enable # setExternalFilesDir, f=" + f + ", path=" + path);
                }
            } catch(Exception exc) {
                Logger2.debug(TAG, "enable # catch exception: " + exc.toString());
            }
        }

        // what=0 asks the handler thread to do the enable work.
        Message msg = Message.obtain(handler, 0, null);
        handler.sendMessage(msg);
	}
	
	public void disable() {
		// Does nothing when already disabled; otherwise clears the dongle mode and current device,
		// then posts what=1.
		if(enabled) {
			Logger2.debug(TAG, "disable # ");

			freshDongleMode = false;
			currentUuid = null;

			Message msg = Message.obtain(handler, 1, null);
			handler.sendMessage(msg);
		}
	}





	// <----- 消息处理与回调：交互相关代码 ---->

	private static final int getDeviceTypeCode(Device device) {
		// Codes: 1 renderer, 2 box, 3 dongle from the type string when the name code is 0, and 7,
		// 6, 5, 4 for name codes 1 to 4. It gives -1 for a null device, other name codes, or a
		// type string with no match.
		int deviceType = -1;

		if(null != device) {
			switch(device.getDeviceName()) {
				case 0:
				{
					// Distinguish dongle/box/player
					final String curDeviceType = device.getDeviceType();

					// Checked in this order, so a type string with both "Dongle" and
					// "MediaRenderer" gives 3.
					if(curDeviceType.contains("Dongle")) {
						deviceType = 3;
					} else if(curDeviceType.contains("MediaRenderer")) {
						deviceType = 1;
					} else if(curDeviceType.contains("Box")) {
						deviceType = 2;
					}

					break;
				}
				case 1:
					deviceType = 7;
					break;
				case 2:
					deviceType = 6;
					break;
				case 3:
					deviceType = 5;
					break;
				case 4:
					deviceType = 4;
					break;
				default:
					break;
			}
		}
		
		return deviceType;
	}

	//手机同步
	final void phoneSync() {
		if (enabled) {
	        Logger2.debug(TAG, "phoneSync # ");
	        
			// what=28 is queued only while enabled.
			Message msg = Message.obtain(handler, 28);
			handler.sendMessage(msg);
		}
	}
	
	final void sendDevicesBroadcast(){
	    Logger2.debug(TAG, "send broadcast # devices ("+currentUuid+")");
        Intent intent = new Intent();
        intent.setAction("org.velreren.video.QIMO_UPDATED");
        // All three broadcasts share one action; receivers tell them apart by "type".
        intent.putExtra("type", 1);
        this.sendBroadcast(intent);
	}
	
	final void sendVideoBroadcast(){
	    Logger2.debug(TAG, "send broadcast # video");
        Intent intent = new Intent();
        intent.setAction("org.velreren.video.QIMO_UPDATED");
        intent.putExtra("type", 2);

        this.sendBroadcast(intent);
	}

	void sendNetworkBroadcast(boolean good) {
		Logger2.debug(TAG, "send broadcast # network status changed, good="+good);

		Intent intent = new Intent();
		intent.setAction("org.velreren.video.QIMO_UPDATED");
		intent.putExtra("type", 3);
		// Only type 3 carries the extra boolean "good".
		intent.putExtra("good", good);

		this.sendBroadcast(intent);
	}


	/**
	 * Initialized when the instance is built, before onCreate registers it.
	 */
	private BroadcastReceiver wifiReceiver = new ConnectivityReceiver2(this);


    //----
	 Device findDevice(String uuid) {
        Device rv = null;
        
        // Linear scan that stops at the first matching UUID; a null or empty UUID returns null
        // without touching the list.
        if(null != uuid && !uuid.isEmpty()) {
            DeviceList deviceList = controlPoint.getDeviceList();
            final int deviceCount = deviceList.size();

            for(int i = 0; i < deviceCount; i++) {
                Device device = deviceList.getDevice(i);
                if(uuid.equals(device.getUUID()))
                {
                	rv = device;
                    Logger2.debug(TAG, "find # get device " + uuid);
                    break;
                }
            }
        }

        return rv;
	}

    /**
     * Type codes come from getDeviceTypeCode; codes 5 and 6 also count as cast, so one device can
     * belong to two kinds.
     */
    public static boolean isDongleKind(int type) {
        return type == 3 || type == 6;
    }

    public static boolean isBoxKind(int type) {
        return type == 2 || type == 5;
    }

    public static boolean isCastKind(int type) {
        return type == 6
                ||type == 4
                ||type == 5;
    }

    public static boolean isPlayerKind(int type) {
        // Codes 1, 2 and 3 are the ones derived from the device type string.
        return type == 3
                || type == 1
                ||type == 2;
    }

    public static boolean isTvKind(int type) {
        return type == 7;
    }
    public static boolean isTvDevice(Device device) {
        final int deviceType = getDeviceTypeCode(device);

        return isTvKind(deviceType);
    }

    boolean isDongleDevice(Device device) {
        final int type = getDeviceTypeCode(device);
        // Same test as isDongleKind, applied to the device's code.
        return type == 3
                || type == 6;
    }

    void saveCurrentDevice(String uuid) {
        // The file and key names must match getCurrentDevice exactly, misspelled key included;
        // apply() writes asynchronously.
        SharedPreferences sp = getSharedPreferences("QimoConfig_QiyiID", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("Config_Current_Deivce", uuid);
        editor.apply();

        System.out.println("Qimo.MQimoService"+"QimoConfig/setQimoDeviceConfig # "+uuid);
    }

	final String getCurrentDevice () {
        SharedPreferences sp = getSharedPreferences("QimoConfig_QiyiID", Context.MODE_PRIVATE);
        // Returns "" when nothing was saved or after disconnect().
        String uuid = sp.getString("Config_Current_Deivce", "");

        System.out.println("Qimo.MQimoService" + "QimoConfig/getQimoDeviceConfig # " + uuid);

        return uuid;
    }

	void saveQimoId(String qimoId) {
		// MODE_MULTI_PROCESS makes the preferences reload values written by another process;
		// getQimoId reads the same file and key.
		SharedPreferences sp = getSharedPreferences("QimoConfig", Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("QimoConfig_QiyiID", qimoId);
		editor.apply();
	}

	private String getQimoId() {
		SharedPreferences sp = getSharedPreferences("QimoConfig", Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS);
		// "" when no id was saved.
		String id = sp.getString("QimoConfig_QiyiID", "");
		return id;
	}

    public boolean isTaiwanMode() {
        Context context = ContextUtils.getOriginalContext(this);

		Logger2.debug(TAG, "isTaiwanMode # context=" + context);
        if(context != null) {
            Logger2.debug(TAG, "isTaiwanMode # before getSharedPreferences");

            SharedPreferences sp = context.getSharedPreferences("default_sharePreference",
                    Context.MODE_PRIVATE);

            Logger2.debug(TAG, "isTaiwanMode # after getSharedPreferences, sp=" + sp);
            try {
                // Only the string "1" gives true; a missing key (default "-1"), any other value, a
                // null context or an exception all give false.
                String value = sp.getString("AREA_MODE_TAIWAN", "-1");

                Logger2.debug(TAG, "isTaiwanMode # value=" + value);
                if( "1".equals(value) ) {
                    Logger2.debug(TAG, "isTaiwanMode # TWN");
                    return true;
                }
            } catch (Exception exc) {
                Logger2.debug(TAG, "isTaiwanMode # catch EXCEPTION: " + exc.toString());
                return false;
            }
        }

        Logger2.debug(TAG, "isTaiwanMode # CHN");
        return false;
    }
}
