/*
 * Runs one P2P download through the native EMS library and turns its polled status into
 * DownloadBean progress. onPreExecute checks the bean (VIP rights, URL, native library, free
 * space), may fetch a qa acceleration address and append it to the URL, waits for any previous
 * native task to stop, then starts the native task under the host's lock. onRepeatExecute copies
 * progress, speed and size into the bean and detects end conditions. Each path that returns true
 * sets isDownloadSuccess, and on failure errorCode; onPostExecute reads them to stop the native
 * task and report the result to the host.
 */
package com.iqiyi.video.download.task;

import android.content.Context;
import android.text.TextUtils;

import com.iqiyi.video.download.database.DBRequestController;
import com.iqiyi.video.download.engine.switcher.XSwitcher;
import com.iqiyi.video.download.engine.task.runnable.XInfiniteRetryRunnable;
import com.iqiyi.video.download.engine.taskmgr.XGradualMgrTaskExecutor;
import com.iqiyi.video.download.deliver.DownloadTimer;
import com.iqiyi.video.download.utils.DownloadUtil;
import com.iqiyi.video.download.utils.XStorageUtil;

import java.io.File;
import java.util.Hashtable;

import org.velreren.android.corejar.CommonConstants;
import logging.DebugLog;
import org.velreren.android.corejar.model.DownloadBean;
import org.velreren.android.corejar.thread.impl.AlbumRequestTask;
import org.velreren.android.corejar.utils.StringSecurity;
import org.velreren.android.corejar.utils.UserTools;
import org.velreren.android.corejar.utils.Utility;

import tv.pps.jnimodule.localserver.EmsTaskInfo;
import tv.pps.jnimodule.localserver.EmsVodInterface;

