/*
 * Wraps the native local media server in a lazily created singleton whose constructor runs init
 * when isLoadLibraryOK is set; init prepares the native side and builds the handler that
 * postEmsEvent uses to hand events to the listeners. Each openEmsServerPortThen... method first
 * makes sure the server is running, starting it with a saved or default port and polling its
 * status, and only then allows networking and starts a task, returning its index or -1. Starting
 * the server copies the bundled config file out of assets, gathers encoded device strings and
 * cache directories, and passes them in one init data object. The handler and the instance are
 * static state cleared by destory.
 */
package tv.pps.jnimodule.localserver;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import logging.DebugLog;
import tv.pps.jnimodule.utils.PPSCoreSPHelper;
import tv.pps.jnimodule.utils.PopupCallback;
import tv.pps.module.player.utils.EncodeUtils;

final public class EmsVodInterface extends EmsServer{
	
	public static final String TAG = "__EmsVodInterface";
	private static final int EMS_DEFAULT_PORT = 18080;
	public static final boolean SAVE_LOG2FILE = false;
	
	public static final String DOWNLOADADD = "add";
	/**
	 * Static so the static postEmsEvent and removeAllEvent can reach it; each init replaces it and
	 * destory nulls it, after which events are dropped.
	 */
	private static EmsEventHandler mEmsHandler=null;
	EmsServer.OnEmsEventListener emsEventListener;
	EmsServer.OnEmsErrorListener emsErrorListener;
	EmsServer.OnLocalSvEventListener mOnLsEventListener;
	
	/**
	 * cdnType and bp_url hold the last BP task started, so nativeStopEmsVodTask can stop it later.
	 */
	private int cdnType = 0;
	/**
	 * Returned by getQiyiKeyExpiredTime and passed to startLocalServer on each server start;
	 * changed only by setQiyiKeyExpiredTime.
	 */
	private int mLibKeyExpiredTime = 24*60*60; //unit: s, default: 24 hours
	private String bp_url;
	public void setOnLocalSvEventListener(OnLocalSvEventListener listener){
		DebugLog.info("EmsServer","***call SetOnLocalSvEventListener");
		this.mOnLsEventListener = listener;
	}
	public void setEmsErrorListener(OnEmsErrorListener listener){
		this.emsErrorListener = listener;
	}
	public void setEmsEventListener(OnEmsEventListener listener){
		this.emsEventListener = listener;
	}
	/**
	 * Default key request timeout; getQiyiKey uses its own timeout argument.
	 */
	private int timeout = 1 * 60 * 1000; // 60s
	/**
	 * Built on the first getInstance and cleared by destory, so the next getInstance after destory
	 * builds a fresh object and runs init again.
	 */
	private static EmsVodInterface instance=null;
	private EmsVodInterface(){
		// When isLoadLibraryOK is false init is skipped, so mEmsHandler is not rebuilt for this
		// instance.
		if(isLoadLibraryOK){
			this.init();
		}
	}
	public static EmsVodInterface getInstance(){
		if(instance == null){
			instance = new EmsVodInterface();
		}
		return instance;
	}

	/**
	 * Events are queued rather than delivered inline, so listeners run later on the handler's
	 * Looper thread; with no handler the event is dropped.
	 */
	private static void postEmsEvent(int what,int arg1,int arg2){
		DebugLog.info(TAG,"what = "+what+"; arg = "+arg1+";");
		Message message;
		if(mEmsHandler != null){
			message = mEmsHandler.obtainMessage(what,arg1,arg2,null);
			mEmsHandler.sendMessage(message);
		}
	}
	/**
	 * Clears pending messages for all three codes EmsEventHandler routes, so queued notifications
	 * are not delivered after this call.
	 */
	public static void removeAllEvent(){
		DebugLog.info(TAG,"enter removeAllEvent");
		if(mEmsHandler != null){
			mEmsHandler.removeMessages(2);
			mEmsHandler.removeMessages(1);
			mEmsHandler.removeMessages(3);
		}
		DebugLog.info(TAG,"leave removeAllEvent");
	}
	
