/*
 * Sends a once-per-day heartbeat GET and fetches the delivery strategy, both on one background
 * thread so the queued tasks never overlap. deliverHeartBeat compares a stored date-plus-version
 * flag with today's value and, when they differ, calls deliverWithRetry and stores the flag on
 * success. updateHeartBeatInfo builds the strategy URL and calls sendGetRequest, which for URLs on
 * the strategy base reads the body into parseStrateInfo. That method stores a newer strategy,
 * re-arms the fetch alarm, reschedules heartbeat alarms and broadcasts a start signal. Shared
 * state lives in HeartConfig and AlarmManagerHelper.
 */
package org.velreren.android.corejar.deliver.heartbeat;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Random;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import org.json.JSONObject;
import org.velreren.android.corejar.QYVideoLib;
import logging.DebugLog;
import org.velreren.android.corejar.utils.AppChecker;
import com.velreren.video.child.utils.NetworkUtils;

public class HeartBeatTask {

	/**
	 * sendGetRequest tells a strategy request from a heartbeat by startsWith on this prefix, so
	 * the update URL must begin with it exactly.
	 */
	private static final String UPDATE_BASE_URL = "http://iface.example/control/1.0/qosconfig?";
	private static final String DELIVER_BASE_URL = "http://log.example/hb.do?";
	private static final String TAG = "heart";
	
	/**
	 * 投放时候，设置请求重复次数
	 */
	private static final int RETRY_TIME = 3;
	
	private static final String EQUALS = "=";
	
	private static final String AND = "&";
	
	/**
	 * 将获取策略，投递策略时间设置成为20秒
	 */
	private static final int TIMEOUT = 20 * 1000;
	
	/**
	 * 只创造一个线程去执行心跳投放任务,避免，用多个线程去执行，去执行重复
	 */
	private static Executor mExecutor = Executors.newSingleThreadExecutor();
	Context mContext;
	
	private static HeartBeatTask _instance = null;
	
	public static HeartBeatTask getInstance(Context context) {
		if (_instance == null) {
			_instance = new HeartBeatTask(context);
		}
		return _instance;
	}
	
	private HeartBeatTask(Context context) {
			mContext = context;
	}
	  
