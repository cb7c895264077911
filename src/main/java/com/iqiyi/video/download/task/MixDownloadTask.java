/*
 * Resolves how one queued video will be downloaded, then hands the work to an MP4 or HCDN executor
 * through evolve(). onStart sends a first server request whose parsed reply is copied onto the
 * DownloadObject bean, and on success a second "dash" request follows. A good dash reply is merged
 * into the bean, its dash data is saved, and createTask picks the concrete executor. Retries are
 * delayed messages on a main-looper Handler carrying the callback itself. A callback's running
 * flag, cleared by onPause/onAbort, stops both pending retries and late replies, and several
 * exhausted-retry paths end the task with an error code yet still continue the chain through
 * getDashOrStartTask.
 */
package com.iqiyi.video.download.task;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.iqiyi.video.download.DownloadLoadManager;
import com.iqiyi.video.download.adapt.DownloadAdapt;
import com.iqiyi.video.download.constants.DownloadCommon;
import com.iqiyi.video.download.constants.DownloadConstants;
import com.iqiyi.video.download.database.DBTaskUpdateDownload;
import com.iqiyi.video.download.database.DBRequestController;
import com.iqiyi.video.download.deliver.DownloadQosHelper;
import com.iqiyi.video.download.http.IfaceGetDownloadInfo;
import com.iqiyi.video.download.http.IfaceGetDownloadVRSInfo;
import com.iqiyi.video.download.http.IfaceTask;
import com.iqiyi.video.download.module.DownloadDanmakuHelper;
import com.iqiyi.video.download.module.DownloadExternalHelper;
import com.iqiyi.video.download.monitor.DownloadInfoMonitor;
import com.iqiyi.video.download.parser.CodeRateInfo;
import com.iqiyi.video.download.parser.DashCodeRateInfo;
import com.iqiyi.video.download.parser.DashCodeSt;
import com.iqiyi.video.download.utils.DLVException;
import com.iqiyi.video.download.utils.DownloadHelper;
import com.iqiyi.video.download.utils.ExceptionHelper;
import org.teldetix.video.utils.ModuleFetcher;
import com.iqiyi.video.download.video.engine.switcher.IVideoSwitcher;
import com.iqiyi.video.download.video.engine.task.BaseEvolvableVideoExecutor;
import com.iqiyi.video.download.video.engine.task.BaseVideoExecutor;
import com.velreren.baselib.utils.ExceptionReporter;
import com.velreren.video.child.utils.StringUtils;
import com.velreren.baselib.utils.ValueParser;

import org.velreren.basecore.utils.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Random;

import org.velreren.basecore.jobquequ.JobScheduler2;
import org.velreren.basecore.storage.StorageUtil;
import org.velreren.net.exception.HttpException;
import org.velreren.video.module.download.exbean.DownloadObject;

import logging.Logger2;
import app.log6.LogRouter;

/**
 * 混合下载任务：先请求下载方式和dash信息，再转为MP4或CUBE下载任务
 */
public class MixDownloadTask extends BaseEvolvableVideoExecutor<DownloadObject>
{
	private static final String TAG = "MixDownloadTask";

	/**
	 * Handler message code that re-sends the first request; also the messageAction that sends
	 * getDashOrStartTask on to the dash request.
	 */
	private static final int REQUEST_DOWNLOAD_WAY = 1;
	/**
	 * Handler message code that re-sends the dash request; as a messageAction it makes
	 * getDashOrStartTask create the download task instead of asking again.
	 */
	private static final int REQUEST_DOWNLOAD_H265 = 3;
	private static final int DELIVER_PINGBACK_FOR_CUBE_FAIL = 2;
	public static final int MAX_FINITE_RETRY_COUNT = 3;

	/**
	 * Cap passed to DownloadHelper for finite retries after network exceptions; a sleep time of -1
	 * back from it means the retries are used up.
	 */
	public static final int MAX_MIX_DOWNLOAD_RETRY = 18;
	/**
	 * Cap on retries after an empty reply or a parse failure: with the counter starting at 0, at
	 * most 6 retries are scheduled before the error path runs.
	 */
	public static final int MIX_RETRY_COUNT = 6;

	private Context mContext;
	/**
	 * Used to persist the bean before evolving and handed to the MP4/HCDN executors this task
	 * becomes.
	 */
	private DBRequestController mDbController;
	/**
	 * Non-null only while a request chain is active: onStart refuses to run when it is set, and
	 * onPause/onAbort return false when it is null.
	 */
	private GetDownloadWayCallback mIfaceCallback;
	/**
	 * Replaced by each new dash request, so pausing only cancels the latest dash callback.
	 */
	private GetWaterMarkAndH265Callback mIfaceDashCallback;
	/**
	 * Bound to the main looper, so retries and the continuation after saving dash data run on the
	 * main thread.
	 */
	private Handler mHandler;

	/**
	 * Starts from the bean's own stored status.
	 */
	public MixDownloadTask(Context ctx, DownloadObject bean, DBRequestController dbController)
	{
		this(ctx, bean, bean.getStatus(), dbController);
	}