	@Override
	public void init(){
		//初始化jni相关环境参数
		this.initNativeEnv();
		// The handler binds to the calling thread's Looper when it has one, so listeners are
		// called on that thread; otherwise it falls back to the main Looper.
		Looper looper = Looper.myLooper();
		if (looper != null){
			DebugLog.debug(TAG, "getmyLooper");
			mEmsHandler = new EmsEventHandler(this, looper);
		}else{
			looper = Looper.getMainLooper();
			
			if (looper != null){
				DebugLog.debug(TAG, "getMainLooper");
				
				mEmsHandler = new EmsEventHandler(this, looper);
			}else{
				// With no Looper the handler stays null and postEmsEvent drops every event.
				mEmsHandler = null;
				DebugLog.error(TAG, "Failed to get Looper");
			}
		}
	}

	/**
	 * Only the Java references are cleared here; no native stop call is made.
	 */
	public void destory(){
		 mEmsHandler = null;//释放handler
		 instance = null;//释放对象
	}
	
	/**
	 * A stored EMS_PORT from 10000 to 65534 is reused, any other value falls back to 18080; for
	 * example a stored 70000 gives 18080.
	 */
	public int openEmsServerPortAndPostMessage(Context context,int UpPortShare){
		DebugLog.info("nativieLog","init emsserver");
		DebugLog.info("nativieLog","default port is :"+EMS_DEFAULT_PORT);
		int emsPort = PPSCoreSPHelper.getInstance(context).getInt("EMS_PORT");
		if(emsPort >= 10000 && emsPort <= 65534){
			DebugLog.info("nativieLog","stored ems port is:"+emsPort);
		}else{
			emsPort = EMS_DEFAULT_PORT;
		}
		// A negative result means the server did not start; a non-negative one is treated as the
		// opened port.
		int openPort = startLocalServer(context, emsPort, UpPortShare, PopupCallback.getAppVersion(context), getQiyiKeyExpiredTime());
		if(openPort < 0 ){
			DebugLog.info("nativieLog","startEmsServer failed,port="+openPort);
		}else{
			DebugLog.info("nativieLog","startEmsserver reurn port="+openPort);
			// Only ports strictly between 10000 and 65534 are cached, so the next start asks for
			// that port first.
			if(openPort > 10000 &&openPort < 65534){
				DebugLog.info("nativieLog","to cache the port to config file.");
				PPSCoreSPHelper.getInstance(context).putInt("EMS_PORT", openPort);
			}
		}
		return openPort;
	}
	
	public boolean openEmsServerPortIfNotPrepared(Context context,int UpPortShare){
		// Uses the longest allowed wait, 30 seconds.
		return openEmsServerPortIfNotPrepared(context,UpPortShare,30*1000);
	}
	public boolean openEmsServerPortIfNotPrepared(Context context,int UpPortShare,int timeout){
		boolean ret = false;
		int waitingServerLaunchTime;
		int checkGap = 50;//50ms
		// Clamps timeout to 1 to 30 seconds; for example 500 becomes 1000, which gives 21 status
		// checks at 0, 50, ..., 1000 ms.
		if(timeout < 1000){
			timeout = 1 * 1000; //1s
		}
		int maxTimeOut = 30*1000;//30s
		if(timeout > maxTimeOut){
			timeout = maxTimeOut;
		}
		int serverStatus = isEmsServerPrepared(UpPortShare);
		// Status 0 means the server must be started and then polled until status 1; any other
		// starting status counts as ready at once.
		if(serverStatus==0){
			openEmsServerPortAndPostMessage(context,UpPortShare);
			waitingServerLaunchTime = 0;
			ret = false;
			while(waitingServerLaunchTime <= timeout){
				serverStatus = isEmsServerPrepared(UpPortShare);
				if(1 == serverStatus){
					ret = true;
					break;
				}
				waitingServerLaunchTime+=checkGap;
				try {
					Thread.sleep(checkGap);
				} catch (InterruptedException e) {
					// An interrupt ends the wait early with false and sets the interrupt flag
					// again so the caller can still see it.
					e.printStackTrace();
					Thread.currentThread().interrupt();
					break;
				}
			}
		}else{
			ret = true;
		}
		return ret;
	}
	
