/*
 * Implements the DuerSDK entry point as one eagerly created instance that hands out feature
 * modules. initSDK stores the application context, builds a PlatformSdkManager and loads its SDKs,
 * starts verification, registers device interfaces, and then applies debug settings read from a
 * config file on external storage. Each module getter other than those for messages and the
 * context asks that manager for an implementation, passing the context and two class names, and
 * returns null if the lookup throws. A MessageManager is built lazily and kept. destory tears down
 * the manager's SDKs and the message state and clears the context.
 */
package com.baidu.duersdk;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.duersdk.constant.DebugConfig;
import com.baidu.duersdk.constant.RobotNetConfig;
import com.baidu.duersdk.exception.DealExceptionInterface;
import com.baidu.duersdk.graph.GraphInterface;
import com.baidu.duersdk.im.IMInterface;
import com.baidu.duersdk.location.LocationInterface;
import com.baidu.duersdk.login.LoginInterface;
import com.baidu.duersdk.longconnect.LongConnectInterface;
import com.baidu.duersdk.message.MessageInterface;
import com.baidu.duersdk.message.MessageManager;
import com.baidu.duersdk.nlp.NlpInterface;
import com.baidu.duersdk.offlinemsg.OfflinemsgInterface;
import com.baidu.duersdk.openscheme.OpenSchemeInterface;
import com.baidu.duersdk.platformsdk.PlatformSdkManager;
import com.baidu.duersdk.resource.UIResourceInterface;
import com.baidu.duersdk.sdkconfig.SdkConfigInterface;
import com.baidu.duersdk.sdkverify.SdkVerifyManager;
import com.baidu.duersdk.share.ShareInterface;
import com.baidu.duersdk.specability.SpecAbilityInterface;
import com.baidu.duersdk.statusevent.StatusEventInterface;
import com.baidu.duersdk.sysinfo.SysInfoInterface;
import com.baidu.duersdk.thirdstatic.ThirdStaticInterface;
import com.baidu.duersdk.tts.TTSInterface;
import com.baidu.duersdk.tv.TVInterface;
import com.baidu.duersdk.ui.UIInterface;
import com.baidu.duersdk.upload.UploadInterface;
import com.baidu.duersdk.utils.AppLogger;
import com.baidu.duersdk.utils.FileUtil;
import com.baidu.duersdk.voice.VoiceInterface;

import java.io.File;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * DuerSDK的实现类，单例
 */
public final class DuerSDKImpl implements DuerSDK {
	private static final String TAG = "DuerSDKImpl";
	/**
	 * Created when the class loads, so getInstance needs no locking and every caller gets this
	 * same object.
	 */
	private static final DuerSDKImpl mInstance = new DuerSDKImpl();
	/**
	 * Application context; null until the first initSDK call with a non-null Application, and null
	 * again after destory, which lets initSDK run its setup once more.
	 */
	private Context mContext;

	static {
		AppLogger.i("TAG", "DuerSDKImpl-DuerSDK");
	}

	public static DuerSDKImpl getInstance() {

		return mInstance;
	}

	/**
	 * Created once by initSDK and never cleared by destory. Each private getter dereferences it
	 * inside its try block, so a call made before initSDK ends in the catch and returns null.
	 */
	PlatformSdkManager platFormManager;

