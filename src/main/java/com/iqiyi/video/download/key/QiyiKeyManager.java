/*
 * Keeps a server key and server time fresh and uses them to sign request parameters. start
 * schedules a KeyUpdateTimer every 5 seconds; a tick calls requestKey when a refresh is flagged,
 * when no key is held and fewer than 10 tries have failed, or when a held key is 30 minutes old.
 * requestKey stores the key, server time and local fetch time together under the instance lock,
 * and getKey reads them under that lock to combine a 10-minute server-time bucket, the key and the
 * parameter through QiyiCrypto.str2md5. getVipInfo posts a signed request and fills a QiyiVipInfo;
 * stop cancels the timer and clears the shared state.
 */
package com.iqiyi.video.download.key;

import android.content.Context;
import android.text.TextUtils;

import com.iqiyi.passportsdk.model.PassportExBean;
import com.iqiyi.passportsdk.model.UserInfo;
import com.iqiyi.video.download.engine.switcher.BoolSwitcher;
import com.iqiyi.video.download.engine.switcher.ISwitcher;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;
import logging.Logger2;
import org.velreren.basecore.engine.http.HttpClientWrap;
import org.velreren.basecore.engine.http.ResponseBytesHandler;
import org.velreren.video.module.icommunication.ModuleManager;

/**
 * key管理器：定时获取key，并根据key生成防盗链参数。
 */
public class QiyiKeyManager
{
	static final String TAG = QiyiKeyManager.class.getSimpleName();// TAG
	
	/**
	 * Timer period; requests happen only on ticks where run finds one due, so a flagged refresh
	 * waits at most one period.
	 */
	private static final int TIMER_INTERVAL = 5 * 1000;// 定时器间隔
	/**
	 * A held key is re-requested once this long has passed since mLastUpdateTime.
	 */
	private static final int UPDATE_INTERVAL = 30 * 60 * 1000;// 刷新间隔

	/**
	 * Server time in seconds at fetch; it is written with mKey and mAdjustTick only under the
	 * instance lock, in requestKey and stop, so getKey copies a matching triple.
	 */
	private volatile long mTimeStamp;// 服务器时间戳（秒）
	volatile String mKey;// key
	private volatile long mAdjustTick;// 获取时间戳时的系统时间，用于换算当前的服务器时间。

	/**
	 * Non-null from start until stop; getKey, getVipInfo and requestKey return early while it is
	 * null.
	 */
	private volatile KeyUpdateTimer mKeyUpdater;// 密钥更新定时器
	private Timer mTimer;// 定时器

	QiyiKeyManager()
	{

	}

	/**
	 * 获取单例
	 */
	public static QiyiKeyManager getInstance()
	{
		return SingletonHolder.INSTANCE;
	}

	/**
	 * 单例对象静态内部类
	 */
	private static class SingletonHolder
	{
		static final QiyiKeyManager INSTANCE = new QiyiKeyManager();
	}

	/**
	 * 启动key管理器。（定时获取key）
	 */
	public synchronized void start(Context context)
	{
		// Repeated start calls while running do nothing; only the application context is kept for
		// the timer's requests.
		if (context != null && mKeyUpdater == null)
		{
			Logger2.log(TAG, (Object) "启动KeyManager");

			mKeyUpdater = new KeyUpdateTimer(this, context.getApplicationContext());
			mTimer = new Timer();
			// Zero delay makes the first tick, and so the first key request, run at once on the
			// timer thread.
			mTimer.scheduleAtFixedRate(mKeyUpdater, 0, TIMER_INTERVAL);
		}
	}

	/**
	 * 暂停key管理器。（停止获取key）
	 */
	public synchronized void stop()
	{
		if (mKeyUpdater != null)
		{
			Logger2.log(TAG, (Object) "暂停KeyManager");

			// cancel turns the task's switcher off, so a requestKey that reaches its switcher
			// check afterwards returns false without storing a key over the fields cleared below.
			mKeyUpdater.cancel();
			mKeyUpdater = null;

			mTimer.cancel();
			mTimer = null;

			mKey = null;
			mTimeStamp = 0;
			mAdjustTick = 0;
		}
	}