	public MixDownloadTask(Context ctx, DownloadObject bean, int status, DBRequestController dbController)
	{
		super(bean, status);
		mContext = ctx;
		mDbController = dbController;

		// Each message carries its callback in msg.obj, so a retry reuses that callback's counters
		// instead of starting at zero.
		mHandler = new Handler(Looper.getMainLooper()){
			@Override
			public void handleMessage(Message msg)
			{
				switch (msg.what)
				{
				case REQUEST_DOWNLOAD_WAY:
					GetDownloadWayCallback _ifaceCallback = (GetDownloadWayCallback) msg.obj;
					// A paused callback's queued retry is still delivered, but it is dropped here
					// without sending a request.
					if (_ifaceCallback.isOn())
					{
						Logger2.log(TAG, "重试请求下载方式，开始发送iface请求!");
						requestDownloadWay(_ifaceCallback);
					} else
					{
						Logger2.log(TAG, "重试请求下载方式，但是被暂停!");
					}
					break;
				
				case REQUEST_DOWNLOAD_H265:
					GetWaterMarkAndH265Callback __ifaceCallback = (GetWaterMarkAndH265Callback) msg.obj;
					if (__ifaceCallback.isOn())
					{
						Logger2.log(TAG, "重试请求下载方式，开始发送dash请求!");
						getWaterMarkDetails(__ifaceCallback);
					} else
					{
						Logger2.log(TAG, "重试请求下载方式，但是被暂停!");
					}
					break;

				default:
					break;
				}
			}
		};
	}

	/**
	 * Records the end code on the bean and clears the active callback so a later onStart is not
	 * refused.
	 */
	@Override
	protected boolean onEndError(String endCode, boolean meanwhileReport)
	{
		getBean().errorCode = endCode;
		DownloadInfoMonitor.recordDownloadLogSync(mContext, getBean(), -1);
		mIfaceCallback = null;
		return true;
	}

	@Override
	protected boolean onEndSuccess()
	{
		mIfaceCallback = null;
		return true;
	}

	/**
	 * Pausing only clears the callbacks' flags; requests already in flight finish, but their
	 * replies and queued retries are ignored by the isOn checks.
	 */
	@Override
	protected boolean onPause()
	{
		Logger2.logArgs(TAG, getBean().getFullName(), ",onPause()：MixDownloadTask！");

		if (mIfaceCallback == null)
		{
			Logger2.log(TAG, "onPause()失败,mIfaceCallback为空");
			return false;
		}
		mIfaceCallback.cancel();
		mIfaceCallback = null;

		if (mIfaceDashCallback != null)
		{
			mIfaceDashCallback.cancel();
			mIfaceDashCallback = null;
		}

		Logger2.logArgs(TAG, getBean().getFullName(), ",onPause()：MixDownloadTask！2");
		return true;
	}
	
	/**
	 * Same cancellation as onPause, without logging; returns false when no request chain is
	 * active.
	 */
	@Override
	protected boolean onAbort() {
		if (mIfaceCallback == null)
		{
			return false;
		}
		mIfaceCallback.cancel();
		mIfaceCallback = null;

		if (mIfaceDashCallback != null)
		{
			mIfaceDashCallback.cancel();
			mIfaceDashCallback = null;
		}
		
		return true;
	}

	/**
	 * 
	 *
	 * 类说明：通过专用接口请求下载方式的回调
	 */
	protected class GetDownloadWayCallback extends IfaceTask.AbsOnAnyTimeCallBack implements IVideoSwitcher
	{
		/**
		 * Counts retries after empty replies and parse failures; with network errors it counts
		 * retries while the download view is visible.
		 */
		protected int infiniteRetry;
		/**
		 * Counts network-error retries while the download view is hidden; it is reset to 0 by each
		 * visible-view retry and after running out.
		 */
		protected int finiteRetry; // 有限重试次数
		/**
		 * Volatile because it is cleared by pause/abort and read in the main-thread Handler, the
		 * reply callbacks and the dash-save continuation.
		 */
		protected volatile boolean isRunning;
		/**
		 * Either REQUEST_DOWNLOAD_WAY or REQUEST_DOWNLOAD_H265; chooses which request a network
		 * retry re-sends and which branch getDashOrStartTask takes.
		 */
		protected int messageAction = 0;
		/**
		 * Stays null for the first-stage callback, so its failure paths make getDashOrStartTask
		 * build a fresh CodeRateInfo from the bean.
		 */
		protected CodeRateInfo mInfo = null;
		/**
		 * Value taken from a failed dash reply and sent back with the next dash request via
		 * getTm(); 0 until then.
		 */
		protected long tm = 0;

		/**
		 * Both retry counters start from the same value; onStart and getWaterMarkDetails pass 0.
		 */
		private GetDownloadWayCallback(int infiniteRetry, int messageAction)
		{
			this.infiniteRetry = infiniteRetry;
			this.finiteRetry = infiniteRetry;
			isRunning = true;
			this.messageAction = messageAction;
		}

		@Override
		public boolean isOn()
		{
			return isRunning;
		}

		public void cancel()
		{
			isRunning = false;
		}
		
		/**
		 * Logs the request URL under the step name, e.g. "req iface2" or "req dash".
		 */
		@Override
		public void onBegin(String url, String param) {
			super.onBegin(url, param);
			DownloadInfoMonitor.recordDownloadLogSync(DownloadInfoMonitor.LogType.Info, getBean().tvId, "req " + getStep(),
					"url:" + url);
		}
		
		@Override
		public void onErr(long errCode, String errMessage) {
			super.onErr(errCode, errMessage);
			DownloadInfoMonitor.recordDownloadLogSync(DownloadInfoMonitor.LogType.Error, getBean().tvId, "req " + getStep(),
					"httpStatus:" + errCode + "," + errMessage);
		}