	/**
	 * Runs setup under the class lock and only when application is non-null and mContext is still
	 * null, so repeat calls after a successful setup do nothing. The order matters: the context is
	 * set before the SDKs load and before initDebugInfo reads its application flags, and the
	 * platform manager must exist before getSdkConfig, getBDLocation and getThirdStaticImpl can
	 * return modules.
	 */
	@Override
	public void initSDK(Application application,String appId,String appKey) {
		Log.d(TAG, "init sdks");
		synchronized (DuerSDKImpl.class) {
			if (application != null) {
				if (mContext == null) {
					mContext = application.getApplicationContext();
					if (mContext == null) {
						mContext = application.getApplicationContext();
					}
					Log.d(TAG, "got application context");
					// Because destory leaves platFormManager set, a destroy followed by a new
					// initSDK keeps the existing manager and does not call initLoadSDKs again.
					if (platFormManager == null) {
						platFormManager = new PlatformSdkManager();
						Log.d(TAG, "create playform manager");
						platFormManager.initLoadSDKs(mContext);
						Log.d(TAG, "loaded sdk");
					}
					//验证SDK
					Log.d(TAG, "before verify sdk");
					// Both callback methods only log, so a failed verification does not stop the
					// rest of setup.
					SdkVerifyManager.getInstance().startVerifySdk(appId, appKey, new SdkVerifyManager.VerifyCallBack() {
						@Override
						public void onSucess() {
							Log.d(TAG, "verify sdk succeed");
						}
						
						@Override
						public void onFailure(int errorCode, String errorInfo) {
							Log.d(TAG, "verify sdk failed: " + errorCode + "|" + errorInfo);
						}
					});
					
					// These four names go to the status event module obtained through
					// DuerSDKFactory, with null as the second argument.
					String[] deviceInterfaces = {"Capture", "System", "AudioPlayer", "UiControl"};
					Log.d(TAG, "after load sdks");
					DuerSDKFactory.getDuerSDK().getStatusEvent().setDeviceInterface(deviceInterfaces, null);
					Log.d(TAG, "after set device interfaces");
					//根据配置文件设置debug信息
					initDebugInfo();
					
					Log.d(TAG, "after init debugInfo");
					
					getBDLocation().initLocation();
					Log.d(TAG, "skip get location");
					
					if (getSdkConfig().getIsUseDefaultCrabInit()) {
						Log.d(TAG, "before init crab");
						getThirdStaticImpl().initCrab(application, "YOUR_CRAB_APP_KEY", appId);
						Log.d(TAG, "skip init crab");
					}
				}
			}
		}

	}
	/**
	 * Applies optional debug settings from a JSON file. A missing file, empty content or a parse
	 * error leaves logging off and every other setting untouched.
	 */
	private void initDebugInfo(){
		// Both log flags are reset to off first, so they stay off unless the file turns them on.
		AppLogger.setDEBUG(false);
		AppLogger.setDEBUG_WRITEFILE(false);
		try{
			// The path has no leading slash, so Java resolves it against the process working
			// directory.
			File file = new File("sdcard/baidu/duersdk/" + "sdkconfig.txt");
			if(!file.isFile() || !file.exists()){
				return;
			}
			String fileStr = FileUtil.getFileOutputString("sdcard/baidu/duersdk/sdkconfig.txt");
			if(!TextUtils.isEmpty(fileStr)){
				// optString and optInt return an empty string and 0 for missing keys, so absent
				// settings fail the emptiness and positive-port checks below and are skipped.
				JSONObject jsonObject = new JSONObject(fileStr);
				String openLog = jsonObject.optString("openLog");
				String openWriteLog = jsonObject.optString("openWriteLog");
				String appOffline = jsonObject.optString("appOffline");
				String appOfflineUrl = jsonObject.optString("appOfflineUrl");
				String proxyHost = jsonObject.optString("proxy");
				int proxyPort = jsonObject.optInt("port");
				String debug = jsonObject.optString("debug");
				// Offline and proxy settings below take effect only when the app is built
				// debuggable; the log flags, debug and duer_voice apply in any build.
				boolean debuggable = (mContext.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
				if(!TextUtils.isEmpty(openLog)){
					if("true".equals(openLog)){
						AppLogger.setDEBUG(true);
					}
				}
				if(!TextUtils.isEmpty(openWriteLog)){
					if("true".equals(openWriteLog)){
						AppLogger.setDEBUG_WRITEFILE(true);
						// When openWriteAllLog is "true" the tag list is ignored; otherwise each
						// string in writeLogTag, for example ["Voice","Nlp"], becomes a key in
						// DEBUG_LOGTAGMAP with the value "true".
						String openWriteAllLog = jsonObject.optString("openWriteAllLog");
						//如果需要记录所有log,则不需要读writeLogTag里指定的Tag
						if(!TextUtils.isEmpty(openWriteAllLog) && "true".equals(openWriteAllLog)){
							AppLogger.setDEBUG_WRITEFILE_ALL(true);
						}else{
							JSONArray arrayJson = jsonObject.optJSONArray("writeLogTag");
							if(arrayJson != null){
								for(int i = 0;i < arrayJson.length();i++){
									AppLogger.DEBUG_LOGTAGMAP.put(arrayJson.getString(i), "true");
								}
							}
						}
				    }
				}
				// Example: appOffline "true" with a non-empty appOfflineUrl turns offline mode on
				// and stores that URL; any other non-empty appOffline value, such as "false",
				// turns it off; if either key is empty, neither setter runs.
				if(debuggable && !TextUtils.isEmpty(appOffline) && !TextUtils.isEmpty(appOfflineUrl)){
					if("true".equals(appOffline)){
						getSdkConfig().setIsOffline(true);
						getSdkConfig().setOfflineServerUrl(appOfflineUrl);
					}else{
						getSdkConfig().setIsOffline(false);
					}
				}
				// Example: proxy "myhost" with port 8888 in a debuggable app writes both static
				// proxy fields; a missing or zero port leaves them as they were.
				if(debuggable && !TextUtils.isEmpty(proxyHost) && proxyPort > 0){
					RobotNetConfig.PROXY_HOST = proxyHost;
					RobotNetConfig.PROXY_PORT = proxyPort;
				}
				// debug cannot be null here because optString returns an empty string for a
				// missing key.
				if(debug.equals("true")){
					getMessage().setDebug(true);
				}
				JSONObject duerVoiceJsonObject = jsonObject.optJSONObject("duer_voice");
				if(null != duerVoiceJsonObject){
					DebugConfig.getInstance().setDebugConfig(duerVoiceJsonObject);
				}
			}
		}catch(Exception e){
			// Any read or parse error lands here. Flags already set before the error stay in
			// effect, since nothing is rolled back.
			e.printStackTrace();
		}
	}

	/**
	 * Each interface method from here forwards to a private lookup, so every call goes back to the
	 * platform manager and may return null.
	 */
	@Override
	public TTSInterface getSpeech() {
		return getmTTSImpl();
	}

	@Override
	public VoiceInterface getVoiceRecognize() {
		return getmVoiceImpl();
	}

	@Override
	public TVInterface getTVManager() {
		return getmTVImpl();
	}

	@Override
	public MessageInterface getMessageEngine() {
		return getmMessageManager();
	}

	@Override
	public UploadInterface getUpload() {
		return getmUploadImpl();
	}

	@Override
	public GraphInterface getGraph() {
		return getmGraphImpl();
	}

	@Override
	public LocationInterface getBDLocation() {
		return getmLocationImpl();
	}

	@Override
	public LoginInterface getBDLogin() {
		return getmLoginImpl();
	}

	/**
	 * Goes through the static getLongConnect, which resolves to this same singleton.
	 */
	@Override
	public LongConnectInterface getLongConnectService() {
		return getLongConnect();
	}

	@Override
	public StatusEventInterface getStatusEvent() {
		return getmStatusEventImpl();
	}

	@Override
	public NlpInterface getNlp() {
		return getmNlpImpl();
	}

	@Override
	public SysInfoInterface getSysInfo() {
		return getmSysInfoImpl();
	}

	public Context getmContext() {
		return mContext;
	}

	/**
	 * Built on first use and kept until destory; creation is not guarded by a lock.
	 */
	private MessageManager mMessageManager;

	/**
	 * Uses whatever mContext holds at the first call, which is null if this runs before initSDK.
	 */
	public MessageManager getmMessageManager() {
		if (mMessageManager == null) {
			mMessageManager = new MessageManager(mContext);
		}
		return mMessageManager;
	}
	/**
	 * Static shortcut used by initDebugInfo to switch message debugging on.
	 */
	public static MessageManager getMessage(){
		return getInstance().getmMessageManager();
	}
	
	/**
	 * Requires initSDK to have run, since platFormManager is dereferenced without a check.
	 * Clearing mContext lets a later initSDK run again, and dropping mMessageManager makes the
	 * next getmMessageManager build a fresh one with the new context.
	 */
	@Override
	public void destory() {
		platFormManager.destory();
		mContext = null;
		if (mMessageManager != null) {
			mMessageManager.destory();
			mMessageManager = null;
		}
	}

	/**
	 * Asks the platform manager for the class named first, passing a Null-prefixed second name.
	 * Any exception, including the NullPointerException thrown before initSDK creates the manager,
	 * is logged with its cause and turned into null. The private getters below follow the same
	 * pattern.
	 */
	private LoginInterface getmLoginImpl() {

		try {
			return (LoginInterface) platFormManager.getSDK(mContext,
					"com.baidu.duersdk.login.LoginImpl",
					"com.baidu.duersdk.login.NullLoginImpl");
		} catch (Exception e) {
			AppLogger.e(TAG, "getmLoginImpl", e.getCause());
			e.printStackTrace();
		}
		return null;
	}

	private NlpInterface getmNlpImpl() {

		try {
			return (NlpInterface) platFormManager.getSDK(mContext,
					"com.baidu.duersdk.nlp.NlpImpl",
					"com.baidu.duersdk.nlp.NullNlpImpl");
		} catch (Exception e) {
			AppLogger.e(TAG, "getmNlpImpl", e.getCause());
			e.printStackTrace();
		}
		return null;
	}

	private SysInfoInterface getmSysInfoImpl() {

		try {
			// Both class names passed here are the same Null-prefixed one, as in the status event,
			// location and third-static getters.
			return (SysInfoInterface) platFormManager.getSDK(mContext,
					"com.baidu.duersdk.sysinfo.NullSysInfoImpl",
					"com.baidu.duersdk.sysinfo.NullSysInfoImpl");
		} catch (Exception e) {
			AppLogger.e(TAG, "getmSysInfoImpl", e.getCause());
			e.printStackTrace();
		}
		return null;
	}

	private StatusEventInterface getmStatusEventImpl() {

		try {
			return (StatusEventInterface) platFormManager.getSDK(mContext,
					"com.baidu.duersdk.statusevent.NullStatusEventImpl",
					"com.baidu.duersdk.statusevent.NullStatusEventImpl");
		} catch (Exception e) {
			AppLogger.e(TAG, "getmStatusEventImpl", e.getCause());
			e.printStackTrace();
		}
		return null;
	}

	private LocationInterface getmLocationImpl() {

		try {
			return (LocationInterface) platFormManager.getSDK(mContext,
					"com.baidu.duersdk.location.NullLocationImpl",
					"com.baidu.duersdk.location.NullLocationImpl");
		} catch (Exception e) {
			AppLogger.e(TAG, "getmLocationImpl", e.getCause());
			e.printStackTrace();
		}
		return null;
	}

	private TTSInterface getmTTSImpl() {
		try {
			return (TTSInterface) platFormManager.getSDK(mContext,
					"com.baidu.duersdk.tts.TTSImpl",
					"com.baidu.duersdk.tts.NullTTSImpl");
		} catch (Exception e) {
			AppLogger.e(TAG, "getmTTSImpl", e.getCause());
			e.printStackTrace();
		}
		return null;
	}

	private TVInterface getmTVImpl() {
		try {
			return (TVInterface) platFormManager.getSDK(mContext,
					"com.baidu.duersdk.tv.TVImpl",
					"com.baidu.duersdk.tv.NullTVImpl");
		} catch (Exception e) {
			AppLogger.e(TAG, "getmTVImpl", e.getCause());
			e.printStackTrace();
		}
		return null;
	}

	private VoiceInterface getmVoiceImpl() {

		try {
			return (VoiceInterface) platFormManager.getSDK(mContext,
					"com.baidu.duersdk.voice.VoiceImpl",
					"com.baidu.duersdk.voice.NullVoiceImpl");
		} catch (Exception e) {
			AppLogger.e(TAG, "getmVoiceImpl", e.getCause());
			e.printStackTrace();
		}
		return null;

	}

	/**
	 * Looks up the same two class names as getmSdkConfigImpl, so getConst and getSdkConfig differ
	 * only in which of these two methods they call.
	 */
	private SdkConfigInterface getmSdkConstImpl() {

		try {
			return (SdkConfigInterface) platFormManager.getSDK(mContext,
					"com.baidu.duersdk.sdkconfig.SdkConfigImpl",
					"com.baidu.duersdk.sdkconfig.NullSdkConfigImpl");
		} catch (Exception e) {
			AppLogger.e(TAG, "getmSdkConstImpl", e.getCause());
			e.printStackTrace();
		}
		return null;
	}

	private GraphInterface getmGraphImpl() {

		try {
			return (GraphInterface) platFormManager.getSDK(mContext,
					"com.baidu.duersdk.graph.GraphImpl",
					"com.baidu.duersdk.graph.NullGraphImpl");
		} catch (Exception e) {
			AppLogger.e(TAG, "getmGraphImpl", e.getCause());
			e.printStackTrace();
		}
		return null;
	}

	private SpecAbilityInterface getmSpecAbilityImpl() {

		try {
			return (SpecAbilityInterface) platFormManager.getSDK(mContext,
					"com.baidu.duersdk.specability.SpecAbilityImpl",
					"com.baidu.duersdk.specability.NullSpecAbilityImpl");
		} catch (Exception e) {
			AppLogger.e(TAG, "getmSpecAbilityImpl", e.getCause());
			e.printStackTrace();
		}
		return null;
	}

	private SdkConfigInterface getmSdkConfigImpl() {

		try {
			return (SdkConfigInterface) platFormManager.getSDK(mContext,
					"com.baidu.duersdk.sdkconfig.SdkConfigImpl",
					"com.baidu.duersdk.sdkconfig.NullSdkConfigImpl");
		} catch (Exception e) {
			AppLogger.e(TAG, "getmSdkConfigImpl", e.getCause());
			e.printStackTrace();
		}
		return null;
	}

	private IMInterface getmImImpl() {
		try {
			return (IMInterface) platFormManager.getSDK(mContext,
					"com.baidu.duersdk.im.IMImpl",
					"com.baidu.duersdk.im.NullIMImpl");
		} catch (Exception e) {
			AppLogger.e(TAG, "getmImImpl", e.getCause());
			e.printStackTrace();
		}
		return null;
	}

	private ShareInterface getmShareImpl() {

		try {
			return (ShareInterface) platFormManager.getSDK(mContext,
					"com.baidu.duersdk.share.ShareImpl",
					"com.baidu.duersdk.share.NullShareImpl");
		} catch (Exception e) {
			AppLogger.e(TAG, "getmShareImpl", e.getCause());
			e.printStackTrace();
		}
		return null;
	}

	private OpenSchemeInterface getmOpenSchemeImpl() {

		try {
			return (OpenSchemeInterface) platFormManager.getSDK(mContext, "com.baidu.duersdk.openscheme.OpenSchemeImpl", "com.baidu.duersdk.openscheme.NullOpenSchemeImpl");
		} catch (Exception e) {
			AppLogger.e(TAG, "getmOpenSchemeImpl", e.getCause());
			e.printStackTrace();
		}
		return null;
	}
	
	private DealExceptionInterface getDealExceptionImpl() {

		try {
			return (DealExceptionInterface) platFormManager.getSDK(mContext, "com.baidu.duersdk.exception.DealExceptionImpl", "com.baidu.duersdk.exception.NullDealExceptionImpl");
		} catch (Exception e) {
			AppLogger.e(TAG, "getDealExceptionImpl", e.getCause());
			e.printStackTrace();
		}
		return null;
	}

	private UIInterface getUIImpl() {

		try {
			return (UIInterface) platFormManager.getSDK(mContext,
					"com.baidu.duersdk.ui.UIImpl",
					"com.baidu.duersdk.ui.NullUIImpl");
		} catch (Exception e) {
			AppLogger.e(TAG, "getUIImpl", e.getCause());
			e.printStackTrace();
		}
		return null;
	}

	private UIResourceInterface getResImpl() {

		try {
			return (UIResourceInterface) platFormManager.getSDK(mContext,
					"com.baidu.duersdk.resource.GetResImpl",
					"com.baidu.duersdk.resource.NullGetResImpl");
		} catch (Exception e) {
			AppLogger.e(TAG, "getResImpl", e.getCause());
			e.printStackTrace();
		}
		return null;
	}

	private UploadInterface getmUploadImpl() {

		try {
			return (UploadInterface) platFormManager.getSDK(mContext,
					"com.baidu.duersdk.upload.UploadImpl",
					"com.baidu.duersdk.upload.NullUploadImpl");
		} catch (Exception e) {
			AppLogger.e(TAG, "getUploadImpl", e.getCause());
			e.printStackTrace();
		}
		
		return null;

	}

	private ThirdStaticInterface getThirdStaticImpl() {

		try {
			return (ThirdStaticInterface) platFormManager.getSDK(mContext,
					"com.baidu.duersdk.thirdstatic.NullThirdStaticImpl",
					"com.baidu.duersdk.thirdstatic.NullThirdStaticImpl");
		} catch (Exception e) {
			AppLogger.e(TAG, "getThirdPlatImpl", e.getCause());
			e.printStackTrace();
		}
		return null;

	}

	private OfflinemsgInterface getOfflinemsgImpl() {

		try {
			return (OfflinemsgInterface) platFormManager.getSDK(mContext,
					"com.baidu.duersdk.offlinemsg.OfflinemsgImpl",
					"com.baidu.duersdk.offlinemsg.NullOfflinemsgImpl");
		} catch (Exception e) {
			AppLogger.e(TAG, "getOfflinemsgImpl", e.getCause());
			e.printStackTrace();
		}
		return null;

	}

	/**
	 * Static accessors reach the same private lookups through the singleton, so callers need no
	 * instance; each may return null.
	 */
	public static SdkConfigInterface getConst() {

		return getInstance().getmSdkConstImpl();
	}

	public static SpecAbilityInterface getSpecAbility() {

		return getInstance().getmSpecAbilityImpl();
	}

	public static SdkConfigInterface getSdkConfig() {

		return getInstance().getmSdkConfigImpl();
	}

	public static LoginInterface getLogin() {

		return getInstance().getmLoginImpl();
	}

	public static LocationInterface getLocation() {

		return getInstance().getmLocationImpl();
	}

	/**
	 * Also backs the instance method getLongConnectService.
	 */
	public static LongConnectInterface getLongConnect() {

		return getInstance().getmLongConnectImpl();
	}

	public static TVInterface getTV() {

		return getInstance().getmTVImpl();
	}

	public static TTSInterface getTTS() {

		return getInstance().getmTTSImpl();
	}

	private LongConnectInterface getmLongConnectImpl() {

		try {
			return (LongConnectInterface) platFormManager.getSDK(mContext,
					"com.baidu.duersdk.longconnect.LongConnectImpl",
					"com.baidu.duersdk.longconnect.NullLongConnectImpl");
		} catch (Exception e) {
			AppLogger.e(TAG, "getmLongConnectImpl", e.getCause());
			e.printStackTrace();
		}
		return null;

	}

	public static VoiceInterface getVoice() {

		return getInstance().getmVoiceImpl();
	}

	public static IMInterface getIM() {

		return getInstance().getmImImpl();
	}

	public static ShareInterface getShare() {

		return getInstance().getmShareImpl();
	}
	public static OpenSchemeInterface getOpenScheme() {

		return getInstance().getmOpenSchemeImpl();
	}
	public static DealExceptionInterface getDealExp() {

		return getInstance().getDealExceptionImpl();
	}
	public static ThirdStaticInterface getThirdStatic() {

		return getInstance().getThirdStaticImpl();
	}
	public static OfflinemsgInterface getOfflinemsg() {

		return getInstance().getOfflinemsgImpl();
	}

	/**
	 * Like the other static accessors, this returns null when the lookup throws, so callers must
	 * check the result before use.
	 */
	public static UIResourceInterface getRes(){
		return getInstance().getResImpl();
	}
}
