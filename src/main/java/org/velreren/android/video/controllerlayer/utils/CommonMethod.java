/*
 * Drives the app's startup init request and a set of related helpers, all through static state.
 * requestInitInfo reads push IDs and the crash flag, applies a two-minute throttle, and stops
 * early when no network is available. Otherwise it builds an InitRequest and sends it, either
 * through a PopupCallback task or straight through the private overload, which fills in the login
 * cookie, screen mode and other fields. Callers get told about a finished init through a one-shot
 * Handler, which is cleared after a single message. The class also holds helpers for boot ad
 * images, broadcasts, error-code updates, a QoS report sent once, and read-record tips.
 */
package org.velreren.android.video.controllerlayer.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import cn.com.iresearch.mvideotracker.IRVideo;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import org.velreren.android.corejar.QYVideoLib;
import org.velreren.android.corejar.common.URLConstants;
import logging.DebugLog;
import org.velreren.android.corejar.deliver.MessageDelivery;
import org.velreren.android.corejar.deliver.bean.DeliverQosStatistics;
import org.velreren.android.corejar.factory.SharedPreferencesFactory;
import org.velreren.android.corejar.model.ErrorCodeInfoReturn;
import org.velreren.android.corejar.model.UserInfo$USER_STATUS;
import org.velreren.android.corejar.model.SearchTimeoutTask;
import org.velreren.android.corejar.model.GuideListener;
import org.velreren.android.corejar.thread.ImageDownloadTask;
import org.velreren.android.corejar.utils.ContactsIconTextWatcher;
import org.velreren.android.corejar.utils.AppChecker;
import org.velreren.android.corejar.utils.ErrorCodeManager;
import org.velreren.android.corejar.utils.ResultCallback;
import org.velreren.android.coreplayer.utils.HelpFunction;
import org.velreren.android.video.controllerlayer.ALipayController;
import org.velreren.android.video.controllerlayer.UserInfoController;
import org.velreren.android.video.controllerlayer.ad.AdsClient;
import org.velreren.basecore.http.HttpManager;
import org.velreren.basecore.http.ContactsFocusListener;
import com.velreren.video.child.utils.NetworkUtils;
import org.velreren.basecore.utils.StringUtils2;

/**
 * 类描述：首页数据控制
 * @deprecated
 */
@Deprecated
public class CommonMethod
{
	public static final String TAG="CommonMethod";
	public static final int UPDATA_MY_MAIN_NAVI_REDBOLL = 2;// 更新我的/tab红点
	public static final int MESSAGE_INITAPP_SUCCESS = 200;
	public static final int MESSAGE_INITAPP_FAIL = 201;
	public static final int MESSAGE_UPDATE_CATEGORY_OVER = 202;

	/**
	 * Holds the one-shot receiver for init messages; sendInitDataMessage clears it after one
	 * message.
	 */
	private static Handler mInitDataHandler = null;
	private static Handler mUpdateTabHandler = null;

	private static boolean shouldSendMsgAgain = false;

	public static boolean minitLoginOver = false;
	public static boolean AdFlag = false;

	public static boolean isGetP2PSwitch = false;

	/**
	 * Holds the time of the last accepted throttled request in milliseconds. Starting at 0 means
	 * the first call always passes the two-minute check.
	 */
	public static float initLoginTime = 0.0F;

	public static final String READ_RECORD_TIPS_ENABLE = "READ_RECORD_TIPS_ENABLE";