	    @Override
	    public void onNetWorkException(HttpException exception)
	    {
			// netErrRecord keeps the monitor log to the first network failure of this callback;
			// later ones still go through onErr.
			if(!netErrRecord) {
				netErrRecord = true;
				DownloadInfoMonitor.recordDownloadLogSync(DownloadInfoMonitor.LogType.Error, getBean().tvId, "req " + getStep(),
						"httpStatus:" + exception);
			}
			onErr(80110001, String.valueOf(exception));

	    	// 有限次重试，完成后，启动默认获取方式；无限次重试一直重试
	        Message msg = mHandler.obtainMessage(messageAction, this);
    		final Random ran = new Random();

	    	// While the download view is visible, retries never stop; otherwise they are capped by
	    	// MAX_MIX_DOWNLOAD_RETRY.
	    	if (DownloadConstants.isDownloadViewVisible()) // 无限次重试
	    	{
    			int sleepTime = DownloadHelper.getSleepTimeForInfiniteRetry(ran, infiniteRetry);
    			// Resetting here means a task that goes back to the background starts its finite
    			// retries from zero.
    			finiteRetry = 0;
	            infiniteRetry++;
    			mHandler.sendMessageDelayed(msg, sleepTime);
	            Logger2.logArgs(TAG, getBean().getFullName(), ">infinite time:" ,sleepTime, ">infiniteRetry:",infiniteRetry);
	    	}else  // 非无限次
	    	{
	    		int	sleepTime = DownloadHelper.getSleepTimeForfiniteRetry(ran, finiteRetry, MAX_MIX_DOWNLOAD_RETRY);
	        	// -1 from the helper means the finite retries are used up.
	        	if ( sleepTime == -1) // 重试完毕
	        	{
	        		finiteRetry = 0;
	        		String endCode = "0001";
	    			endError(endCode, true);
	        		// After ending with "0001" the chain still moves on: a first-stage callback
	        		// sends the dash request, a dash callback creates the task if a vid is known.
	        		getDashOrStartTask(messageAction, mInfo, this);
		    		Logger2.logArgs(TAG, getBean().getFullName(), ">finite infiniteRetry over");
	        	}else // 还有机会
	        	{
	    			finiteRetry++;
	    			mHandler.sendMessageDelayed(msg, sleepTime);
		            Logger2.logArgs(TAG, getBean().getFullName(), ">finite time:" , sleepTime, ">infiniteRetry:", finiteRetry);
	        	}
	    	}
	    }
		
		public long getTm() {
			return tm;
		}
		
		/**
		 * Handles the first request's reply: checks the pause flag, then for content, parses it,
		 * and either fills the bean and asks for dash data or goes to the failure handling.
		 */
		@Override
		public void onPostExecuteCallBack(String result)
		{
			Logger2.logArgs(TAG, getBean().getFullName(), ":onPostExecuteCallBack");

			// 判断任务是否已被暂停
			if (!isOn())
			{
				Logger2.logArgs(TAG, getBean().getFullName(), ",确定下载方式时，任务被cancel");
				return;
			}

			// hasContent has already scheduled a retry or run the error path when it returns
			// false.
			if (!hasContent(result))
				return;

			String albumId = getBean().albumId;
			String tvId = getBean().tvId;
			// Both branches give getBean().res_type, so the parser always gets the bean's value,
			// including -1.
			int resType = (getBean().res_type == -1)? 
					-1 : getBean().res_type;

			CodeRateInfo info = new CodeRateInfo(albumId, tvId, resType);
			boolean bResult = info.getResourceInfoByType(result, 0);
			// A reply without vid and without f4v_url cannot be downloaded, so it takes the
			// failure path even when parsing succeeded.
			boolean bLink = TextUtils.isEmpty(info.vid) && TextUtils.isEmpty(info.f4v_url);
			
			if(bResult && (!bLink))
			{
				parseDownloadInterface(info);
				// The bean is filled before the dash request because that request reads lid,
				// res_type, kvMap and DRM fields from it.
				getWaterMarkDetails(info);
					
				if (info.mDanmuCtrl == 1)
				{
					DownloadDanmakuHelper.downloadDanmaku(mContext, getBean());
				} else
				{
					Logger2.logArgs(TAG, getBean().getFullName(), ", 云控不下载弹幕！！！");
				}
			} else
			{
				// dataErrRecord keeps the raw reply and URL to one log entry per callback.
				if(dataErrRecord == false) {
					dataErrRecord = true;
					DownloadInfoMonitor.recordDownloadLogSync("[" + result + "@" + url + "]\n");
				}
				onErr(80110003, result);
				// info may be partly filled here; handleParseFail only reads forbidDownload and
				// _pc.
				handleParseFail(info);
			}
		}

		/**
		 * @param result
		 * @return true:有内容，false:为空
		 */
		protected boolean hasContent(String result)
		{
			// Only null counts as empty; an empty string is handed to the parser.
			if (result == null)
			{
				Logger2.logArgs(TAG, getBean().getFullName(), ",确定下载方式时，返回数据位空！");
				// With the cap at 6, retries run for counter values 0 to 5; it is bumped first, so
				// the delay is computed for 1 to 6.
				if (infiniteRetry < MIX_RETRY_COUNT)
				{
					Logger2.logArgs(TAG, getBean().getFullName(), ">infinite retry:", infiniteRetry);
					infiniteRetry++;
					Message msg = mHandler.obtainMessage(messageAction, this);
					Random ran = new Random();
					int sleepTime = DownloadHelper.getSleepTime(ran, infiniteRetry);
					mHandler.sendMessageDelayed(msg, sleepTime);
				} else
				{
					Logger2.logArgs(TAG, getBean().getFullName(), ">infinite retry over");
					String endCode = "3001";
	    			endError(endCode, true);
	    			// Ends with "3001", then still continues the chain the same way as an
	    			// exhausted network retry.
	    			getDashOrStartTask(messageAction, mInfo, this);
				}
				return false;
			}

			return true;
		}