	public int openEmsServerPortThenStartEmsVodTask(Context context,PlayParamsBean param){
		DebugLog.info("nativieLog",TAG,param.toString());
		int task_index = -1;
		int start_secs = param.getStart_secs();
		int cloccFlag = 1;
		// A local path with an empty pps_url selects local playback, and the same flag is passed
		// as the share flag when opening the server.
		if(!TextUtils.isEmpty(param.getLocalFilePath()) && TextUtils.isEmpty(param.getPps_url())){
			cloccFlag = 0;
		}
		
		boolean isSuccess = false;
		// getTimeOut is 0 unless setTimeOut was called, since setTimeOut raises any value to at
		// least 1000; 0 selects the 30-second default.
		if(param.getTimeOut() > 0){
			isSuccess = openEmsServerPortIfNotPrepared(context,cloccFlag,param.getTimeOut());
		}else{
			isSuccess = openEmsServerPortIfNotPrepared(context,cloccFlag);
		}
		String f4vKey = param.getF4vKey();
		String url = param.getPps_url();
		String localFileName = param.getLocalFileName();
		String localFilePath = param.getLocalFilePath();
		F4vSectionContent f4vSectionContent = param.getF4vSectionContent();
		setEmsConnectReq(0);//可以联网
		if(cloccFlag == 0){//file cloc 
			// Section content is registered under f4vKey even if the server did not become ready,
			// but task_index is set to 1 only on success; for local playback the result is 1 or
			// -1, not a native task index.
			if(f4vSectionContent != null){
				getInstance().setF4vSection(f4vKey, f4vSectionContent);
				if(isSuccess){
					task_index = 1;
				}
			}else{
				if(isSuccess){
					prepareMediaHeader(localFilePath, localFileName);
					task_index = 1;
				}
			}
		}else{  // video cloc 
			if(isSuccess){
				// Start positions from 65 s to 3 h are moved back 5 s and anything outside
				// restarts from 0; for example 90 gives 85, 60 gives 0 and 20000 gives 0.
				if(start_secs >= 60+5 && start_secs <= 3*60*60){
					//start the video with the start_secs-5.
					start_secs = start_secs - 5;
				}else{
					start_secs=0;
				}
				task_index = startEmsVodTask(url, start_secs);
			}
		}
		return task_index;
	}
	
	public int openEmsServerPortThenstartEmsTSVodTask(Context context,String url,int start_secs,int UpPortShare){
		DebugLog.debug(TAG,"startEmsTSVodTask start");
		int task_index = -1;
		// Same server check and start-offset rule as the VOD path; when the server is not ready -1
		// is returned and the connect request is left alone.
		boolean isSuccess = openEmsServerPortIfNotPrepared(context,UpPortShare);
		if(isSuccess){
			setEmsConnectReq(0);//可以联网
			if(start_secs >= (1*60+5) && start_secs <= 3 * 60 * 60){
				//start the video with the start_secs-5.
				start_secs = start_secs - 5;
			}
			else{
				start_secs = 0;
			}
			DebugLog.info(TAG,"to call startEmsTSVodTask--->url:"+url+" start_secs:"+start_secs);
			task_index = startEmsTSVodTask(url,start_secs);//调用jni接口
		}
		DebugLog.debug(TAG,"startEmsTSVodTask finish taskindex---->"+task_index);
		return task_index;
	}

	public int openEmsServerPortThenStartBPVodTask(int cdnType, Context context,
			String bp_url, int start_secs, int UpPortShare) {
		DebugLog.debug(TAG,"startBPVodTask start");
		int task_index = -1;

		// Stored before the server check, so nativeStopEmsVodTask will pass this URL to stopBPTask
		// even if the task never started.
		this.bp_url = bp_url;
		this.cdnType = cdnType;
		boolean isSuccess = openEmsServerPortIfNotPrepared(context,
				UpPortShare);
		if (isSuccess) {

			setEmsConnectReq(0);// 可以联网
			if (start_secs >= (1 * 60 + 5)
					&& start_secs <= 3 * 60 * 60) {
				// start the video with the start_secs-5.
				start_secs = start_secs - 5;
			} else {
				start_secs = 0;
			}
			DebugLog.info(TAG,"to call startBPVodTask--->url:"+bp_url+" start_secs:"+start_secs);
			task_index = startBPVodTask(cdnType, bp_url, start_secs);// 调用jni接口

		}
		DebugLog.info(TAG,"startBPVodTask finish taskindex---->"+task_index);
		return task_index;

	}
	public int openEmsServerPortThenstartEmsLiveTask(Context context,String url,int UpPortShare){
		int task_index = -1;
		DebugLog.debug(TAG,"startEmsLiveTask start");
		boolean isSuccess = openEmsServerPortIfNotPrepared(context, UpPortShare);
		if(isSuccess){
			setEmsConnectReq(0);
			DebugLog.info(TAG,"to call startEmsLiveTask--->url:"+url);
			// Live tasks take no start offset.
			task_index = startEmsLiveTask(url);
			DebugLog.info(TAG,"taskindex---->"+task_index);
		}
		DebugLog.debug(TAG,"startEmsLiveTask finish");
		return task_index;
	}
	