	/**
	 * 请求初始化接口
	 * @param callback 回调接口
	 * @param args args[0]为Integer类型标记，args[1]为字符串参数，args[3]为Boolean广告标记
	 */
	@Deprecated
	public static synchronized void requestInitInfo(InitCallback callback, Object... args)
	{
		String BaiduPushUserID = SharedPreferencesFactory.getBaiduPushUserID(QYVideoLib.s_globalContext, "");
		String pushId = "";
		String isCrashFlag = "";
		int network = 0;
		String xiaomiPushId = SharedPreferencesFactory.getXiaoMiPushUserID(QYVideoLib.s_globalContext, "");
		
		if (!StringUtils2.isEmpty(args))
		{
			if (args[0] instanceof Integer)
			{
				// 两分钟内不重复请求
				if((System.currentTimeMillis() - initLoginTime) < 120000){
					return;
				}else{
					initLoginTime = System.currentTimeMillis();
				}
				network = (Integer) args[0];
				switch (network)
				{
					// Cases 0 and 4 fall through into case 6, so all three read the crash flag and
					// reset it to "0". Only 0 and 4 also take the push id. Any other value leaves
					// both empty.
					case 0:
					case 4:
						pushId = QYVideoLib.pushid;
						// 不break，继续读取崩溃标记
					case 6:
						isCrashFlag = SharedPreferencesFactory.getIsCrashFlag(QYVideoLib.s_globalContext,"");
						SharedPreferencesFactory.setIsCrashFlag(QYVideoLib.s_globalContext,"0");
						break;
					default:
						break;
				}
			}
		}

		String qrc = "";
		// The qrc and ad-flag arguments are read only when args is long enough, as
		// StringUtils2.isEmptyArray judges it. AdFlag keeps its old value when args[3] is not a
		// Boolean.
		if (!StringUtils2.isEmptyArray(args, 2) && !StringUtils2.isEmptyStr(args[1].toString()))
		{
			qrc = args[1].toString();
		}

		if (!StringUtils2.isEmptyArray(args, 4) && args[3] instanceof Boolean)
		{
			AdFlag = (Boolean) args[3];
		}
	
		// With no usable network, the device type "2" is saved and the callback is told. No
		// request is sent and startTime is left unchanged.
		if (! (NetworkUtils.getAvailableNetworkInfo(QYVideoLib.s_globalContext) != null))
		{
			QYVideoLib.mInitApp.deviceType = "2";
			SharedPreferencesFactory.setDeviceType(QYVideoLib.s_globalContext, QYVideoLib.mInitApp.deviceType);
			if (callback != null)
			{
				callback.onNetworkUnavailable();
			}
		}
		else
		{
			startTime = System.currentTimeMillis();
			InitRequest initRequest = new InitRequest(pushId, isCrashFlag, network, qrc, "", BaiduPushUserID, xiaomiPushId, callback);
			
			int count = SharedPreferencesFactory.get(QYVideoLib.s_globalContext, "KEY_FOR_UPLOAD_NS_COUNT", 0);
			// The stored upload count decides the path. Below 5 the request goes through
			// PopupCallback, which is given the count. From 5 on it is sent straight away. On API
			// 11 and above the task runs on a new single-thread executor instead of execute().
			if (count < 5)
			{// 上传次数少于5次时先经异步任务处理
				PopupCallback uson = new PopupCallback(count);
				if (Build.VERSION.SDK_INT >= 11)
					uson.executeOnExecutor(Executors.newFixedThreadPool(1), initRequest);
				else
					uson.execute(initRequest);
			}
			else
			{
				requestInitInfo(initRequest);
			}
	}	
}
	
	private static void requestInitInfo(final InitRequest initRequest)
	{
		DebugLog.log(TAG, "onPostExecute: " + initRequest.pushId);
		// The arid is sent only until the preference flag is set. The flag is set even when
		// encoding throws, so a failed attempt is never repeated.
		if (!SharedPreferencesFactory.get(QYVideoLib.s_globalContext, "KEY_FOR_UPLOAD_ARID", false))
		{
			try
			{
				initRequest.arid = URLEncoder.encode(IRVideo.getInstance(QYVideoLib.s_globalContext).getUid(), "utf-8");
			}
			catch(Throwable e)
			{
				DebugLog.logException(TAG, "exception when encode arid", e);
			}
			SharedPreferencesFactory.set(QYVideoLib.s_globalContext, "KEY_FOR_UPLOAD_ARID", true);
		}
		
		initRequest.sid = QYVideoLib.getSid();

		String request_cookie_qencry = "";
		// The qencry cookie is sent only for a normal (non-Alipay) login that has a non-empty
		// cookie. In every other case it stays "".
		if (ALipayController.isAlipayLogin)
		{
		}
		else
		{
			if (UserInfoController.isLogin(null))
			{
				if (QYVideoLib.getUserInfo().getLoginResponse() != null && !StringUtils2.isEmptyStr(QYVideoLib.getUserInfo().getLoginResponse().cookie_qencry))
				{
					request_cookie_qencry = QYVideoLib.getUserInfo().getLoginResponse().cookie_qencry;
				}
			}
		}
		
		String multipleScreen = "0";
		if (ContactsIconTextWatcher.isMultipleScreen(QYVideoLib.s_globalContext))
		{
			multipleScreen = "1";
		} else
		{
			multipleScreen = "0";
		}
		// The user status is sent as the ordinal of LOGIN or LOGOUT. The account name is sent only
		// for a non-Alipay login.
		ContactsFocusListener httpRequest = InitRequestFactory.createInitRequest(QYVideoLib.s_globalContext, initRequest.networkType,
				UserInfoController.isLogin(null) ? UserInfo$USER_STATUS.LOGIN.ordinal() : UserInfo$USER_STATUS.LOGOUT.ordinal(), "",
				initRequest.area, StringUtils2.toStr(getHWDecodeTypeUseNative()),
				UserInfoController.isLogin(null) && !ALipayController.isAlipayLogin ? QYVideoLib.getUserInfo().getUserAccount() : "", "", request_cookie_qencry,
				initRequest.crashFlag, initRequest.baiduPushId, initRequest.xiaomiPushId, initRequest.qrc, initRequest.pushId, initRequest.arid, initRequest.sid, multipleScreen);
		
		GuideListener parser = new GuideListener();
		parser.init(QYVideoLib.s_globalContext);
		httpRequest.setIParse(parser);
		httpRequest.setContext(QYVideoLib.s_globalContext);
		// The request gets one retry with a 1000 ms setting and 5000 ms timeouts. DongleAdapter
		// receives the InitRequest so the response can be matched to it.
		httpRequest.setMaxRetriesAndTimeout(1, 1000);
		httpRequest.setTimeout(5000, 5000);
		HttpManager.getInstance().sendRequest(httpRequest, new DongleAdapter(initRequest));
	}