		/*
		 * 确定下载方式中解析失败后：服务器禁止下载时按VIP视频/普通视频结束任务；
		 * 否则自动重试，重试次数用完后结束任务并继续后续流程
		 */
		private void handleParseFail(CodeRateInfo info)
		{
			Logger2.logArgs(TAG, "info.forbidDownload = ", info.forbidDownload);
			// A server refusal is final: the task ends without retrying, and the code tells which
			// case applied.
			if (info.forbidDownload) // 服务器禁止下载
			{
				Logger2.logArgs(TAG, getBean().getFullName(), "，服务器禁止下载！");
				// _pc above 0 is treated as a VIP title: not logged in gives "0011", logged in but
				// not VIP gives "0008", otherwise "3007"; any other title gives "3004".
				if (info._pc > 0) // 是VIP视频
				{
					Logger2.logArgs(TAG, getBean().getFullName(), ">>VIP视频，服务器禁止下载");
					if (!DownloadExternalHelper.isLogin())
					{
						Logger2.logArgs(TAG, getBean().getFullName(), "--用户未登陆，下载VIP影片");
	        			String endCode = "0011";
	        			endError(endCode, true);
	        			return;
					}
					if (!DownloadExternalHelper.isVip())
					{
						Logger2.logArgs(TAG, getBean().getFullName(), "--不是VIP用户，下载VIP电影");
	        			String endCode = "0008";
	        			endError(endCode, true);
	        			return;
					}
					Logger2.logArgs(TAG, getBean().getFullName(), ">>VIP视频，禁止下载");
	    			String endCode = "3007";
	    			endError(endCode, true);
				} else
				// 普通视频
				{
					Logger2.logArgs(TAG, getBean().getFullName(), ">>普通视频，禁止下载");
	    			String endCode = "3004";
	    			endError(endCode, true);
				}
				return;
			}

			// 解析失败，启动重试
			if (infiniteRetry < MIX_RETRY_COUNT) // 重试次数
			{
				Logger2.logArgs(TAG, getBean().getFullName(), ",parse error,retry time:", infiniteRetry);
				infiniteRetry++;
				// Always re-sends the first request, whatever messageAction holds.
				Message msg = mHandler.obtainMessage(REQUEST_DOWNLOAD_WAY, this);
				Random ran = new Random();
				int sleepTime = DownloadHelper.getSleepTime(ran, infiniteRetry);
				mHandler.sendMessageDelayed(msg, sleepTime);
			} else
			{
				Logger2.logArgs(TAG, getBean().getFullName(), ",parse error,retry over");
    			// Out of retries: end with "3002" and still ask for dash data.
    			String endCode = "3002";
    			endError(endCode, true);
    			// 默认获取方式。
    			getDashOrStartTask(messageAction, mInfo, this);
			}
		}
		
		/**
		 * Step name used in monitor log entries for this request.
		 */
		@Override
		public String getStep() {
			return "iface2";
		}
	}

	/**
	 * 
	 * 类说明：通过专用接口获取dashInfo的回调
	 */
	private class GetWaterMarkAndH265Callback extends GetDownloadWayCallback
	{
		/**
		 * Carries the first stage's CodeRateInfo in mInfo so a good dash reply can add to it and
		 * pass it to createTask.
		 */
		private GetWaterMarkAndH265Callback(int infiniteRetry, int messageAction, CodeRateInfo info)
		{
			super(infiniteRetry, messageAction);
			this.mInfo = info;
		}

		@Override
		public String getStep() {
			return "dash";
		}
		