	/**
	 * 获取根据输入参数加密过的key（防盗链）。<br>
	 * key管理器未启动或参数为空时返回null；当前没有key时返回默认key，并马上请求key。
	 * @param param 要加密的参数。
	 * @return 与该参数对应的key。
	 */
	public String getKey(String param)
	{
		if (mKeyUpdater == null)
		{
			return null;
		}
		if (TextUtils.isEmpty(param))
		{
			return null;
		}

		KeyUpdateTimer keyTimer = mKeyUpdater;
		String key_copy;// 复制key和时间戳，避免并发修改。
		long timeStamp_copy;
		long adjustTick_copy;
		// Copied under the same lock requestKey writes with, so the key, timestamp and fetch tick
		// come from the same response.
		synchronized (this)
		{
			key_copy = mKey;
			timeStamp_copy = mTimeStamp;
			adjustTick_copy = mAdjustTick;
		}

		if (TextUtils.isEmpty(key_copy))
		{
			// Flags a refresh for the next tick, while the caller is answered at once with a
			// fallback key.
			keyTimer.tempUpdate();// 有个临时立即更新的机制

			// The fallback bucket is local milliseconds divided by 360000; for example, 7,200,000
			// ms gives "20".
			String timeStampStr = String.valueOf(System.currentTimeMillis() / 600 / 600);
			Logger2.log(TAG, (Object) ("getKey()当前没key，返回默认key，并马上请求.timeStampStr:" + timeStampStr));
			return QiyiCrypto.str2md5(new String[]{timeStampStr, "YOUR_DEFAULT_KEY", param});
		}

		// 根据已有的时间戳和key，以及提供的参数，返回防盗链
		long addTime = (System.currentTimeMillis() - adjustTick_copy) / 1000;// addTime是从获取时间戳起到现在为止的时间差（秒）。
		// Elapsed local seconds since the fetch are added to the server timestamp. For example,
		// timestamp 1,000,000 fetched 125,000 ms ago gives 1,000,125, which /600 turns into
		// "1666", so the result stays the same within each 600-second server-time window.
		long totalTime = timeStamp_copy + addTime;
		String timeStampStr = String.valueOf(totalTime / 600);// 不足10分钟的向下取整
		Logger2.log(TAG, (Object) ("getKey()当前有key，直接返回. addTime:" + addTime + ",totalTime:" + totalTime + ",timeStampStr:" + timeStampStr));
		return QiyiCrypto.str2md5(new String[]{timeStampStr, key_copy, param});
		
	}

	/**
	 * 获取VIP信息
	 */
	public QiyiVipInfo getVipInfo(Context context,String aid, String cid, String vid, String uuid)
	{
		// Returns null when stopped, when any argument is empty or when the request fails; the
		// timer's switcher lets stop interrupt the request.
		if (mKeyUpdater == null)
		{
			return null;
		}
		if (context == null || TextUtils.isEmpty(aid) || TextUtils.isEmpty(cid) || TextUtils.isEmpty(vid) || TextUtils.isEmpty(uuid))
		{
			return null;
		}
		
		KeyUpdateTimer keyTimer = mKeyUpdater;
		
		QiyiVipInfo vipInfo = new QiyiVipInfo();
		boolean result = requestVip(context,aid, cid, vid, uuid, keyTimer.mSwitcher, vipInfo);
		vipInfo = result ? vipInfo : null;

		return vipInfo;
	}