	static void updateErrorInfo(Context context, long updateTime, ResultCallback<ErrorCodeInfoReturn> callback)
	{
		DebugLog.e(ErrorCodeManager.class.getSimpleName(), "updateErrorInfo, start: ");
		// Queues the request instead of sending it at once, adding the fixed parameter
		// content=doc_concurrent.
		HttpManager.getInstance().addRequest(new ErrorInfoRequest(context, URLConstants.getErrorCodeUrl(), new SearchTimeoutTask(),
				ErrorCodeInfoReturn.class, context, updateTime, callback).addParam("content", "doc_concurrent"));
	}

	public static void initErrorCodeInterface(Context context)
	{
		// Registers an updater so ErrorCodeManager can ask for fresh error codes through this
		// class.
		ErrorCodeManager.setUpdater(new ErrorCodeUpdater(context));
	}

	public static void requestInitInfo(Object... args)
	{
		// Convenience form with no callback, so a missing network goes unreported.
		requestInitInfo(null, args);
	}

	public static boolean getInitAppSuccess()
	{
		return sInitAppSuccess;
	}

	public static Handler getInitDataHandler()
	{
		return mInitDataHandler;
	}

	public static void setInitDataHandler(Handler mInitDataHandler)
	{
		CommonMethod.mInitDataHandler = mInitDataHandler;
		// If init has already succeeded (code 0), a handler that registers late gets the success
		// message right away. That message also clears it again.
		if (QYVideoLib.mInitApp != null && QYVideoLib.mInitApp.code == 0)
		{
			sendInitDataMessage(MESSAGE_INITAPP_SUCCESS);
		}
	}

	static void sendInitDataMessage(int msg)
	{
		// Each handler receives at most one message. After it is sent the handler is released, and
		// later messages are dropped until a new one is set.
		if (getInitDataHandler() != null)
		{
			Message message = new Message();
			message.what = msg;
			getInitDataHandler().sendMessage(message);
			releaseInitDataHandler();
		}
	}

	private static void releaseInitDataHandler()
	{
		mInitDataHandler = null;
	}

	public static String getHWDecodeTypeUseNative()
	{
		return HelpFunction.getHWDecodeTypeUseNative();
	}

	public static void saveBootImages()
	{
		// Assumes QYVideoLib.mInitApp is non-null. Only boot ad images that are not already in the
		// image cache are downloaded, each by its own ImageDownloadTask.
		if (!StringUtils2.isEmptyStr(QYVideoLib.mInitApp.bootAdsJson))
		{
			List<Map<String, String>> advList = AdsClient.getInstance().parseAdList(QYVideoLib.mInitApp.bootAdsJson);
			if (StringUtils2.isEmptyList(advList, 1))
			{
				return;
			}

			for (String url : getUniqueUrls(advList))
			{
				// Empty or null URLs can reach this point, because isHave never treats them as
				// duplicates, so they are skipped here.
				if (!TextUtils.isEmpty(url))
				{
					Bitmap tempBitmap = (Bitmap) QYVideoLib.mImageCacheManager.getBitmapFromCache(url);
					if (tempBitmap == null)
					{
						new ImageDownloadTask(QYVideoLib.s_globalContext, null, null, null,
								false, true).execute(url, 0);
					}
				}
			}
		}
	}

	/**
	 * Collects each entry's portraitUrl in first-seen order without duplicates. For example, [a,
	 * b, a] gives [a, b]. A null list or empty list gives an empty result. Each check scans the
	 * whole list, so the cost is quadratic.
	 */
	public static ArrayList<String> getUniqueUrls(List<Map<String, String>> imageList)
	{
		ArrayList<String> uniqueUrls = new ArrayList<String>();
		if (null != imageList && imageList.size() > 0)
		{
			for (Map<String, String> image : imageList)
			{
				DebugLog.log("requestInitInfo" , "" + image.get("portraitUrl"));
				String url = image.get("portraitUrl");
				if (!isHave(uniqueUrls, url))
				{
					uniqueUrls.add(url);
				}
			}
		}
		return uniqueUrls;
	}