		/**
		 * Reply has three outcomes: a status code DashCodeSt.filter rejects ends the task; retCode
		 * 0 with a vid fills the bean and starts the download; anything else goes to the retry
		 * handling.
		 */
		@Override
		public void onPostExecuteCallBack(String result)
		{
			Logger2.logArgs(TAG, getBean().getFullName(), ":onPostExecuteCallBack");

			// 判断任务是否已被暂停
			if (!isOn())
			{
				Logger2.logArgs(TAG, getBean().getFullName(), ",确定下载方式时，任务被cancel");
				return;
			}

			if (!hasContent(result))
				return;

			String albumId = getBean().albumId;
			String tvId = getBean().tvId;
			int resType = (getBean().res_type == -1)
					? -1 : getBean().res_type;

			// The parser gets the bean's lid, DRM, HDR and Dolby settings and its kvMap.
			DashCodeRateInfo dashInfo = new DashCodeRateInfo(albumId,
					tvId,
					getBean().lid,
					resType,
					getBean().isDolbyVision,
					getBean().drmType,
					getBean().isHDR,
					getBean().kvMap);
			int retCode = dashInfo.getResInfoByType(result);
			Logger2.logArgs(TAG, "Dash state,", retCode);

			boolean blink = TextUtils.isEmpty(dashInfo.vid);
			// A rejected status ends the task with DashCodeSt.format(st) as the code; status 725
			// also asks the download service for a DRM certificate.
			if (DashCodeSt.filter(dashInfo.st))
			{
				Logger2.logArgs(TAG, "DashCodeSt,", dashInfo.st);
				if(dataErrRecord == false) {
					dataErrRecord = true;
					DownloadInfoMonitor.recordDownloadLogSync("[" + result + "@" + url + "]\n");
				}
				onErr(80110002, dashInfo.st + "_" + albumId +"_" + tvId);
				endError(DashCodeSt.format(dashInfo.st), true);
				if (dashInfo.st == 725) {
					Logger2.log(TAG, " st == 725. notify requestDrmV5Cert.");
					ModuleFetcher.getDownloadServiceModule().requestDrmV5Cert();
				}
			} else if (retCode == 0 && !blink)
			{
				// mInfo gets the vid and watermark data because createTask decides the download
				// way from this CodeRateInfo.
				mInfo.vid = dashInfo.vid;
				mInfo.length = dashInfo.vsize;
				mInfo.setLogo(dashInfo.wmark_pos);
				mInfo.setLogo_hidden(dashInfo.lgh);
				mInfo.setLogo_position(dashInfo.lgp);

				getBean().vid = dashInfo.vid;
				getBean().audioVid = dashInfo.audioVid;
				getBean().isDubi = dashInfo.isDubi;
				getBean().fileSize = dashInfo.vsize;
				getBean().logo = dashInfo.wmark_pos;
				getBean().logo_hidden = dashInfo.lgh;
				getBean().logo_position =dashInfo.lgp;
				getBean().dr = dashInfo.dr;
				// Merging keeps the bean's own keys, but dash values replace any key both maps
				// share.
				if (getBean().kvMap != null) {
					getBean().kvMap.putAll(dashInfo.kvMap);
				} else {
					getBean().kvMap = dashInfo.kvMap;
				}

				getBean().res_type = dashInfo.res_type;

				// Defaults to -1; exclusive gives 1 and produced gives 3, so a title that is both
				// ends with 3.
				getBean().cpt_r = -1;
				if (dashInfo.exclusive == 1) {
					getBean().cpt_r = 1;
				}
				if (dashInfo.isProduced == 1) {
					getBean().cpt_r = 3;
				}

				// The executor is only created after the dash data has been handled, which for
				// non-empty data is at least a second later.
				saveDashData(dashInfo.dashData, new Runnable() {
					@Override
					public void run() {
						// Rechecked because the task may have been paused while the dash data was
						// being saved.
						if (!isOn()) {
							Logger2.logArgs(TAG, getBean().getFullName(), ",saveDashData后，任务被cancel");
							return;
						}
						// isRunning is passed as startNow, so the new executor is started right
						// away only while this callback is still running.
						MixDownloadTask.this.createTask(mInfo, GetWaterMarkAndH265Callback.this, isRunning);
					}
				});
			} else
			{
				// Keeps the server's tm so the next dash request sends it back.
				tm = dashInfo.tm;
				if(dataErrRecord == false) {
					dataErrRecord = true;
					DownloadInfoMonitor.recordDownloadLogSync("[" + result + "@" + url + "]\n");
				}
				onErr(80110003, result);
				handleParseJsonFail(retCode);
			}
		}

		/**
		 * Retries the dash request unless retCode is 1, up to MIX_RETRY_COUNT; once it gives up it
		 * falls back to what the first stage found.
		 */
		private void handleParseJsonFail(int retCode)
		{
			if (retCode != 1 && infiniteRetry < MIX_RETRY_COUNT)
			{// 解析失败，启动重试
				Logger2.logArgs(TAG, getBean().getFullName(), ",parse error,retry time:", infiniteRetry);
				infiniteRetry++;
				Message msg = mHandler.obtainMessage(REQUEST_DOWNLOAD_H265, this);
				Random ran = new Random();
				int sleepTime = DownloadHelper.getSleepTime(ran, infiniteRetry);
				mHandler.sendMessageDelayed(msg, sleepTime);
			} else
			{
				Logger2.logArgs(TAG, getBean().getFullName(), ",parse error,retry over");
				// The end code "3002" is set only when no vid is known; with a vid from the first
				// stage, getDashOrStartTask still creates the task.
				if (StringUtils.isEmpty(mInfo.vid))
				{
	    			String endCode = "3002";
	    			endError(endCode, true);
				}
    			getDashOrStartTask(messageAction, mInfo, this);
			}
		}
	}

	/**
	 * Progress is read straight from the bean.
	 */
	@Override
	public long getCompleteSize()
	{
		return getBean().getCompleteSize();
	}

	/**
	 * Entry point of the chain; refuses to start again while a request chain is still active.
	 */
	@Override
	protected boolean onStart() 
	{
		Logger2.logArgs(TAG, getBean().getFullName(), ",onStart()：MixDownloadTask！");
		Logger2.logArgs(TAG, "cube状态 = ", DownloadCommon.getCubeLoadStatus());
		Logger2.logArgs(TAG, "curl&hcdn是否同时加载失败 = ", DownloadCommon.isCurlAndHCDNLoadFailed());
		if (mIfaceCallback != null)
		{
			Logger2.log(TAG, "onStart()失败，mIfaceCallback不是null！");
			return false;
		}
		
		// The download path is checked before preCreateDownloadPath, which builds a File from
		// downloadFileDir.
		DownloadQosHelper.deliverAdd(mContext, getBean());
		// 下载路径为空时重新获取
		checkFilePath();

		preCreateDownloadPath();

		// 确定下载方式用的tvId
		String tvid = getBean().tvId;
		Logger2.logArgs(TAG, "确定下载方式用的tvId:", tvid);

		// The first-stage callback starts with zeroed counters and REQUEST_DOWNLOAD_WAY as its
		// action.
		mIfaceCallback = new GetDownloadWayCallback(0, REQUEST_DOWNLOAD_WAY);
		requestDownloadWay(mIfaceCallback);
		
		Logger2.logArgs(TAG, getBean().getFullName(), ",onStart()：MixDownloadTask！2");
		return true;
	}