	/**
	 * 保证一天只投放一次，在投放之前，判断一下日期是否有在投放，如果在投放过了，就不再投放
	 */
	public void deliverHeartBeat() {
		// Runs on the shared single thread, so a delivery queued behind a strategy fetch waits for
		// it to finish.
		mExecutor.execute(new Runnable() {
			@Override
			public void run() {
				//从本地判断现在的时间是否有在投递
				String deliverFlags = HeartConfig.getInstance(mContext).getStringValue(HeartConfig.HEART_BEAT_DELIVER);
				// The flag is today's yyyyMMdd followed by the client version; a second call the
				// same day is skipped, while a new day or a changed version allows another
				// delivery.
				if (!TextUtils.isEmpty(deliverFlags) && deliverFlags.equals(combinDateAndClientVersion())) {
					//今天已经投递过，不用投放
						DebugLog.log(TAG, "今天已经投递过，不用再次投递");
				} else {
					//今天还没有投递
					if (deliverWithRetry()) {
						//投递成功，保存，以供记录
						HeartConfig.getInstance(mContext).putStringValue(HeartConfig.HEART_BEAT_DELIVER, combinDateAndClientVersion());
						// Written only after a 200 response; a failure leaves the flag unchanged
						// so a later alarm can try again the same day.
						DebugLog.log(TAG, "心跳投递成功，投递标识已经保存");
					} else {
						//投递失败
						DebugLog.log(TAG, "心跳投递失败");
					}
				}
			}
		});
		
	}
	
	
	/**
	 * 更新心跳投放信息，向服务器获取投放策略
	 */
	public void updateHeartBeatInfo() {
			// On a 200 response, parsing, rescheduling and the start broadcast all happen inside
			// sendGetRequest through parseStrateInfo.
			mExecutor.execute(new Runnable() {
				@Override
				public void run() {
					try {
						// An exception or a non-200 response reaches the fallback below.
						if (!sendGetRequest(contructUpdateInfo())) {
							throw new IOException("strategy request did not return 200");
						}
					} catch (Exception e) {
						//如果获取投放策略失败，则按照当前策略投放
						//所以需要发送一个广播，继续app
						Intent i = new Intent("com.velreren.startapp");
						mContext.sendBroadcast(i);
						DebugLog.log("heart", "updateHeartBeatInfo fail and send a default broadcast");
						
						//以当前已经设置的投放策略重新设置pendingintent
						AlarmManagerHelper.getInstance(mContext).setAlarm();
						
						if (DebugLog.isDebug()) {
							e.printStackTrace();
						}
					}
				}
			});
	}
	
	
	/**
	 * 投递心跳，出现异常时最多重试RETRY_TIME次
	 */
	final boolean deliverWithRetry() {
		boolean result = false;
		String deliverUrl = contructDeliverInfo();
		//创建投放次数计数器
		int deliverCount = 0;
		// Only an exception leads to another attempt: a completed request breaks out at once, so a
		// non-200 status returns false without retrying. With RETRY_TIME 3 there are at most two
		// sleeps of 1 to 5000 ms between attempts.
		while(deliverCount < RETRY_TIME) {
			deliverCount ++;
			try {
				DebugLog.log("heart", "[" + deliverCount + "]>>发送get请求url>>>" + deliverUrl);
				result = sendGetRequest(deliverUrl);
				break;
			} catch (Exception e) {
				DebugLog.log("heart", "pingback异常  = " + e.getMessage());
				if (deliverCount < RETRY_TIME) {
					// 容错处理 [1 .. 5000] 毫秒后再重试
					try {
						Random random = new Random();
						int delayTime = random.nextInt(5000) + 1;
						DebugLog.log("heart", "第" + deliverCount + "次投递失败," + delayTime + "  ms后重新开始投递");
						Thread.sleep(delayTime);
					} catch (InterruptedException e1) {
						// An interrupt only ends the wait early; the loop still goes on to the
						// next attempt.
						e1.printStackTrace();
					}
				} else {
					DebugLog.log("heart", "pingback重传失败");
				}
			}
		}
		return result;
	}
	