	/**
	 * 从 Assets目录下 拷贝ems.conf文件到指定目录
	 * @param ctx
	 * @return 目标文件路径，资源为空或无法打开时为空
	 */
	private String initEmsConfigInfo(Context ctx) {
		final String CONFIG_FILE_NAME = "ems.conf";
		String path= null;		

		InputStream in = null;
		OutputStream out=null;

		try {
			
			try {
				in = ctx.getApplicationContext().getAssets().open(CONFIG_FILE_NAME);
				// The whole asset is read with one read into a buffer sized by available(), and
				// nothing is written when that size is 0.
				int length = in.available();				
				if(length > 0){
					byte [] buffer = new byte[length];
					in.read(buffer);
				
					String filesPath = ctx.getApplicationContext().getFilesDir()==null ? "/data/data/"+ctx.getPackageName() + "/files" : ctx.getApplicationContext().getFilesDir().getAbsolutePath();
					// Drops the last path segment, so for a files dir of /data/data/pkg/files the
					// config goes to /data/data/pkg/config/ems.conf.
					String configDir = filesPath.substring(0, filesPath.lastIndexOf('/'));				
					configDir+= "/config/";	
					File filetemp = new File(configDir);
					if(!filetemp.exists()){
						filetemp.mkdirs();
					}
					// path is assigned before the file is written, so a later write failure still
					// returns this path.
					path = configDir + CONFIG_FILE_NAME;
				
					DebugLog.debug("mypath","path="+path);
					File file = new File(path);
					// Any old copy is deleted so the new asset contents replace it.
					if(file.exists()){
						file.delete();
					}
					file.createNewFile();	
				
					out = new FileOutputStream(file);
					out.write(buffer);			
					out.flush();
				}
				
				
			
			} catch (IOException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}finally{
				if(in != null){
					in.close();
				}
				if(out != null){
					out.close();
				}
			}
		} catch (IOException ioe) {
			ioe.printStackTrace();
		}catch (Exception e) {
			e.printStackTrace();
		}		
		return path;
	}
	
	/**
	 * 获取cache目录
	 * @return cache目录或为空
	 */
	private  String getCacheDir(Context ctx,String subDirName)
	{
		// Base path order: the saved download path with /.pps/download removed, then writable
		// external storage, then /mnt/sdcard; a saved /storage/x/.pps/download gives
		// /storage/x/.pps/bpcache/ for subDirName bpcache.
		String CACHE_DIR_NAME = ".pps";
		String sdCardPath_E = null;
		SharedPreferences nPreferences = ctx.getSharedPreferences("PPS_CONF", Context.MODE_PRIVATE);	
		if(nPreferences != null){
			sdCardPath_E = nPreferences.getString(EmsVodInterface.DOWNLOADADD, null);
			if(sdCardPath_E != null){
				DebugLog.info(TAG,"set cachedir by dowload path:"+sdCardPath_E);
				sdCardPath_E = sdCardPath_E.replace("/.pps/download", "");
			}
		}
		if (sdCardPath_E == null) {
			String state = Environment.getExternalStorageState();
			if (Environment.MEDIA_MOUNTED.equals(state) && !Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
				sdCardPath_E = Environment.getExternalStorageDirectory().getPath();
				DebugLog.info(TAG,"set cache dir by ExternalStorageDirectory:"+sdCardPath_E);
			}
		} 
		if (sdCardPath_E == null) {
			DebugLog.info("nativieLog",TAG,"set cache dir to default:"+sdCardPath_E);
			sdCardPath_E = "/mnt/sdcard";
		}
		String dir = null;
		if (sdCardPath_E != null) {			
			File file = new File(sdCardPath_E);
			// When the base path does not exist, null is returned and no directory is created.
			if (!file.exists()) {
				DebugLog.warn("nativieLog",TAG,"PATH is not exsit:"+sdCardPath_E);
			} else {
				sdCardPath_E += "/" + CACHE_DIR_NAME;
				file = new File(sdCardPath_E);
				if (!file.exists()) {
					// mkdir creates one level only, which is why .pps is made before the
					// subdirectory.
					file.mkdir();
				}
				
				dir = sdCardPath_E + "/" + subDirName + "/";
				DebugLog.debug("nativieLog","dir:" +dir);
				file = new File(dir);
				if (!file.exists()) {
					file.mkdir();
				}
			}
		}
		return dir;
	}
	