	/**
	 * 下载目录为空时，按albumId_tvId重新获取下载路径
	 */
	private void checkFilePath() {
		if (TextUtils.isEmpty(getBean().downloadFileDir)) {
			Logger2.log(TAG, "file dir is empty,infiniteRetry to get download path again");

			// Folder key is albumId and tvId joined by "_"; if the helper gives nothing back, the
			// field stays empty.
			getBean().downloadFileDir = DownloadExternalHelper.getVideoDownloadPath(getBean().albumId + "_" + getBean().tvId);
			if (!TextUtils.isEmpty(getBean().downloadFileDir)) {
				Logger2.logArgs(TAG, "get second downloadFileDir success = ", getBean().downloadFileDir);
			}
		}
	}

	/**
	 * Creates the download folder on a JobScheduler2 worker; the download-way request does not
	 * wait for it, and a failed mkdirs is only logged.
	 */
	private void preCreateDownloadPath()
	{
		JobScheduler2.execute(new Runnable(){
			@Override
			public void run()
			{
				Thread.currentThread().setName("download-createDir");
				File fileDir = new File(getBean().downloadFileDir);
				if(!fileDir.exists())
				{
					try
					{
						// Storage is checked before mkdirs; a SecurityException from either is
						// caught and logged.
						StorageUtil.checkStorage(mContext, null);
						if (fileDir.mkdirs())
						{
							Logger2.logArgs(TAG, "MixDownload onstart create filedir success", fileDir.getAbsolutePath());
						} else
						{
							Logger2.logArgs(TAG, "MixDownload onstart create filedir fail", fileDir.getAbsolutePath());
						}
					} catch (SecurityException e)
					{
						ExceptionHelper.printStackTrace(e);
						Logger2.logError(TAG, "MixDownload onstart create filedir exception = ", fileDir.getAbsolutePath());
					}
				} else //已存在
				{
					Logger2.logLine(TAG, "file exist = " + fileDir.getAbsolutePath());
				}
			}
		}, "preCreateDownloadPath");
	}

	/**
	 * Maps a download way to an executor started from status 0: 0 gives Mp4DownloadTask, 8 gives
	 * HCDNDownloadTask, any other value null.
	 */
	private BaseVideoExecutor<DownloadObject> createTask(int way)
	{
		BaseVideoExecutor<DownloadObject> task = null;

		switch (way)
		{
		case 0:// MP4
			task = new Mp4DownloadTask(mContext, getBean(), 0, mDbController);
			break;
			
		case 8:// CUBE
			task = new HCDNDownloadTask(mContext, getBean(), 0, mDbController);
			break;
			
		default:
			task = null;
			break;
		}

		return task;
	}
	
	/**
	 * 对第一请求结果解析后再发送第二个请求获取dash
	 */
	private void getDashOrStartTask(int action, CodeRateInfo info, GetDownloadWayCallback callback) {
	    // With no earlier parse result, a CodeRateInfo is built from the bean's ids so the dash
	    // request can still be sent.
	    if (info == null)
	        info = new CodeRateInfo(getBean().albumId, getBean().tvId, getBean().res_type);
	    if (action == REQUEST_DOWNLOAD_WAY)
	        getWaterMarkDetails(info);
	    else if (action == REQUEST_DOWNLOAD_H265) {
	            // At the dash stage the task is created only when a vid is known; otherwise
	            // nothing more happens here.
	            if (!StringUtils.isEmpty(info.vid))
	                createTask(info, callback, callback.isRunning);
	    }
	}
	