	public static boolean isHave(ArrayList<String> urls,String url)
	{
		// Returns false for an empty or null url, or for an empty list, so such urls are always
		// reported as new.
		if (null != urls && urls.size() > 0 && !TextUtils.isEmpty(url) )
		{
			for (String uniqueValue : urls)
			{
				if(uniqueValue.equals(url))
				{
					return true;
				}
			}
		}
		return false;
	}

	private static boolean isMatchingUa()
	{
		String ua = StringUtils2.toStr(AppChecker.getUserAgent());
		if (TextUtils.equals(ua, "") || TextUtils.equals(ua, "") || TextUtils.equals(ua, "")
				|| TextUtils.equals(ua, "") || TextUtils.equals(ua, "") || TextUtils.equals(ua, "")
				|| TextUtils.equals(ua, "") || TextUtils.equals(ua, "") || TextUtils.equals(ua, "") 
				|| TextUtils.equals(ua, "") || TextUtils.equals(ua, "") || TextUtils.equals(ua, "") 
				|| TextUtils.equals(ua, "") || TextUtils.equals(ua, "") || TextUtils.equals(ua, ""))
		{
			return true;
		} else
		{
			return false;
		}
	}
	
	/**
	 * 发送推送切换广播
	 * @param context 上下文
	 * @param pushApp 推送类型
	 */
	static void startPush(Context context, String pushApp)
	{
		Intent intent =new Intent();
		// The broadcast is limited to this app's own package, and the chosen push type goes in the
		// push_app extra.
		intent.setAction("org.velreren.android.video.pushmessage.ACTION_PUSH_CHANGE");
		intent.putExtra("push_app", pushApp);
		intent.setPackage(context.getPackageName());
		context.sendBroadcast(intent);
	}
	
	static void startADDownLoad(Context context)
	{
		Intent intent = new Intent();
		intent.setAction("org.velreren.android.video.pushmessage.ACTION_AD_DOWNLOAD");
		context.sendBroadcast(intent);
	}
	
	public static boolean isVersionChanged()
	{
		// Compares the stored upgrade version with the current client version. When nothing is
		// stored the default "3.0" is used, so any other client version counts as changed.
		return !SharedPreferencesFactory.get(QYVideoLib.s_globalContext, "KEY_VERSION_UPGRADE", "3.0").equals(
				QYVideoLib.getClientVersion(QYVideoLib.s_globalContext));
	}
	
	/**
	 * Makes the QoS search report go out at most once per process.
	 */
	private static boolean isDelivered = false;
	
	static String status = "0";
	
	static void deliverQosSearchStatistics(long wholeStartTime, 
			long wholeRequestTime, long wholeParseTime,
			String target_type) {
	
		// The first call sends type "4"/"8" statistics and resets startTime to 0. Every later call
		// only logs.
		if(isDelivered==false){
			DeliverQosStatistics statistics = new DeliverQosStatistics("4", "8", wholeStartTime,
					wholeRequestTime, wholeParseTime, target_type);
			MessageDelivery.getInstance().deliver(QYVideoLib.s_globalContext, statistics);
			
			startTime = 0L;
			isDelivered = true;
		}else{
			DebugLog.log(TAG,"已经初始化，不投递");
		}	
	}
	
	static long requestTime = 0L;
	static long parseTime = 0L;
	static long startTime = 0L;
	static long totalTime = 0L;
	static boolean sInitAppSuccess = false;
	
	public static void setUpdateTabHandler(Handler handler) {
		mUpdateTabHandler = handler;
		// Replays a red-dot update that was left pending when no tab handler was set. The flag is
		// cleared so it is sent only once.
		if (shouldSendMsgAgain) {
			mUpdateTabHandler.sendEmptyMessage(UPDATA_MY_MAIN_NAVI_REDBOLL);
			shouldSendMsgAgain = false;
		}
	}

	public static void setReadRecordTipsEnable(Context context, boolean isEnable) {
		SharedPreferencesFactory.set(context,
				CommonMethod.READ_RECORD_TIPS_ENABLE, isEnable);
	}

	public static boolean isReadRecordTipsEnable(Context context) {
		// Defaults to true when the preference has never been set.
		return SharedPreferencesFactory.get(
				context, CommonMethod.READ_RECORD_TIPS_ENABLE,true);
	}
}