	/**
	 * 获取log目录
	 * 
	 * @return log目录或为空
	 */
	private String getLogDir(Context ctx) {
		// Same base-path search as getCacheDir, ending in a .pps/log/ directory instead of a named
		// subdirectory.
		String CACHE_DIR_NAME = ".pps";
		String sdCardPath_E = null;
		SharedPreferences nPreferences = ctx.getSharedPreferences("PPS_CONF",
				Context.MODE_PRIVATE);
		if (nPreferences != null) {
			sdCardPath_E = nPreferences.getString(EmsVodInterface.DOWNLOADADD,
					null);
			if (sdCardPath_E != null) {
				DebugLog.info("nativieLog",TAG, "set cachedir by dowload path:"
						+ sdCardPath_E);
				sdCardPath_E = sdCardPath_E.replace("/.pps/download", "");
			}
		}
		if (sdCardPath_E == null) {
			String state = Environment.getExternalStorageState();
			if (Environment.MEDIA_MOUNTED.equals(state)
					&& !Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
				sdCardPath_E = Environment.getExternalStorageDirectory()
						.getPath();
				DebugLog
						.info("nativieLog",TAG,
								"set cache dir by ExternalStorageDirectory:"
										+ sdCardPath_E);
			}
		}
		if (sdCardPath_E == null) {
			DebugLog.info("nativieLog",TAG,"set cache dir to default:" + sdCardPath_E);
			sdCardPath_E = "/mnt/sdcard/";
		}
		String dir = null;
		if (sdCardPath_E != null) {			
			File file = new File(sdCardPath_E);
			if (!file.exists()) {
				DebugLog.warn(TAG,"PATH is not exsit:" + sdCardPath_E);
			} else {
				sdCardPath_E += "/" + CACHE_DIR_NAME;
				file = new File(sdCardPath_E);
				if (!file.exists()) {
					file.mkdir();
				}
				file = new File(sdCardPath_E + "/log/");
				if (!file.exists()) {
					file.mkdir();
				}
				dir = sdCardPath_E + "/log/";
			}
		}
		return dir;
	}
	