	/**
	 * Copies the first reply onto the bean; imgUrl and payMark are kept when the bean already has
	 * them, and kvMap entries are added only when the map exists.
	 */
	private void parseDownloadInterface(CodeRateInfo info)
	{
		getBean().episode = info.episode;
		getBean().videoDuration = info.videoDuration;
		getBean().vid = info.vid;
		getBean().year = info.year;
		getBean()._pc = info._pc;
		getBean().danmakuStateOnAdd = info.mDanmuCtrl == 1; // 云控下发的弹幕状态

		if (TextUtils.isEmpty(getBean().imgUrl))
		{
			getBean().imgUrl = info._img;
		}
		getBean().f4vJsonUrl = info.f4v_url;
		getBean().fDownloadRequestUrl = info.v2_img;
		getBean().ctype = info.ctype;

		getBean().sourceId = info.sourceId;
		getBean().vipVideo = info.vipVideo;
		getBean().vipType = info.vipType;
		getBean().text = info.tvText;
		getBean().subTitle = info.subtitle;
		if (getBean().payMark == null) {
			getBean().payMark = info.payMark;
		}
		getBean().dl_cache_day = info.getDlCacheDay();
		getBean().cid = info.cid;

		getBean().logo = info.getLogo();
		getBean().logo_position = info.getLogoPosition();
		getBean().logo_hidden = info.getLogoHidden();
		getBean().cpt_r = info.getCpt_r();
		getBean().play_mode = info.getPlay_mode();

		getBean().video_tail_start_point = info.video_tail_start_point;

		// 弹幕数量
		getBean().bullet_num = info.bullet_num;

		// 下载鉴权与展示标题
		if (getBean().kvMap != null) {
			// These are put whatever their value, null included.
			getBean().kvMap.put("downloadAuth", info.downloadAuth);

			getBean().kvMap.put("display_main_title", info.displayMainTitle);
			getBean().kvMap.put("display_sub_title", info.displaySubTitle);
		}
		// 单个影片
		DownloadObject.DisplayType type = DownloadObject.DisplayType.SINGLE_EPISODE;
		// Checked in order: _blk not 1 with _tvs above 1 gives TV_TYPE, e.g. _blk 0 and _tvs 12;
		// _blk 1 with pid above 0 gives VARIETY_TYPE; cid 1 stays single; else a non-empty plistId
		// gives SPECIAL_TYPE.
		int _blk = info._blk;
		if (_blk != 1 && info._tvs > 1)
		{// 电视剧
			type = DownloadObject.DisplayType.TV_TYPE;
			getBean()._a_t = info._a_t;
			getBean().plistId = "";
		} else if (_blk == 1 && info.pid > 0L)
		{// 综艺片
			type = DownloadObject.DisplayType.VARIETY_TYPE;
			getBean().clm = info.clm;
			getBean().plistId = "";
		} else if (info.cid == 1)
		{
			// The first three cases clear plistId, so a list id only takes effect in the last
			// case.
			getBean().plistId = "";
		} else if (!TextUtils.isEmpty(getBean().plistId))
		{// 单集片单
			// A playlist entry takes its title, image URL and episode number from the list data,
			// replacing the values set above.
			type = DownloadObject.DisplayType.SPECIAL_TYPE;
			getBean()._a_t = info.plistTitle;
			getBean().fDownloadRequestUrl = info.plistImg;
			getBean().episode = info.plistOrder;
		}
		getBean().displayType = type;
		Logger2.logArgs(TAG, "displayType = ", type);
		Logger2.logArgs(TAG, "name = ", getBean().getFullName());
		Logger2.logArgs(TAG, "info.v2_img = ", info.v2_img);
		Logger2.logArgs(TAG, "isVipVideo = ", getBean().isVip());

		Logger2.logArgs(TAG, "ctype = ", getBean().ctype);
		Logger2.logArgs(TAG, "sourceId = ", getBean().sourceId);
		Logger2.logArgs(TAG, "vipVideo = ", getBean().vipVideo);

		getBean().preImgUrl = info.pre_img_url;
		getBean().preImgRule = info.pre_img_rule;
		getBean().preImgInterval = info.pre_img_interval;
		Logger2.logArgs(TAG, "pre_img_url = ", info.pre_img_url);
		Logger2.logArgs(TAG, "pre_img_rule = ", info.pre_img_rule);
		Logger2.logArgs(TAG, "pre_img_interval = ", info.pre_img_interval);
		getBean().starInfo = info.starInfo;
		// Star support is true exactly when starInfo is non-empty.
		if(!TextUtils.isEmpty(getBean().starInfo)) {
			getBean().supportStar = true;
		} else {
			getBean().supportStar = false;
		}
		Logger2.logArgs(TAG, "supportStar = ", getBean().supportStar);
	}

	/**
	 * Starts a new dash request with a fresh callback and zeroed counters; retries use the other
	 * overload to keep the same callback.
	 */
	private void getWaterMarkDetails(CodeRateInfo info)
	{
	    mIfaceDashCallback = new GetWaterMarkAndH265Callback(0, REQUEST_DOWNLOAD_H265, info);
    	getWaterMarkDetails(mIfaceDashCallback);
	}

	/**
	 * Builds the dash request from the bean's current fields, so it must run after
	 * parseDownloadInterface has filled them.
	 */
	private void getWaterMarkDetails(GetWaterMarkAndH265Callback callback) {
		String albumId = getBean().albumId;
		String tvId = getBean().tvId;
		int res_type = getBean().res_type;

		String lid = getBean().lid;
		String cf = getBean().cf;
		String ct = getBean().ct;
		// drm类型
		int drmType = getBean().drmType;
		// drm版本
		int drmVersion = getBean().drmVersion;
		boolean isDrmqV31 = getBean().isDrmqV31;

		IfaceGetDownloadVRSInfo info = DownloadAdapt.get().createIfaceDash();
		Logger2.logInfo(TAG, "req dash audio:",lid, ",",cf,",","ct");
		info.lid = lid;
		info.cf = cf;

		info.ct = ct;

		info.dr = DashCodeRateInfo.getDr(getBean().kvMap);
		// The audio bid is derived from res_type, read as 0 when it cannot be parsed.
		info.abid = String.valueOf(DashCodeRateInfo.getBid(ValueParser.toInt(res_type, 0)));
		info.drmType = drmType;
		info.drmVersion = drmVersion;
		info.isDrmqV31 = isDrmqV31;
		// DRM is requested only when videoBizType is 1.
		info.needDrm = getBean().videoBizType == 1;

		info.setRequestHeader(new Hashtable<>(2));

		// Sends the tm of the callback: 0 on the first try, the server's value after a failed
		// parse.
		info.todoWithoutAppendParam(0, mContext, "dash", callback, albumId, tvId, res_type, callback.getTm());
	}
	
	/**
	 * 请求下载方式
	 */
	private void requestDownloadWay(GetDownloadWayCallback callback) {
		String albumId = getBean().albumId;
		String tvId = getBean().tvId;
		int res_type = getBean().res_type;
		// A null playlist id is sent as an empty string.
		String playListId = (getBean().plistId == null) ? "" : getBean().plistId;

		IfaceGetDownloadInfo info = new IfaceGetDownloadInfo();
		info.setRequestHeader(new Hashtable<>(2));

		// The login response is read as an array of at least two entries used as user info.
		String[] responseArr = DownloadExternalHelper.getLoginResponse();
		info.setUserInfo(responseArr[0], responseArr[1]);

		info.setPlayCore(DownloadExternalHelper.getPlayCore());
		info.setNetIp(DownloadExternalHelper.getPpsNetIp());
		info.setQiyiId(DownloadExternalHelper.getQiyiId());

		// Sent as the string "1" or "0".
		String isQiyiDevice = DownloadCommon.isQiyiCom() ? "1" : "0";
		info.todo(mContext, "v_download", callback, albumId, tvId, res_type, isQiyiDevice, playListId);
	}
	