	/**
	 * 请求VIP信息
	 */
	private boolean requestVip(Context context,String aid, String cid, String vid, String uuid, ISwitcher sw, QiyiVipInfo vipInfo)
	{
		UserInfo user_info = (UserInfo) ModuleManager.getInstance().getPassportModule().getDataFromModule(new PassportExBean(101));
		String P00001_ = "";
		if (user_info.getLoginResponse() != null)
		{
			P00001_ = user_info.getLoginResponse().cookie_qencry;
		}

		long ut = System.currentTimeMillis();
		long utt = ut;
		// Zero is skipped because multiplying it by 10 would never reach 100000, and the loop
		// would not end.
		if (utt != 0)
		{
			// 将ut不断乘10，直到不小于100000
			long fix_utt = utt;
			while (fix_utt < 100000)
			{
				fix_utt = fix_utt * 10;
			}
			// 不断去掉低位，直到不大于100
			long head_utt = fix_utt;
			while (head_utt > 100)
			{
				head_utt = head_utt / 10;
			}
			// For example, ut 123456789 needs no scaling, its head shrinks to 12 and its last
			// three digits are 789, so utt = 12 * 789 + 100 = 9568.
			utt = head_utt * (fix_utt % 1000) + 100;
		}

		// Signature over aid, cid, vid, ut, utt and a salt joined by underscores; the same values,
		// apart from the salt, are posted as separate fields below.
		String v = QiyiCrypto.str2md5(new String[]{aid + "_" + cid + "_" + vid + "_" + ut + "_" + utt + "_" + "YOUR_SIGN_SALT"});

		HttpClientWrap httpClientWrap = new HttpClientWrap(context);

		try
		{
			List<NameValuePair> list = new ArrayList<NameValuePair>();
			list.add(new BasicNameValuePair("aid", aid));
			list.add(new BasicNameValuePair("cid", cid));
			list.add(new BasicNameValuePair("vid", vid));
			list.add(new BasicNameValuePair("ut", String.valueOf(ut)));
			list.add(new BasicNameValuePair("utt", String.valueOf(utt)));
			list.add(new BasicNameValuePair("v", v));
			list.add(new BasicNameValuePair("uuid", uuid));
			list.add(new BasicNameValuePair("playType", "general"));
			list.add(new BasicNameValuePair("platform", "P_PC_Windows"));
			list.add(new BasicNameValuePair("P00001", P00001_));
			UrlEncodedFormEntity entity = new UrlEncodedFormEntity(list);

			int auth_code = httpClientWrap.post("https://api.vip.example/services/ck.action", entity, new ResponseBytesHandler());

			if (auth_code != 0)
			{
				Logger2.log(TAG, (Object) ("requestVip()失败. authCode:" + auth_code));
				return false;
			}

			HttpResponse httpResponse = httpClientWrap.getResponse();
			// 根据与服务器的链接状态变量来判断与服务器的交互是否成功
			if (httpResponse == null)
			{
				Logger2.log(TAG, (Object) "requestVip()服务器没有响应");
				return false;
			}

			// The switcher is checked after the network round trip, so a stop during the request
			// discards its result.
			try
			{
				// 若被中断，返回false
				if (sw != null && !sw.isOn())
				{
					Logger2.log(TAG, (Object) "requestVip()被中断");
					return false;
				}

				// 检查返回数据的http状态码
				int statusCode = httpResponse.getStatusLine().getStatusCode();
				if (statusCode != HttpStatus.SC_OK)
				{
					Logger2.log(TAG, (Object) ("requestVip()失败. statusCode:" + statusCode));
					return false;
				}

				// 检查返回的数据是否为空
				byte[] out_bytes = (byte[]) httpClientWrap.getResult();
				if (out_bytes == null || out_bytes.length == 0)
				{
					Logger2.log(TAG, (Object) "requestVip()返回的数据为空");
					return false;
				}
				String out = new String(out_bytes, "UTF-8");
				Logger2.log(TAG, (Object) ("requestVip()返回的数据长度：" + out.length()));

				JSONObject json = new JSONObject(out);

				JSONObject jsondata = json.getJSONObject("data");

				// Only t is required; a reply without it fails, while the remaining fields are
				// copied when present.
				if(!jsondata.has("t")){
					return false;
				}
				vipInfo.setT(jsondata.getString("t"));
				if(jsondata.has("pt")){
					vipInfo.setPt(jsondata.getString("pt"));
				}
				if(jsondata.has("u")){
					vipInfo.setU(jsondata.getString("u"));
				}
				if(jsondata.has("prv")){
					vipInfo.setPrv(jsondata.getString("prv"));
				}
				if(jsondata.has("cu")){
					vipInfo.setCu(jsondata.getString("cu"));
				}
				if(jsondata.has("u_type")){
					vipInfo.setPrv(jsondata.getString("u_type"));
				}
				if(jsondata.has("chl_u")){
					vipInfo.setPrv(jsondata.getString("chl_u"));
				}
				if(jsondata.has("v_level")){
					vipInfo.setPrv(jsondata.getString("v_level"));
				}
				if(jsondata.has("v_type")){
					vipInfo.setPrv(jsondata.getString("v_type"));
				}
				if(jsondata.has("cid")){
					vipInfo.setPrv(jsondata.getString("cid"));
				}
				if(jsondata.has("v")){
					vipInfo.setPrv(jsondata.getString("v"));
				}
				if(jsondata.has("previewType")){
					vipInfo.setPrv(jsondata.getString("previewType"));
				}
				if(jsondata.has("previewTime")){
					vipInfo.setPrv(jsondata.getString("previewTime"));
				}
				if(jsondata.has("previewEpisodes")){
					vipInfo.setPrv(jsondata.getString("previewEpisodes"));
				}
				
				Logger2.log(TAG, (Object) "requestVip(),获取成功！");
				
				return true;
			}
			catch (JSONException e)
			{
				Logger2.log(TAG, (Object) "requestVip()异常JSONException");
				e.printStackTrace();
				return false;
			}
			catch (OutOfMemoryError e)
			{
				Logger2.log(TAG, (Object) "requestVip()异常OutOfMemoryError");
				e.printStackTrace();
				return false;
			}
		}
		catch (UnsupportedEncodingException e)
		{
			Logger2.log(TAG, (Object) "requestVip()异常UnsupportedEncodingException");
			e.printStackTrace();
			return false;
		}
		finally
		{
			// Runs on every return path, early ones included, so the client is always released.
			httpClientWrap.release();
		}
	}