	private int startLocalServer(Context context,int port,int shareFlag,String version,int keyExpiredTime){
		int ret = 0;
		EmsServer.EmsInitData data = new EmsServer.EmsInitData(this);
		String configureFile = initEmsConfigInfo(context);
		// Without a config file the server is not started and -1 is returned, which
		// openEmsServerPortAndPostMessage reads as a failed start.
		if (null == configureFile) {
			DebugLog.error("nativieLog",TAG, ">>>>>init configure info failed.");
			return -1;
		} else {				
			data.mConfigFile = configureFile;
		}
			
		String temp = "";
		
		// Brand, model, MAC and UUID are each URL-encoded as UTF-8, and a null result becomes an
		// empty string.
		temp = EncodeUtils.encode(android.os.Build.BRAND,"UTF-8");
	    if (null == temp){
	    	temp = "";
	    }
	    data.mManufacturer = temp;
	    
	    temp = EncodeUtils.encode(android.os.Build.MODEL,"UTF-8");
	    if (null == temp){
	    	temp = "";
	    }
	    data.mModel = temp;
		
		// For brand B, model M, release 10 and version 1.0 the user agent is B-M-Android r10-App
		// v1.0.
		String a = data.mManufacturer + "-" + data.mModel + "-Android r";
	    data.mUaInfo = a + EncodeUtils.encode(android.os.Build.VERSION.RELEASE,"UTF-8") + 
	    		"-App v" + version;	
	    
	    temp = EncodeUtils.encode(PopupCallback.getMacAddress(context),"UTF-8");
	    if (null == temp){
	    	temp = "";
	    }
	    data.mMacAddress = temp;
		
	    temp = EncodeUtils.encode(PopupCallback.getUuid(context),"UTF-8");
	    if (null == temp){
	    	temp = "";
	    }
	    data.mUUID = temp;		
		
		String cacheDir = getCacheDir(context, "bpcache");
		// mBpCacheDir is updated only when a cache dir was found, while mCacheDir is set to the
		// result even when it is null.
		if (cacheDir != null) {
			DebugLog.info("nativieLog",TAG,"cacheDir=" + cacheDir);
			setmBpCacheDir(cacheDir);
		}
		data.mCacheDir = cacheDir;		
		
		data.mOnlineFlag = shareFlag;
		data.mListeningPort = port;
		data.mQiyiKeyExpiredtime = 24*60*60; //s
		String logDir = null;
		// isReleaseApk returns true, so logDir stays null here and null is saved under LogDir.
		if(!isReleaseApk()){
			logDir = this.getLogDir(context);
		}
		data.mLogDir = logDir;
		saveLogDir(context,logDir);
		DebugLog.info("nativieLog",TAG, "init localserver params = " + data);
		ret = startEmsServer(data);
		
		// Calling getCacheDir here also creates the qiyi_ad directory when the base path exists.
		DebugLog.info("nativieLog","iqiyi_ad","qiyiadname:"+getCacheDir(context,"qiyi_ad"));
		return ret;//port
	}
	
	private void setmBpCacheDir(String mBpCacheDir) {
		this.mBpCacheDir = mBpCacheDir;
	}

	private String getmBpCacheDir() {
		return mBpCacheDir;
	}

	/**
	 * Written by startLocalServer when a cache dir is found; read through getmBpCacheDir.
	 */
	private String mBpCacheDir = null;

	private boolean isReleaseApk() {
		boolean ret;
		ret = true;
		return ret;
	}
	
	private void saveLogDir(Context context,String logDir){
		PPSCoreSPHelper.getInstance(context).putString("LogDir", logDir);
	}
	/**
	 * 停止某一视频的EmsVodTask任务
	 * 
	 * @param taskIndex
	 *            视频对应的任务id
	 */
	public void nativeStopEmsVodTask(int taskIndex) {
		DebugLog.info(TAG,"before nativeStopEmsVodTask start:taskIndex = "
				+ taskIndex);
		// Stops the given task and also the last BP task recorded by
		// openEmsServerPortThenStartBPVodTask, whatever taskIndex is; bp_url is then cleared, so a
		// second call passes null to stopBPTask.
		stopEmsTask(taskIndex);
		stopBPTask(this.cdnType, this.bp_url);
		this.bp_url = null;
		DebugLog.info(TAG,"after nativeStopEmsVodTask ");
	}
	public void connect(){
		// 0 is the value the start methods pass before starting a task; disConnect passes 1.
		setEmsConnectReq(0);
	}
	public void disConnect(){
		setEmsConnectReq(1);
	}
	public int getQiyiKeyExpiredTime() {
	
		return this.mLibKeyExpiredTime;
	}
	public void setQiyiKeyExpiredTime(int qiyiKeyExpiredTime) {
		// Updates the value used by the next server start and passes it to setLibKeyExpiredTime at
		// once.
		this.mLibKeyExpiredTime=qiyiKeyExpiredTime;
		this.setLibKeyExpiredTime(qiyiKeyExpiredTime);
	}
	public int getQiyiKey(int timeout) {
		return getLibKey(timeout);
	}
	/**
	 * Synchronized on this instance, so concurrent lookups run one at a time; returns null when
	 * getQiyiVideoInfo returns null.
	 */
	public synchronized String getQiyiVideoUrl(String puId){
		EmsQiyiVideoInfo info = getQiyiVideoInfo(puId);
		if(info!=null){
			return info.getVideoUrl();
		}
		return null;
	}
	public void cancelReqQiyiVideoUrl(){
		cancleReqQiyiVideo();
	}
	}