	/**
	 * get请求方法，返回服务器是否返回200
	 */
	final boolean sendGetRequest(String requestUrl) throws IOException{
        // Parameter values are encoded when the URL is built; any remaining spaces are escaped
        // here.
        requestUrl = requestUrl.replace(" ", "%20");
        
        // Returns true exactly for status 200; IOExceptions from connecting or reading propagate
        // after finally disconnects.
        boolean result = false;
		HttpURLConnection conn = null;
		try {
			// 获得conn
			conn = (HttpURLConnection) new URL(requestUrl).openConnection();

			conn.setDoInput(true);

			/**
			 * 设置要发送请求的方法 
			 */
			conn.setRequestMethod("GET");

			conn.setRequestProperty("Charset","UTF-8"); 

			/**超时时间*/
			conn.setConnectTimeout(TIMEOUT);
			// Connect and read are each capped at TIMEOUT, 20 s, so a stalled server ends in an
			// exception rather than a hang.
			conn.setReadTimeout(TIMEOUT);
			
			/**
			 * 200表示服务器返回状态为还可以 
			 */
			if (conn.getResponseCode() == 200) {
				// Set before the body is read; a read failure still throws out of the method, so
				// callers never see this true.
				result = true;
				//如果是投递策略请求,获取结果并且，保存，发送广播
				if(requestUrl.startsWith(UPDATE_BASE_URL)){
					//先记录获取策略的时间
					HeartConfig.getInstance(mContext).putStringValue(HeartConfig.STRATEGY_UPDATE_TIME, "" + System.currentTimeMillis());
					
					//成功获取投放策略，再进行分析
					InputStream is = conn.getInputStream();
					ByteArrayOutputStream bos = new ByteArrayOutputStream();
					byte[] buffer = new byte[1024 * 2];
					int count = -1;
					while ((count = is.read(buffer)) != -1) {
						// All bytes are collected first and decoded once with the default charset.
						bos.write(buffer, 0, count);
					}
					String strategyInfo = bos.toString();
					// parseStrateInfo catches its own parsing errors, so a malformed body still
					// counts as a successful request.
					parseStrateInfo(strategyInfo);
					//最后，关闭流
					is.close();
				}	
			}
		} finally {
			// Disconnect errors are only printed, so they cannot replace the result or an
			// exception already in flight.
			if (conn != null) {
				try {
					conn.disconnect();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return result;
	}

	/**
     * 构造投放信息
     */
    private String contructDeliverInfo() {
    	
		// LinkedHashMap keeps the parameters in insertion order in the URL. Values are appended
		// URL-encoded.
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		
		//投放类型，7为心跳投放
		params.put("t", "7");
		//设备号
		params.put("qyid", QYVideoLib.getQiyiId());
		//产品号
		params.put("p", AppChecker.getPlatformId());
		//机器类型
		params.put("k",QYVideoLib.param_mkey_phone);
		//客户端版本
		params.put("v", QYVideoLib.getClientVersion(mContext));
		//操作系统版本
		params.put("ov", AppChecker.getOsVersion());
		//机器类型
		params.put("ua", AppChecker.getDeviceModel());
		//用户pid
		params.put("ppid", QYVideoLib.getUserInfo().getLoginResponse()==null ? "" : QYVideoLib.getUserInfo().getLoginResponse().getUserId());
		//网络类型
		params.put("net", "" + NetworkUtils.getNetworkType(mContext));
		// Each pair is appended as key=value&, then the last & is deleted; encoded values contain
		// no &, so lastIndexOf finds the trailing separator.
		StringBuilder builder = new StringBuilder(DELIVER_BASE_URL);
		for (String key:params.keySet()) {
			builder.append(key).append(EQUALS).append(encodeValue(params.get(key))).append(AND);
		}
		builder.deleteCharAt(builder.lastIndexOf(AND));
		DebugLog.log(TAG, "deliverinfo-->" + builder.toString());
		return builder.toString();
    }
    
    /**
     * 构造更新信息,然后请求服务器获取策略
     */
    final String contructUpdateInfo() {
    	LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
    	//机器类型
    	params.put("key",QYVideoLib.param_mkey_phone);
    	//客户端版本
    	params.put("version", QYVideoLib.getClientVersion(mContext));
    	//操作系统
    	params.put("os", AppChecker.getOsVersion());
    	//机器类型
    	params.put("ua", AppChecker.getDeviceModel());
    	//设备号
    	params.put("qyid", QYVideoLib.getQiyiId());
    	//是否是pps
    	params.put("pps", AppChecker.getPackageName(mContext).equals("tv.pps.mobile") ? "1" : "0");
    	StringBuilder builder = new StringBuilder(UPDATE_BASE_URL);
		for (String key:params.keySet()) {
			builder.append(key).append(EQUALS).append(encodeValue(params.get(key))).append(AND);
		}
		builder.deleteCharAt(builder.lastIndexOf(AND));
		DebugLog.log(TAG, "updateInfo-->" + builder.toString());
		return builder.toString();
    }
	
	
	/**
	 * URLEncoder turns a space into +; swapping + for %20 gives %20 spaces, while a literal + is
	 * already %2B and untouched. A null value is sent as the text null through String.valueOf.
	 */
	private static String encodeValue(String value) {
		try {
			return URLEncoder.encode(String.valueOf(value), "UTF-8").replace("+", "%20");
		} catch (UnsupportedEncodingException e) {
			return String.valueOf(value);
		}
	}

	/**
	 * 获取当前日期，格式为yyyyMMdd
	 */
	public String getNowDate() {
		Calendar calendar = Calendar.getInstance();
		Date nowDate = calendar.getTime();
		return new SimpleDateFormat("yyyyMMdd").format(nowDate);
	}

	/**
	 * 获取当前时间和客户端版本号的组合
	 */
	public String combinDateAndClientVersion() {
		String date = getNowDate();
		//先去空格，在拼接
		String version = QYVideoLib.getClientVersion(mContext).trim();
		// Example: eight date digits followed directly by a version such as 8.1, with no separator
		// between them.
		String result = date.trim() + version.trim();
		DebugLog.log(TAG, "combindResult-->" + result);
		return result;
	}

	/**
	 * 分析服务器返回的投放策略
	 * @param result
	 */
	private void parseStrateInfo(String result) {
		DebugLog.log(TAG, "strategy_info-->" + result);
		 // The lookup key is a prefix chosen by package name, an underscore and the platform id.
		 String clientPackageName = AppChecker.getPackageName(mContext).equals("tv.pps.mobile") ? "pps" : "qiyi";
		 String productNum = AppChecker.getPlatformId();
		 //获得返回结果的key
		 String key = clientPackageName + "_" + productNum;
		// An empty body changes nothing: no strategy, broadcast or alarm; any other body ends with
		// heartbeat alarms rebuilt from the strategy then stored.
		if (!TextUtils.isEmpty(result)) {
			try {
				JSONObject jsonObject = new JSONObject(result);
				// A missing response object makes the chained call throw NullPointerException,
				// which lands in the catch and stores the default strategy.
				JSONObject resultObject = jsonObject.optJSONObject("response").optJSONObject(key);
				if (resultObject != null) {
					long tm = resultObject.optLong("tm");
					String sw = resultObject.optString("sw");
					String wl = resultObject.optString("app_wl");
					String bl = resultObject.optString("app_bl");
					String times = resultObject.optString("times");
					long freshTime = resultObject.optLong("fresh");
					// Missing fields read as 0 or an empty string; empty times fall back to
					// defaults inside Strategy, while a non-numeric time entry throws here and
					// reaches the catch.
					Strategy promotingStrategy = new Strategy(tm, times, wl, bl, sw, freshTime);

					// tm works as a version: only a strictly larger tm replaces the stored
					// strategy, yet the fetch alarm is re-armed either way from the stored fresh
					// value.
					Strategy currentStrategy = HeartConfig.getInstance(mContext).getStrategy();

					//服务器返回的策略比本地已经存在的策略新时，才设置最新的策略
					if (promotingStrategy.tm > currentStrategy.tm) {
						//设置最新的投放策略
						HeartConfig.getInstance(mContext).setStrategy(promotingStrategy);
						DebugLog.log("heart", "策略数据跟新成功，重新设置获取策略定时器");
					}
					//设置下一次更新投放策略的时间
					AlarmManagerHelper.getInstance(mContext).setStrategyAlarm();
					//无论成功还是失败，都会发出一个广播，指示app继续进行
					Intent intent = new Intent("com.velreren.startapp");
					mContext.sendBroadcast(intent);
					DebugLog.log("heart", "parseStrateInfo success and send a broadcast");
				} else {
					// No entry for this client key: the strategy is kept and only the start signal
					// is sent; the fetch alarm is not re-armed.
					Intent intent = new Intent("com.velreren.startapp");
					mContext.sendBroadcast(intent);
					DebugLog.log("heart", "parseStrateInfo fail2 and send a broadcast");
				}
			} catch (Exception e) {
				//分析策略失败后，要进行设置为默认的策略，而不是空的策略
				HeartConfig.getInstance(mContext).setStrategy(new Strategy());
				//通知继续app
				Intent intent = new Intent("com.velreren.startapp");
				mContext.sendBroadcast(intent);
				DebugLog.log("heart", "parseStrateInfo fail and send a default broadcast");
			}
			//按当前的投放策略重新设置心跳闹钟
			AlarmManagerHelper.getInstance(mContext).setAlarm();
		}
	}
}