	/**
	 * 请求key
	 */
	final boolean requestKey(Context context, ISwitcher sw)
	{
		// stop has already nulled mKeyUpdater by the time its task is cancelled, so no request is
		// sent after it.
		if (mKeyUpdater == null)
		{
			return false;
		}

		HttpClientWrap httpClientWrap = new HttpClientWrap(context);

		try
		{
			// The reply must be JSON holding t, the server time in seconds, and k, the hex key
			// that KeyDecoder decodes.
			int auth_code = httpClientWrap.get(KeyDecoder.GET_KEY_URL, new ResponseBytesHandler());
			Logger2.log(TAG, (Object) ("requestKey()发送请求url:" + KeyDecoder.GET_KEY_URL));

			if (auth_code != 0)
			{
				Logger2.log(TAG, (Object) ("requestKey()失败. authCode:" + auth_code));
				return false;
			}

			HttpResponse httpResponse = httpClientWrap.getResponse();
			// 根据与服务器的链接状态变量来判断与服务器的交互是否成功
			if (httpResponse == null)
			{
				Logger2.log(TAG, (Object) "requestKey()服务器没有响应");
				return false;
			}

			try
			{
				// 若被中断，返回false
				if (sw != null && !sw.isOn())
				{
					Logger2.log(TAG, (Object) "requestKey()被中断");
					return false;
				}

				// 检查返回数据的http状态码
				int statusCode = httpResponse.getStatusLine().getStatusCode();
				if (statusCode != HttpStatus.SC_OK)
				{
					Logger2.log(TAG, (Object) ("requestKey()失败. statusCode:" + statusCode));
					return false;
				}

				// 检查返回的数据是否为空
				byte[] out_bytes = (byte[]) httpClientWrap.getResult();
				if (out_bytes == null || out_bytes.length == 0)
				{
					Logger2.log(TAG, (Object) "requestKey()返回的数据为空");
					return false;
				}
				String out = new String(out_bytes, "UTF-8");
				Logger2.log(TAG, (Object) ("requestKey()返回的数据长度：" + out.length()));
				JSONObject json = new JSONObject(out);
				// 获取服务器时间戳
				long timeStamp = json.getLong("t");
				// 解码密钥
				String encode_key = json.getString("k");
				// State is stored even when t is 0 or decoding gave null, and then false is
				// returned; an empty mKey keeps getKey on its fallback and the timer on its no-key
				// branch.
				String key = KeyDecoder.decodeKey(encode_key);
				// 记录获取时间戳时的系统时间，用于之后换算当前的服务器时间
				synchronized (this)
				{
					mTimeStamp = timeStamp;
					mKey = key;
					mAdjustTick = System.currentTimeMillis();
				}
				if (timeStamp == 0 || TextUtils.isEmpty(key))
				{
					return false;
				}
				Logger2.log(TAG, (Object) "requestKey()成功！");

				return true;
			}
			catch (JSONException e)
			{
				Logger2.log(TAG, (Object) "requestKey()异常JSONException");
				e.printStackTrace();
				return false;
			}
			catch (OutOfMemoryError e)
			{
				Logger2.log(TAG, (Object) "requestKey()异常OutOfMemoryError");
				e.printStackTrace();
				return false;
			}
			catch (UnsupportedEncodingException e)
			{
				e.printStackTrace();
				return false;
			}
		}
		finally
		{
			httpClientWrap.release();
		}
	}