	/**
	 * 启动CUBE任务
	 **/
	private void startCubeTask(boolean startNow) {
		// Way 8 matches the HCDN branch of createTask(int); the file name is the bean id with a
		// ".qsv" suffix.
		getBean().downloadWay = 8;
		getBean().fileName = getBean().getId() + ".qsv";

		ArrayList<DownloadObject> tempAarray = new ArrayList<DownloadObject>();
		tempAarray.add(getBean());
		// The updated bean is queued for the database before this task evolves into the new
		// executor.
		mDbController.addDBTask(new DBTaskUpdateDownload(tempAarray, null));
		// With startNow false the executor is set but not started.
		evolve(createTask(8));
		if (startNow)
			getEvolvedTask().start();
	}


	/**
	 * 启动MP4任务
	 * @param ctx
	 * @param mp4Url
	 * @param startNow
	 */
	private void startMp4Task(Context ctx, String mp4Url, boolean startNow) {
		// Switching to MP4 always delivers QoS code "5003".
		DownloadQosHelper.deliverDownloadQosForErrorCode(ctx, "5003");

		getBean().downloadWay = 0;
		getBean().downloadRequestUrl = mp4Url;
		// Star info is cleared, so supportStar is false for MP4 downloads.
		getBean().starInfo = "";
		getBean().supportStar = false;

		ArrayList<DownloadObject> tempAarray = new ArrayList<DownloadObject>();
		tempAarray.add(getBean());
		mDbController.addDBTask(new DBTaskUpdateDownload(tempAarray, null));
		evolve(createTask(0));
		if (startNow)
			getEvolvedTask().start();
	}

	/**
	 * Prefers HCDN when the adapter accepts this info and an HCDN creator is loaded; otherwise
	 * falls back to MP4.
	 */
	private void createTask(CodeRateInfo info, IVideoSwitcher videoLink, boolean startNow) {
		// The HCDN branch checks the bean's vid, which the dash reply has just set.
		if (DownloadAdapt.get().isHCDNDownloader(info)
				&& DownloadLoadManager.getInstance(mContext).getHCDNDownloaderCreator() != null)// 确保hcdn存在
		{
			// vid为空时无法走CUBE下载，直接结束任务
			if (!TextUtils.isEmpty(getBean().vid)) {
				Logger2.log(TAG, "HCDNDownloadTask vid不为空");
				Logger2.logArgs(TAG, getBean().getFullName(), ",确定下载方式为：HCDNDownloadTask！");
				startCubeTask(startNow);
			} else {
				DownloadQosHelper.deliverDownloadQosForErrorCode(mContext, "5004", getBean());
				Logger2.log(TAG, "HCDNDownloadTask vid为空");
				Logger2.log(TAG, "HCDNDownloadTask，没有f4v地址,且vid为空");
				endError("3011", false);
			}
		}else
		{
			// The MP4 branch checks info.vid but hands info.mp4_url to startMp4Task as the request
			// URL.
			if (!TextUtils.isEmpty(info.vid)) {
				// 记录下发vid时下载方式出问题的原因
				LogRouter.error("ADD_DOWNLOAD", TAG, "startMp4Task, vid=", info.vid,
						"isHCDNDownloader=", DownloadAdapt.get().isHCDNDownloader(info),
						"getHCDNDownloaderCreator=", DownloadLoadManager.getInstance(mContext).getHCDNDownloaderCreator() != null);
				Logger2.logArgs(TAG, getBean().getFullName(), ",确定下载方式为：CdnDownloadTask！,mp4Url=", info.vid);
				// Both end paths here, "3011" and "3010", pass false as the second argument of
				// endError.
				startMp4Task(mContext, info.mp4_url, startNow);
			} else {
				Logger2.log(TAG, "没有f4v,mp4地址,且cube加载失败");
				endError("3010", false);
			}
		}
	}

	/**
	 * 
	 * 类说明：存储dash数据
	 */
	private void saveDashData(final String dashData, final Runnable runnable)
	{
		// With nothing to save, the continuation runs at once on the calling thread.
		if (TextUtils.isEmpty(dashData))
		{
			Logger2.log(TAG, "dashData:isEmpty");

			runnable.run();
			return;
		}

		// The write runs on a JobScheduler2 worker after a 1000 ms delay.
		JobScheduler2.executeDelayed(new Runnable()
		{
			@Override
			public void run()
			{
				// The continuation is posted to the main Handler whether or not the write
				// succeeded; a failure is only reported.
				boolean retval = string2File();
				// 无论如何存储dash，都追加dash视频任务
				mHandler.post(runnable);
				if (Logger2.isDebug())
				{
					Logger2.logArgs(TAG,retval + " dashData:",dashData);
					Logger2.logArgs(TAG, "dashData.filePath:", getBean().getSaveDir() + "dash.data");
				}
				if (!retval)
					ExceptionReporter.report(new DLVException("saveDashData false"), "saveDashData false");
			}

			private boolean string2File()
			{
				String saveDir = getBean().getSaveDir();
				// Path is getSaveDir() followed directly by "dash.data", with no separator added.
				return FileUtils.string2File(dashData, saveDir + "dash.data");
			}
		}, 1000, "saveDashData");
	}
}