public class P2pRunnable extends XInfiniteRetryRunnable<DownloadBean> implements
		XSwitcher {

	Context mContext;

	final XGradualMgrTaskExecutor<DownloadBean> mHost;
	private DownloadBean mBean;
	/**
	 * lastCompleteSize and lastUpdateTime throttle host notifications in onRepeatExecute.
	 */
	private long lastCompleteSize = 0;
	private long lastUpdateTime = 0;
	/**
	 * -1 means the stall timer for the IO check is not armed; otherwise it holds the time the
	 * current run of unchanged progress began.
	 */
	private long lastTestIOTime = -1;
	private long lastTestFullTime = 0;

	protected int mP2pTaskId;
	private boolean isDownloadSuccess;
	private DownloadTimer mTimer = new DownloadTimer();
	/**
	 * Set by the failing checks in onPreExecute and onRepeatExecute and passed on to the host's
	 * endError.
	 */
	String errorCode;

    private DBRequestController mDbController;
    /**
     * Counts polls where the native library returned no task info, over the whole run without
     * reset; the 15th such poll ends the download with an error.
     */
    private int taskInfoNullCount;

	protected P2pRunnable(Context context, DownloadBean bean,
			final XGradualMgrTaskExecutor<DownloadBean> host, DBRequestController dbController) {
		mContext = context;
		mBean = bean;
		mHost = host;
		mDbController = dbController;
	}

	@Override
	public DownloadBean getBean() {
		return mBean;
	}
	
	@Override
	public long getRetryInterval(long retryCount) {
		return 1000;
	}

	@Override
	public boolean isOn() {
		return this.isRunning();
	}
	
	@Override
	public void onCancelled(DownloadBean bean) {
		DebugLog.log(HpDownloadTask.TAG, bean.getName() +"下载中断.."); 
		mTimer.end(bean, mDbController);
	}

    /**
     * Read by onPreExecute after its wait on this object; volatile so values written by another
     * thread are seen.
     */
    volatile String iface_f4v_url;
    volatile String iface_aid;
    volatile int iface_pc;
	/**
	 * Requests album data for the bean's album_id and tv_id with a signed header; res_type
	 * defaults to -1 when absent. The callback gets this runnable, the request and the task
	 * argument, which onPreExecute passes as this.
	 */
	private void iface(final DownloadBean bean, final Object task) {
		int dt = DownloadUtil.toI(
                (Integer) bean.getParams("res_type"),
                 -1);
		String albumId = (String) bean
                .getParams("album_id");
		String tvId = (String) bean
                .getParams("tv_id");
		Hashtable<String, String> hashTable = StringSecurity.getSignedHeader(
				mContext, CommonConstants.SIGN_KEY, 1117134371, "YOUR_SIGN_SECRET");
		AlbumRequestTask albumTask = new AlbumRequestTask();
		albumTask.setRequestHeader(hashTable);
		albumTask.todo(mContext, "", new AlbumRequestCallback(this, albumTask, dt,
                task), DownloadUtil.getRequestAlbumParams(albumId, tvId, "0"));

	}

	@Override
	public void onPostExecute(final DownloadBean bean) {
		// The listener is cleared before the stop so no further native events reach this runnable.
		// p2pIsStop is released so the next task's wait in onPreExecute can end.
		EmsVodInterface.getInstance().setEmsEventListener(null);
		EmsVodInterface.getInstance().stopEmsTask(mP2pTaskId);
		HpDownloadTask.p2pIsStop = true;
		mTimer.end(bean, mDbController);
		if (isDownloadSuccess) {
			DebugLog.log(HpDownloadTask.TAG,
					bean.getName() + ">>>hp下载结束，成功");
			mHost.endSuccess();
		} else {
            DebugLog.log(HpDownloadTask.TAG, bean.getName() + ">>>hp下载结束，失败，errorCode:" + errorCode);
			mTimer.end(bean, mDbController);
			mHost.endError(errorCode,true);
		}

	}
	
	@Override
	public boolean onPreExecute(final DownloadBean bean) {
	    boolean res = false;
	    // A film whose vip param is above 0 fails at once for a non-VIP user, before the timer
	    // starts.
	    if (DownloadUtil.toI((Integer) bean.getParams("vip"), 0) > 0 && !UserTools.isVip(null)) {
	        DebugLog.log(HpDownloadTask.TAG, "不是VIP用户，并且影片是VIP影片，则P2P任务直接报错");
	        errorCode = "0008";
	    } else {
	        mTimer.start();

	        String url;
	        url = bean.getUrl();
	        DebugLog.log(HpDownloadTask.TAG, bean.getName() +"p2p下载地址:" + url); 

	        // Each check below sets its own errorCode and leaves res false; res becomes true only
	        // when the native library returns a positive task id.
	        if (TextUtils.isEmpty(url)) {
	            DebugLog.log(HpDownloadTask.TAG, bean.getName() +"下载url为空！");
	            errorCode = "1001";
	        } else if (!CommonConstants.isNativeLibLoaded()) {
	            DebugLog.log(HpDownloadTask.TAG, bean.getName() +"内核不支持..不是共建内核");
	            errorCode = "0005";
	        } else {
	            String localDirPath = bean.getSaveDir();
	            File dirFile = new File(localDirPath);
	            if (!dirFile.exists()) {
	                dirFile.mkdirs();
	            }
	            DebugLog.log(HpDownloadTask.TAG, bean.getName() +"p2p下载保存路径:" + localDirPath); 
	            DebugLog.log(HpDownloadTask.TAG, bean.getName() +"检测容量是否已满？"); 
	            // 2097152 is 2 MiB, the same amount passed to isFull in onRepeatExecute.
	            if (XStorageUtil.isFull(bean.getSaveDir(), 2097152L)) {
	                DebugLog.log(HpDownloadTask.TAG, "存储已满，无法下载...");
	                errorCode = "0003";
	            } else {
	                // A URL already carrying &qa= skips the lookup. Otherwise the field is cleared
	                // first so a value left from an earlier run is not taken as this run's answer.
	                if (!url.contains("&qa=")) {
	                    DebugLog.log(HpDownloadTask.TAG, "正在获取qa加速地址!");
	                    iface_f4v_url = null;
	                    iface(getBean(), this);
	                    try {
	                        // The wait is bounded at 60 s and is entered only while no URL has
	                        // arrived yet.
	                        synchronized (this) {
	                            if (TextUtils.isEmpty(iface_f4v_url)) {
	                                this.wait(60 * 1000);
	                            }
	                        }
	                    } catch (InterruptedException ex) {
	                        ex.printStackTrace();
	                    }
	                    // The wait can end without a URL, so the runnable is checked before any
	                    // further work.
	                    if(!this.isRunning()){
	                        return false;
	                    }
	                    if (!TextUtils.isEmpty(iface_f4v_url)) {
	                        DebugLog.log(HpDownloadTask.TAG, "f4v地址获取成功");
	                        // The qa address is used only when fid= appears after the first
	                        // character of the URL.
	                        if (url.indexOf("fid=") > 0) {
	                            String tempUrlQa = iface_f4v_url;
	                            // An address containing .php? is fetched, and the response text is
	                            // used as the real address.
	                            if(tempUrlQa.contains(".php?")) {
	                                DebugLog.e(HpDownloadTask.TAG, "需要网络鉴权cdn加速地址,老url:" + tempUrlQa);
	                                tempUrlQa = DownloadUtil.downloadData2String(mContext, tempUrlQa, this);
	                                DebugLog.e(HpDownloadTask.TAG, "网络鉴权cdn加速地址,新url:" + tempUrlQa);
	                            } else {
	                                DebugLog.e(HpDownloadTask.TAG, "cdn加速地址不需要鉴权");
	                            }
	                            if(!this.isRunning()){
	                                return false;
	                            }
	                            if(!TextUtils.isEmpty(tempUrlQa)){
	                                int pc = iface_pc;
	                                if(pc > 0){
	                                    DebugLog.e(HpDownloadTask.TAG, "vip视频，需要拼接处理！");
	                                    String aid = iface_aid;
	                                    String uuId = Utility.getIMEI(mContext);
	                                    String authCookie = "";
	                                    if(CommonConstants.getUserInfo() != null && CommonConstants.getUserInfo().getLoginResponse() != null){
	                                        authCookie = CommonConstants.getUserInfo().getLoginResponse().authCookie;
	                                    }
	                                    if(TextUtils.isEmpty(aid)){
	                                        aid = "";
	                                    }
	                                    if(TextUtils.isEmpty(uuId)){
	                                        uuId = "";
	                                    }
	                                    if(TextUtils.isEmpty(authCookie)){
	                                        authCookie = "";
	                                    }
	                                    DebugLog.e(HpDownloadTask.TAG, "aid = " + aid + "; uuid = " + uuId);
	                                    if(!tempUrlQa.endsWith("/")){
	                                        tempUrlQa += "/";
	                                    }
	                                    tempUrlQa += "ppsvip/";
	                                    tempUrlQa += aid;
	                                    tempUrlQa += "/";
	                                    tempUrlQa += uuId;
	                                    tempUrlQa += "/";
	                                    tempUrlQa += authCookie;
	                                    tempUrlQa += "/";
	                                } else {
	                                    DebugLog.e(HpDownloadTask.TAG, "非vip视频，不需要拼接处理！");
	                                }
	                                // The address is appended as is after &qa= and saved to the
	                                // bean, so a later onPreExecute on this bean skips the lookup.
	                                url += "&qa=";
	                                url += tempUrlQa ;
	                                getBean().setUrl(url);
	                            }
	                        } else {
	                            DebugLog.e(HpDownloadTask.TAG, "没有fid 或者 没有 cdn加速地址，不需要qa的url加速地址");
	                        }
	                    }
	                }
	                // Polls every 100 ms for at most 10000 ms, which is 100 rounds, then goes on
	                // even if the previous task has not reported stopped.
	                int p2pIsStopWait = 0;
	                // 等待上一个p2p任务停止，最多10秒
	                while(this.isRunning() && !HpDownloadTask.p2pIsStop) {
	                    if (p2pIsStopWait < 10000) {
	                        p2pIsStopWait += 100;
	                        DownloadUtil.sleep(this.isRunning(), 100);
	                    } else {
	                        break;
	                    }
	                }
	                DebugLog.log(HpDownloadTask.TAG, bean.getName() +"p2p 111");
	                if(this.isRunning()){
	                    DebugLog.log(HpDownloadTask.TAG, bean.getName() +"p2p 222");
	                    // Shares the host lock with StopP2pRunnable.run so a start and a stop for
	                    // the same host do not interleave. isRunning is checked again inside the
	                    // lock because a pause may have come while waiting for it.
	                    synchronized (mHost) {
	                        if(this.isRunning()){

	                            EmsVodInterface.getInstance().openEmsServerPortIfNotPrepared(mContext, 1);
	                            DebugLog.log(HpDownloadTask.TAG, bean.getName() +"p2p 333");
	                            EmsVodInterface.getInstance().setEmsLimitSpeed(-1, 2 * 8);
	                            DebugLog.log(HpDownloadTask.TAG, bean.getName() +"p2p 444");
	                            EmsVodInterface.getInstance().setEmsEventListener(new P2pEmsEventListener(this));
	                            mP2pTaskId = EmsVodInterface.getInstance().startEmsDownloadTask(url, localDirPath);
	                            DebugLog.log(HpDownloadTask.TAG, "url = " + url);
	                            DebugLog.log(HpDownloadTask.TAG, "localDirPath = " + localDirPath);

	                            DebugLog.log(HpDownloadTask.TAG, "p2p库启动下载！id:"+ mP2pTaskId);
	                            if (mP2pTaskId <= 0) {
	                                DebugLog.log(HpDownloadTask.TAG, "p2p库启动失败！");
	                                errorCode = "1902";
	                            } else {
	                                // Only a positive id marks the library as busy and tells the
	                                // host the start finished.
	                                HpDownloadTask.p2pIsStop = false;
	                                mHost.startFinish();
	                                res = true;
	                            }
	                        }
	                    }
	                }
	            }
	        }
	    }
		return res;
	}

	@Override
	public void onPreExecuteError(DownloadBean bean) {
		mTimer.end(bean, mDbController);
		// Failures before the native start pass false as endError's second argument, while
		// onPostExecute passes true.
		mHost.endError(errorCode,false);
	}

	@Override
	public boolean onRepeatExecute(final DownloadBean bean) {
		// While isNoFidFileName holds for the save file, each poll asks the P2P directory for the
		// real name; once one is found it is saved and the host is notified.
		if (DownloadUtil.isNoFidFileName(bean.getSaveFile())) {
            String newName = DownloadUtil.getFileNameFromP2pDir(bean.getSaveDir(), bean.getSaveFile());
            if(!TextUtils.isEmpty(newName)){// 再在p2p文件夹中尝试获取一下，没获取到就等会再判断好了
                DebugLog.e(HpDownloadTask.TAG, bean.getName() +"更新真正的fileName:" + newName);
                bean.setSaveFile(newName);
                mHost.notifyDoing(-1);
            }
        }

		long totalSize = bean.getTotalSize();
		long size = bean.getCompleteSize();
		long speedSize = 0;
		long curTimeMillis = System.currentTimeMillis();
		EmsTaskInfo taskInfo = EmsVodInterface
				.getInstance().getEmsTaskInfo(mP2pTaskId);

		// Without task info the bean's own totals are kept and speed stays 0.
		if (taskInfo == null) {
			DebugLog.log(HpDownloadTask.TAG, bean.getName() +" (null), taskId="
					+ mP2pTaskId + ",downloading:" + size + ", ?%" + ", speed:"
					+ 0);
			taskInfoNullCount++;
			if(taskInfoNullCount >= 15) {
			    DebugLog.log(HpDownloadTask.TAG, "taskInfo == null的次数大于15次，直接报错！！");
			    errorCode = "1905";
			    isDownloadSuccess = false;
			    return true;
			}
		} else {
			float progress = taskInfo.getDownloadProgress();
			speedSize = taskInfo.getDownloadSpeed();
			totalSize = taskInfo.getDownloadFileSize();
			// progress is a percentage; e.g. 1,000,000 bytes at 37.5 gives 37,500,000 / 100 =
			// 375,000 bytes.
			size = (long) (totalSize * progress) / 100;

			DebugLog.log(HpDownloadTask.TAG, bean.getName() +" (!null), taskId="
					+ mP2pTaskId + ",downloading:" + size + ", " + progress
					+ "%" + ", speed:" + speedSize);
		}
		// 文件存在之前不把进度记为全部完成，由下面的文件检测来判断完成
		if (size > 0 && size == totalSize) {
			// e.g. 500 of 500 bytes is stored as 499.
			size--;
		}
		// While progress is stalled, this check runs at most once per 60000 ms.
		if (size == bean.getCompleteSize() && speedSize == 0) {// 需要在速度为0时进行磁盘容量检测
		    if (curTimeMillis - lastTestFullTime > 60000) {
		        lastTestFullTime = curTimeMillis;
		        DebugLog.log(HpDownloadTask.TAG, bean.getName() +"检测容量是否已满？");
		        if (XStorageUtil.isFull(bean.getSaveDir(), 2097152L)) {
		            DebugLog.log(HpDownloadTask.TAG, "存储已满，无法继续下载..");
		            errorCode = "0003";
		            isDownloadSuccess = false;
		            return true;
		        }
		    }
		}
		// The first stalled poll arms lastTestIOTime. After more than 600000 ms of unbroken stall
		// the IO test runs, and if it passes the timer is disarmed so the next stall starts a
		// fresh wait. Any progress also disarms it.
		if (size == bean.getCompleteSize()) {
		    if (lastTestIOTime == -1) {
		        lastTestIOTime = curTimeMillis;
		    } else if (curTimeMillis - lastTestIOTime > 600000) {// 每10分钟测试一次
		        DebugLog.log(HpDownloadTask.TAG, bean.getName() +"检测IO是否异常？");
		        if (!XStorageUtil.isIOWorks(bean.getSaveDir())) {
		            DebugLog.log(HpDownloadTask.TAG, "检测结果:IO异常..");
		            errorCode = "0002";
		            isDownloadSuccess = false;
		            return true;
		        }
		        lastTestIOTime = -1;
		    }
		} else {
		    lastTestIOTime = -1;
		}

		bean.setSpeed(speedSize);
		// A total of 0 from the library never overwrites the bean's total, and the host is
		// notified only when the total changes.
		if (totalSize != 0 && totalSize != bean.getTotalSize()) {
			bean.setTotalSize(totalSize);
			mHost.notifyDoing(-1);
		}

		if (size != 0) {
			bean.setCompleteSize(size);
		}

		// Notifies only when at least 10240 bytes and 2000 ms have passed since the last
		// notification; e.g. 5000 bytes after 3 s does not notify, while 12000 bytes after 2.5 s
		// does.
		if (size - lastCompleteSize >= 10240
				&& curTimeMillis - lastUpdateTime >= 2000) {
			lastCompleteSize = size;
			lastUpdateTime = curTimeMillis;
			mHost.notifyDoing(-1);
		}

		// Completion is judged only by the final file existing; its length then becomes both total
		// and complete size, replacing the progress that was held one byte short.
		File file = new File(bean.getSaveDir(), bean.getSaveFile());
		if (file.exists()) {
			bean.setTotalSize(file.length());
			bean.setCompleteSize(bean.getTotalSize());
			mHost.notifyDoing(-1);
			isDownloadSuccess = true;
			return true;
		}

		// Returning false marks the download as not yet finished.
		isDownloadSuccess = false;
		return false;
	}
}