	/**
	 * 前台获取key的请求TimerTask
	 */
	class KeyUpdateTimer extends TimerTask
	{
		private final QiyiKeyManager keyManager;
		BoolSwitcher mSwitcher;// 请求开关（被手动停止后不再请求）
		/**
		 * Counts consecutive failures in the no-key branch; once it reaches 10, that branch stops
		 * requesting until a flagged refresh succeeds or the task is cancelled.
		 */
		private int mRetryCount;// 重试次数（每正常更新key一次，或是手动临时更新后，都会将重试次数清零）
		private long mLastUpdateTime;// 上次更新时间
		/**
		 * Set by getKey callers through tempUpdate and cleared on the timer thread.
		 */
		private boolean temp;// 手动临时更新标志
		private Context mContext;

		protected KeyUpdateTimer(QiyiKeyManager k, Context context)
		{
			super();

			keyManager = k;
			mContext = context;
			mSwitcher = new BoolSwitcher(true);
			mRetryCount = 0;
			mLastUpdateTime = 0;
			temp = false;
		}

		/**
		 * 手动临时更新。（线程安全）
		 */
		public void tempUpdate()
		{
			setTemp(true);
		}

		/**
		 * 设置手动临时更新标志。（线程安全）
		 */
		private synchronized void setTemp(boolean t)
		{
			temp = t;
		}

		@Override
		public boolean cancel()
		{
			// Besides stopping the TimerTask, turns the switcher off and resets the counters, so
			// an in-flight request finds the switcher off at its check.
			mSwitcher.turnOff();// 将请求开关置为false
			mRetryCount = 0;
			mLastUpdateTime = 0;
			temp = false;

			return super.cancel();
		}

		@Override
		public void run()
		{
			android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);

			if (!mSwitcher.isOn())// 请求开关已关闭，不再请求key
				return;

			Logger2.log(TAG, (Object) "KeyUpdateTimer~~ alive");
			
			// A flagged refresh ignores the retry limit and does not count failures.
			if (temp)// 临时手动更新的。
			{
				// The flag is cleared before the request, so a getKey that still finds no key
				// during it flags another refresh.
				Logger2.log(TAG, (Object) "请求key，临时刷新。");
				// 去除手动临时更新标志
				setTemp(false);
				boolean succ = keyManager.requestKey(mContext, mSwitcher);
				if (succ)
				{
					mRetryCount = 0;
					mLastUpdateTime = System.currentTimeMillis();
				}
			}
			else
			{

				if (TextUtils.isEmpty(keyManager.mKey))
				{
					// 当前没key。试图重新获取。

					if (mRetryCount < 10)// 未超过重试上限
					{
						// Counts 0 through 9 allow a request, so the tenth straight failure is the
						// last one tried here.
						Logger2.log(TAG, (Object) ("请求key，重试次数:" + mRetryCount));
						boolean succ = keyManager.requestKey(mContext, mSwitcher);
						if (succ)
						{
							mRetryCount = 0;
							mLastUpdateTime = System.currentTimeMillis();
							setTemp(false);
						}
						else
						{
							mRetryCount = mRetryCount + 1;
							mLastUpdateTime = System.currentTimeMillis();
						}
					}
					// 超过了重试上限。仍然没key的话，也直接返回了。
				}
				else
				{
					// 当前有可用key。检测过期时间。
					if ((System.currentTimeMillis() - mLastUpdateTime) >= UPDATE_INTERVAL)
					{
						// 距离上次更新key的时间间隔超过了最大间隔
						Logger2.log(TAG, (Object) "请求key，key已经过期。");
						// A refresh that fails before parsing keeps the old key and
						// mLastUpdateTime, so the next tick tries again while the key stays in
						// use.
						boolean succ = keyManager.requestKey(mContext, mSwitcher);
						if (succ)
						{
							mRetryCount = 0;
							mLastUpdateTime = System.currentTimeMillis();
							setTemp(false);
						}
					}
				}
			}
		}
	}
}
