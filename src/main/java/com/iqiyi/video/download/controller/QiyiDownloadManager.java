/*
 * Connects app modules to a download engine that runs in a bound service and is reached through
 * the IDownloadAidl binder. Requests arrive as DownloadExBean objects through sendDataToModule and
 * getDataFromModule. Each is first offered to a local switch (preProcessSendMessage or
 * preProcessGetData) for work that needs no engine, and only unhandled ones are forwarded through
 * sendMessage or getMessage. bindRemoteDownloadService must run first: until onServiceConnected
 * stores mDownloader, forwarded messages are only logged and queries return null. A death
 * recipient rebinds the service up to MAX_REBOOT_SERVICE_TIMES times until action 221 resets the
 * count, and list queries are pulled from the engine in pages of 100.
 */
package com.iqiyi.video.download.controller;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import com.iqiyi.video.download.autodown.AutoDownloadCallBackImpl;
import com.iqiyi.video.download.autodown.AutoDownloadConfig;
import com.iqiyi.video.download.autodown.AutoDownloadHelper;
import com.iqiyi.video.download.autodown.AutoTools;
import com.iqiyi.video.download.cache.DownloadDataCache;
import com.iqiyi.video.download.callback.BindCallback;
import com.iqiyi.video.download.config.QiyiDownloadConfigMgr;
import com.iqiyi.video.download.database.DownloadDBFactory;
import com.iqiyi.video.download.deliver.DownloadQosDeliver;
import com.iqiyi.video.download.ipc.CallBackProcesser;
import com.iqiyi.video.download.ipc.DownloadMessageBuilder;
import com.iqiyi.video.download.ipc.aidl.IDownloadAidl;
import com.iqiyi.video.download.ipc.aidl.IDownloadCallback;
import com.iqiyi.video.download.module.DownloadPlayerAgent;
import com.iqiyi.video.download.monitor.SettingMonitor;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.velreren.android.corejar.QYVideoLib;
import logging.Logger2;
import org.velreren.android.coreplayer.update.PlayCoreInfo;
import org.velreren.android.coreplayer.utils.BatchAddCallback;
import org.velreren.basecore.storage.StorageHelper;
import org.velreren.video.module.communication.BaseCommunication;
import org.velreren.video.module.communication.ModuleCallback;
import org.velreren.video.module.download.exbean.DownloadExBean;
import org.velreren.video.module.download.exbean.DownloadObject;
import org.velreren.video.module.download.exbean.FeedbackObject;
import org.velreren.video.module.download.exbean._SSD;

/**
 * Uses DownloadExBean as the message type in both directions, so each request and reply carries
 * its action number, parameters and result in one bean.
 */
public class QiyiDownloadManager extends BaseCommunication<DownloadExBean>  {
	private static final String TAG = "QiyiDownloadManager";

	//连接服务用的
	ServiceConnection mConnection;
	//IDowndload 远程接口
	IDownloadAidl mDownloader;
	//是否是通过SDK插件操作
	private boolean isFromSDK = false;
	/**
	 * Records whether the current binding was made for the player page. receiverTvPlayingMessage
	 * only unbinds when this is true, and every bind attempt that passes the guards overwrites it.
	 */
	private boolean isPlayerActivityBinded;
	
	/**
	 * Application context kept by the singleton. The death handler's rebinds and the disconnect
	 * notice use it because no activity is available there.
	 */
	Context mContext;

	/**
	 * Only the application context is kept, so the singleton does not hold on to an activity
	 * passed by the first caller. Actions 1 and 2 are registered under "download"; these are the
	 * same two action numbers that processEvent turns into login and logout notices.
	 */
	private QiyiDownloadManager(Context context) {
		mContext = context.getApplicationContext();
		
		registerEvent(1, "download", DownloadExBean.class);
		registerEvent(2, "download", DownloadExBean.class);
	}
	
	private static QiyiDownloadManager mInstance;
	
	/**
	 * Lazily creates the one shared instance under the class lock. The context matters only on the
	 * first call, and later contexts are ignored.
	 */
	public synchronized static QiyiDownloadManager getInstance(Context context) {
		if(mInstance == null) {
			mInstance = new QiyiDownloadManager(context);
		}
		
		return mInstance;
	}
	
	/**
	 * Only beans that pass checkActionModule are answered; anything else gives null. A local
	 * answer from preProcessGetData wins. When that answer is null (an unknown action, a handler
	 * that yielded null, or a swallowed exception), the same bean goes to the engine through
	 * getMessage. The result is cast unchecked, so for example action 202 yields a Boolean, and a
	 * mismatched V fails at the caller's assignment.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public <V> V getDataFromModule(DownloadExBean module) {
		Logger2.log(TAG, "getDataFromModule...");
		try {
			if (checkActionModule(module)) {
				Object result = preProcessGetData(module);
				if(result == null)
					result = getMessage(module);
				return (V)result;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * An action-module bean runs through preProcessSendMessage, and only what that leaves
	 * unhandled is forwarded one-way to the engine. An event-module bean goes to processEvent
	 * instead, and beans from any other module, or null, are dropped.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public <V> void sendDataToModule(DownloadExBean module, final ModuleCallback<V> callback) {
		if (Logger2.isDebug() && module != null)
			Logger2.log(TAG, "sendDataToModule....action:" + module.getAction());
		if (checkActionModule(module)) {
			//如果本地操作，不作处理，否则才进行跨进程操作
			boolean b = preProcessSendMessage(module, callback);
			if(!b) {
				if(callback != null) {
					// The callback is attached to the bean as a binder stub so the engine can
					// answer later across processes, and processCallBack filters what reaches the
					// caller. Its getMessage returns null, so the engine cannot pull data through
					// this stub.
					module.downloadCallback = new IDownloadCallback.Stub(){
						@Override
						public void callback(DownloadExBean msg) {
							processCallBack(msg, callback);
						}

						@Override
						public DownloadExBean getMessage(DownloadExBean msg) {
							return null;
						}
					};
				}
				// Forwarded even without a callback. If the service is not bound yet, sendMessage
				// only logs and the request is lost.
				sendMessage(module);
			}
		} else if(checkEvent(module)) {
			processEvent(module);
		}
	}
	
	/**
	 * Action 1 sends the login notice and action 2 the logout notice; other actions are ignored.
	 * Both notices go through sendMessage, so they are lost while unbound.
	 */
	private void processEvent(
			DownloadExBean exBean) {
		if(exBean != null) {
			int action = exBean.getAction();
			switch(action) {
				case 1:
					notifyLogin();
					break;
				case 2:
					notifyLogout();
					break;
				default:
					break;
			}
		}
	}
	
	/**
	 * 处理由于异步使用callback来返回结果的情况
	 * message参数仅用来向外提供一个结果，不作为请求参数，请留意这点
	 * @param message
	 * @param callback
	 */
	@SuppressWarnings("unchecked")
	final <V> void processCallBack(
			DownloadExBean message,  
			ModuleCallback<V> callback) {
		// With no callback nothing happens, and a null message reports onFail. Only action 28
		// passes its result to onSuccess; any other action reaching here is dropped without
		// calling the callback.
		if(callback != null) {
			if(message != null) {
				switch(message.getAction()) {
				case 28:
					callback.onSuccess((V)message.result);
					break;
				default:
					break;
				}
			} else {
				callback.onFail("msg is null!");
			}
		}
	}

	/**
	 * True only when the module number equals 4194304, the value that routes a bean to the action
	 * handlers; null beans fail.
	 */
	private boolean checkActionModule(DownloadExBean msg) {
		boolean bRet = false;
		
		if (msg != null) {
			int nModule = 0;
			
			nModule = msg.getModule();
			
			Logger2.print(TAG, "checkActionModule:" + nModule);
			
			switch(nModule) {
			case 4194304:
				bRet = true;
				break;
			}
		}

		return bRet;
	}
	
	/**
	 * Same test as checkActionModule, but for 12582912, the value that routes a bean to
	 * processEvent.
	 */
	private boolean checkEvent(DownloadExBean msg) {
		boolean bRet = false;
		
		if (msg != null) {
			int nModule = 0;
			
			nModule = msg.getModule();
			
			Logger2.print(TAG, "checkActionModule:" + nModule);
			
			switch(nModule) {
			case 12582912:
				bRet = true;
				break;
			}
		}

		return bRet;
	}
   
    /**
     * Registers a death recipient on the engine's binder. Returns false when linkToDeath throws
     * RemoteException, as it does when the remote process is already gone, and then no rebind is
     * scheduled for that binder.
     */
    public boolean notifyProcessDied(IBinder cb){
        boolean flag = false;
        MyServiceDeathHandler handler = new MyServiceDeathHandler(cb);
        try {
    	    Log.e(TAG, "notifyProcessDied" + rebootServiceTime );
            cb.linkToDeath(handler, 0);
            flag = true;
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return flag;
    }
    
    /**
     * Counts automatic rebinds after the engine died; action 221 resets it to zero.
     */
    int rebootServiceTime = 0;
    /**
     * Upper bound on automatic rebinds. Once it is reached, later deaths are only logged until the
     * counter is reset.
     */
    int MAX_REBOOT_SERVICE_TIMES = 3;

    /**
     * Rebinds the engine when its process dies. The rebind uses the application context, marks the
     * binding as not made for the player page and passes no callback, so a failed rebind is only
     * logged.
     */
    class MyServiceDeathHandler implements IBinder.DeathRecipient {
        private IBinder mCb;
        public MyServiceDeathHandler(IBinder cb){
            mCb = cb;
        }
        
        @Override
        public void binderDied() {
    	    Log.e(TAG, "binderDied" + rebootServiceTime );
    		// The rebind runs on a fresh thread after a 50 ms pause.
    		new Thread(new Runnable(){
				@Override
				public void run() {
	                try {
						Thread.sleep(50);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
	                // After three rebinds the counter is 3, so the fourth death stops here.
	                // Sending action 221 sets the counter back to 0 and allows three more rebinds.
	                if (rebootServiceTime >= MAX_REBOOT_SERVICE_TIMES) {
	                	Logger2.log(TAG, "stop reboot service");
	                	return;
	                }
	                rebootServiceTime++;
        			Logger2.log(TAG, "rebootServiceTime" + " = " + rebootServiceTime );
                    // The guard in bindRemoteDownloadService turns this into a no-op unless
                    // mDownloader and mConnection have already been cleared, as
                    // onServiceDisconnected does.
                    bindRemoteDownloadService(mContext, false, null);				}
    		}).start();
        }
        
        public IBinder getBinder(){
    	    Log.e(TAG, "getBinder" );
            return mCb;
        }
    }


	/**
	 * Starts the engine service and binds to it. The callback hears bindSuccess only after
	 * onServiceConnected has set up the binder. A null context, or an existing mConnection or
	 * mDownloader, fails fast with bindFail, so at most one binding exists at a time. The context
	 * must stay usable for the whole binding, because onServiceDisconnected unbinds through it.
	 */
	public void bindRemoteDownloadService(final Context activity , boolean isPlayerActivity, final BindCallback callback) {
		
		final long sTime = System.currentTimeMillis();
		
		Log.e(TAG, "bindRemoteDownloadService");
		if (null == activity) {
			Log.e(TAG, "bindRemoteDownloadService fail beacuse mActivity is null");
			if(callback != null)
				callback.bindFail("mActivity==null");
			return;
		} else if (null != mDownloader || null != mConnection) {
			Log.e(TAG, "bindRemoteDownloadService already execute!!");
			if(callback != null)
				callback.bindFail("bindRemoteDownloadService already execute");
			return;
		}
		
		// Set before binding so that receiverTvPlayingMessage can later tell whether this binding
		// may be torn down when playback ends.
		setIsPlayerActivityBinded(isPlayerActivity);
		//监听下载服务绑定
		mConnection = new ServiceConnection() {
			
			@Override
			public void onServiceConnected(ComponentName name, IBinder service) {
				
				Log.e(TAG, "bindRemoteDownloadService-->onServiceConnected()!");
				try {
					// Assigned first, because every sendMessage call below goes through this field
					// and drops its message while it is null.
					mDownloader = IDownloadAidl.Stub.asInterface(service);
        	        notifyProcessDied(service);
					Logger2.log(TAG, "bindRemoteDownloadService-->onServiceConnected()->mDownload init Success!" + (null != mDownloader));
					
					// Registers the process-wide callback for engine events. Both methods hand the
					// bean to CallBackProcesser, but only getMessage returns its answer to the
					// engine.
					mDownloader.registerCallback(new IDownloadCallback.Stub(){
						@Override
						public void callback(DownloadExBean msg) {
							CallBackProcesser.getInstance().processCallback(msg);
						}
						@Override
						public DownloadExBean getMessage(DownloadExBean msg) {
							return CallBackProcesser.getInstance().processCallback(msg);
						}
					});

					// Sent in this order after the callback is registered: action 2, then the
					// storage path, then the player core value unless it is "4". getInstance
					// returns this same object, so each message uses the mDownloader set above.
					mDownloader.sendMessage(new DownloadExBean(2));
					AutoDownloadHelper.getInstance().setAutoDownloadCallBack(new AutoDownloadCallBackImpl());
					getInstance(QYVideoLib.s_globalContext).sendMessage(DownloadMessageBuilder.buildSetSDPathMessage(StorageHelper.getSdPath(QYVideoLib.s_globalContext)));
					
					//设置播放器内核的使用
					if (!PlayCoreInfo.playCore.equals("4")) {
						Logger2.log(TAG, "bindRemoteDownloadService:setPlayCore:" + PlayCoreInfo.playCore);
						getInstance(QYVideoLib.s_globalContext).sendMessage(DownloadMessageBuilder.buildSetPlayCoreMessage(PlayCoreInfo.playCore));
					}
				
					// bindSuccess is reported only when every setup step above succeeded; any
					// exception reports bindFail("Exception") instead.
					if (callback != null) {
						callback.bindSuccess();
					}
				} catch (Exception e) {
					e.printStackTrace();
					if (callback != null) {
						callback.bindFail("Exception");
					}
					Logger2.log(TAG, "bindRemoteDownloadService-->onServiceDisconnected()->Exception = " + e.getMessage());
				}
				//启动服务，通过onServiceConnected()返回binder之后，可以认为服务已经启动了
				Logger2.log(TAG, "costTime = " + (System.currentTimeMillis() - sTime));
			}

			@Override
			public void onServiceDisconnected(ComponentName name) {
				Logger2.log(TAG, "bindRemoteDownloadService-->onServiceDisconnected()!");
				// After a disconnect, the connection is unbound and dropped. Action 59 is
				// then sent through sendMessage, which only logs while mDownloader is null.
				try {
					activity.unbindService(this);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Clearing both fields is what lets a later bindRemoteDownloadService call,
				// including the death handler's rebind, pass its guard.
				mConnection = null;
				Logger2.log(TAG, "bindRemoteDownloadService-->mConnection=null");
				mDownloader = null;
				Logger2.log(TAG, "bindRemoteDownloadService-->mDownloader=null");

				//通知下载器已销毁
				getInstance(mContext).sendMessage(new DownloadExBean(59));
				Logger2.log(TAG, "bindRemoteDownloadService-->ACTION_DOWNLOAD_DOWNLOADER_DESTROY");
			}
		};
		
		//启动服务
		Logger2.log(TAG, "bindRemoteDownloadService>>start download service");
		//下载服务监听入口
		Intent intent = new Intent();
		// The intent action depends on setFromSDK, and setPackage limits resolution to the
		// caller's own package.
		if (isFromSDK) {
			intent.setAction("com.iqiyi.video.download.IQiyiDownloadCenter.com.qiyi.video.sdk");
		} else {
			intent.setAction("com.iqiyi.video.download.IQiyiDownloadCenter.com.qiyi.video.baseline");
		}
		intent.setPackage(activity.getPackageName());
		try 
		{
			// The service is started before binding, and a started service is not destroyed by
			// unbinding alone.
			activity.startService(intent);
			// When bindService returns false or startService throws, mConnection is cleared so a
			// later call is not rejected as already bound.
			if (!activity.bindService(intent, mConnection, Context.BIND_AUTO_CREATE)) {
				mConnection = null;
			}
		} catch (Exception e) 
		{
			Log.e(TAG, "启动downloadService失败，失败原因 = " + e.getMessage());
			mConnection = null;
			e.printStackTrace();
		}
		
	}
	
	//注销服务
	private void unRegisterRemoteDownloadService(Context context) {
		
		// Both fields are cleared only when unbindService returns normally. If it throws, they
		// keep their values, and bindRemoteDownloadService still treats the service as bound.
		if (mConnection != null) {
			try {
				Logger2.log(TAG, "unRegisterRemoteDownloadService>>unbindService");
				context.unbindService(mConnection);
				Logger2.log(TAG, "unRegisterRemoteDownloadService>>mConnection = null");
				mConnection = null;
				mDownloader = null;
				Logger2.log(TAG, "unRegisterRemoteDownloadService>>unbindService success");
			} catch (IllegalArgumentException e) {
				Logger2.log(TAG, "unRegisterRemoteDownloadService>>IllegalArgumentException");
				e.printStackTrace();
			} catch (Exception e) {
				Logger2.log(TAG, "unRegisterRemoteDownloadService>>Exception");
				e.printStackTrace();
			} 
		} else {
			Logger2.log(TAG, "unRegisterRemoteDownloadService is already execute!");
		}
	}
	
	/**
	 * True from onServiceConnected until a disconnect or an unbind clears the binder.
	 */
	public boolean isDownloaderInit() {
		return mDownloader != null;
	}
	
	/**
	 * 传播UI线程，供下载服务获取下载信息
	 * @param handler
	 */
	public void setVideoUIHandler(Handler handler) {		
		
		// The handler is handed to CallBackProcesser even when it is null; this method only logs
		// which case applied.
		if (null == handler) {
			Logger2.log(TAG, "setVideoUIHandler>>null");
		} else {
			Logger2.log(TAG, "setVideoUIHandler>>mHandler");
		}
		CallBackProcesser.getInstance().setVideoUIHandler(handler);
	}
	
	/**
	 * 传播UI线程，供下载服务获取下载信息
	 * @param handler
	 */
	private void setMainUIHandler(Handler handler) {
		// Works like setVideoUIHandler but for the main handler, and is reachable only through
		// action 211.
		if (null == handler) {
			Logger2.log(TAG, "setMainUIHandler>>null");
		} else {
			Logger2.log(TAG, "setMainUIHandler>>mHandler");
		}
		CallBackProcesser.getInstance().setMainUIHandler(handler);
	}
	
	/**
	 * 如果调用此方法需要在 启动下载服务之后调用
	 */
    public void sendMessage(DownloadExBean msg) {
    	// One-way send. While unbound the message is only logged, and a RemoteException is only
    	// printed, so callers get no sign of failure.
    	if (mDownloader != null) {
    		try {
				mDownloader.sendMessage(msg);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
    	} else {
    		Logger2.log(TAG, "QiyiDownloadManager->sendMessage-> mDownloader is null!");
    	}
    }
	
	@SuppressWarnings("unchecked")
	public DownloadExBean getMessage(DownloadExBean msg) {
		// Synchronous query to the engine. Null means unbound or a failed remote call, and every
		// helper below treats null as having no data.
		if (mDownloader != null) {
    		try {
				return mDownloader.getMessage(msg);
			} catch (RemoteException e) {
				e.printStackTrace();
				return null;
			}
    	} else {
    		Logger2.log(TAG, "QiyiDownloadManager->getMessage-> mDownloader is null!");
    		return null;
    	}
	}
	
	/**
	 * When playback starts and nothing is bound, this binds for the player page. When playback
	 * stops, it unbinds only if the current binding was made for the player page.
	 */
	private void receiverTvPlayingMessage(boolean isTvPlaying, int mTvId, Context context) {
        //播放页退出后注销Service
		if (null == mDownloader && isTvPlaying && null != context) {
			bindRemoteDownloadService(context, true, null);
		}
  
         if (!isTvPlaying && isPlayerActivityBinded && null != context) {
               unRegisterRemoteDownloadService(context);
       }
}
	
	/**
	 * 标识调用平台的整套发行版还是SDK版
	 * @param b
	 */
	public void setFromSDK(boolean b) {
		this.isFromSDK = b;
	}
	
	private void setIsPlayerActivityBinded(boolean b) {
		this.isPlayerActivityBinded = b;
	}
	
	/**
	 * True only when the engine answers with intParam 1; no answer counts as no task running.
	 */
	public  boolean hasTaskRunning() {
		boolean bRet = false;
		DownloadExBean msg = getMessage(DownloadMessageBuilder.buildHasTaskRunningMessage());
		if (null != msg) {
			bRet = msg.intParam == 1;
		}
		return bRet;
	}
	
	private boolean isAutoRunning(){
		boolean bRet = false;
		DownloadExBean msg = getMessage(DownloadMessageBuilder.buildGetAutoRunningMessage());
		if (null != msg) {
			bRet = msg.intParam == 1;
		}
		
		return bRet;
	}
	
	/**
	 * 获取所有视频下载列表
	 */
	public List<DownloadObject> getAllVideoDownloadList() {
		Logger2.log(TAG, "getAllVideoDownloadList");
		// Action 96 lists every download; paging is done in getVideoDownloadListForCommon.
		return getVideoDownloadListForCommon(96);
	}
	
	/**
	 * 获取下载完成的所有视频下载列表
	 */
	public List<DownloadObject> getFinishVideoList() {
		Logger2.log(TAG, "getFinishVideoList");
		return getVideoDownloadListForCommon(97);
	}
	
	/**
	 * 获取未下载的所有视频下载列表
	 */
	public List<DownloadObject> getUnFinishVideoList() {
		Logger2.log(TAG, "getUnFinishVideoList");
		return getVideoDownloadListForCommon(98);
	}
	
	public List<DownloadObject> getDownloadedList() {
		Logger2.log(TAG, "getDownloadedList");
		return getVideoDownloadListForCommon(223);
	}
	
	public long getDownloadedListCompleteSize() {
		Logger2.log(TAG, "getDownloadedListCompleteSize");
		
    	// Returns 0 both for a missing reply and for an empty list.
    	DownloadExBean msg = getMessage(new DownloadExBean(226));
    	if(msg != null) {
    		return msg.longParam;
    	} else {
    		return 0;
    	}
	}
	
	/**
	 * Page size for list transfers: each getMessage call asks the engine for at most this many
	 * objects.
	 */
	private static final int LIMIT_SIZE = 100;
	@SuppressWarnings("unchecked")
	private List<DownloadObject> getVideoDownloadListForCommon(int actionType) {
		
		// Two-step fetch: a count request first, then the list in pages. Each list action has a
		// paired count action (96→93, 97→94, 98→95, 223→225), and any other action returns an
		// empty list. The result is never null, and it may hold fewer objects than the count when
		// a page reply is missing.
		List<DownloadObject> result = new ArrayList<DownloadObject>();
    	long sTime = System.currentTimeMillis();

		int action;
		switch(actionType) {
		case 96:
			action = 93;
			break;
		case 97:
			action = 94;
			break;
		case 98:
			action = 95;
			break;
		case 223:
			action = 225;
			break;
		default:
			return result;
		}
		DownloadExBean msg = getMessage(new DownloadExBean(action));
		Logger2.log(TAG, "getVideoDownloadCountForCommon cost = " + (System.currentTimeMillis() - sTime));
    	sTime = System.currentTimeMillis();
		if(msg != null) {
			int videoNum = msg.intParam;
			// Ceiling division: a count of 250 gives 250/100 + 1 = 3 requests, 300 gives exactly
			// 3, and 0 gives 0.
			int requestTime = videoNum % LIMIT_SIZE == 0 ? videoNum / LIMIT_SIZE : videoNum / LIMIT_SIZE + 1;
			Logger2.log(TAG, "videoNum = " + videoNum);
			Logger2.log(TAG, "requestTime = " + requestTime);
			
			// Zero or one page means a single request from offset 0 with longParam set to the
			// count, such as 0 or 100; a count of 0 still asks once.
			if(requestTime <= 1) {
				Logger2.log(TAG, "视频数量少于100个");
				DownloadExBean exBean = new DownloadExBean(actionType);
				exBean.intParam = 0;
				exBean.longParam = videoNum;
				msg = getMessage(exBean);
				if(msg != null && msg.videoList != null) {
					Logger2.log(TAG, "少于100个视频>size:" + msg.videoList.size());
					result.addAll(msg.videoList);
				}
			} else {
				Logger2.log(TAG, "视频数量大于100个");
				for(int i = 0 ; i < requestTime ; i++) {
					DownloadExBean exBean = new DownloadExBean(actionType);
					// intParam carries the start offset and longParam the end bound. For 250
					// objects the pages are (0,100), (100,200) and finally 2*100 + 250%100, giving
					// (200,250); for 300 the last page is (200,300).
					exBean.intParam = i * LIMIT_SIZE;
					if(i == requestTime - 1) {
						exBean.longParam = videoNum % LIMIT_SIZE == 0? (i + 1) * LIMIT_SIZE : i * LIMIT_SIZE + videoNum % LIMIT_SIZE;
					} else {
						exBean.longParam = (i + 1) * LIMIT_SIZE ;
					}
					msg = getMessage(exBean);
					if(msg != null && msg.videoList != null) {
						Logger2.log(TAG, i + ">size = " + msg.videoList.size());
						result.addAll(msg.videoList);
					}
				}
			}
		}
		
		Logger2.log(TAG, "getVideoDownloadListForCommon cost = " + (System.currentTimeMillis() - sTime));
		return result;
	}
	
	@SuppressWarnings("unchecked")
	private List<FeedbackObject> getFeedbackList() {
    	// A null result here makes getDataFromModule ask the engine again with the caller's bean.
    	DownloadExBean msg = getMessage(new DownloadExBean(101));
    	if(msg != null) {
    		return msg.feedbackList;
    	} else {
    		return null;
    	}
	}
	
	private int getUnFinishVideoCount() {
		// Counts by fetching the whole paged list, so it costs as much as the list itself.
		return getUnFinishVideoList().size();
	}
	
	private int getAllDownloadCount() {
		return getAllVideoDownloadList().size();
	}
	
	public Handler getVideoUIHandler() {
		return CallBackProcesser.getInstance().getVideoHandler();
	}
	
	public DownloadObject getDownloadingObj() {
		// Null while unbound, which makes action 40 in getDataFromModule fall through to the
		// engine with the caller's bean.
		DownloadExBean msg = getMessage(DownloadMessageBuilder.buildGetDownloadingObjectMessage());
		if (null != msg) {
			return msg.downloadObject;
		} else {
			return null;
		}
	}

	/**
	 * 根据albumid返回下载完成的视频列表
	 */
	private List<DownloadObject> getFinishVideoListByAid(String albumId) {
		// Filters the paged finished list on an exact albumId match. An empty or null id gives an
		// empty list without any engine call.
		List<DownloadObject> finishedVideoList = new ArrayList<DownloadObject>();
		if(!TextUtils.isEmpty(albumId)) {
			List<DownloadObject> downLoadedVideoList = getFinishVideoList();
			for(DownloadObject videoObject : downLoadedVideoList) {
				if(videoObject.albumId.equals(albumId)) {
					finishedVideoList.add(videoObject);
				}
			}
		}	
		return finishedVideoList;
	}

	
	/**
	 * 根据cid返回下载完成的视频列表
	 */
	private List<DownloadObject> getVarietyFinishedListByClm(String cid) {
		// Same filter, but on clm; objects with an empty clm never match.
		List<DownloadObject> finishedVideoList = new ArrayList<DownloadObject>();
		if(!TextUtils.isEmpty(cid)) {
			List<DownloadObject> downLoadedVideoList = getFinishVideoList();
			for(DownloadObject videoObject : downLoadedVideoList) {
				if(!TextUtils.isEmpty(videoObject.clm))
					if(cid.equals(videoObject.clm)) {
						finishedVideoList.add(videoObject);
					}
			}
		}
		return finishedVideoList;
	}
	
	/**
	 * 通知登录
	 */
	private void notifyLogin() {
		Logger2.log(TAG, "QiyiDownlaodManager-->notifyLogin");
		sendMessage(DownloadMessageBuilder.buildNotifyLoginMessage());
	}
	
	/**
	 * 通知登出
	 */
	private void notifyLogout() {
		Logger2.log(TAG, "QiyiDownlaodManager-->notifyLogout");
		sendMessage(DownloadMessageBuilder.buildNotifyLoginOutMessage());
	}

	/**
	 * 该方法处理不发消息到下载引擎的消息
	 * @param message
	 * @return 是否已处理
	 */
	private <V> boolean preProcessSendMessage(DownloadExBean message, final ModuleCallback<V> callback) {
		
		// True means the action was handled here and sendDataToModule must not forward it; a null
		// message counts as handled. Any action not listed returns false and goes to the engine.
		boolean bRet = false;
		if(message == null) 
			return true;
		
		try {
		int action = message.getAction();
		switch(action) {
		case 200:
			// intParam 1 marks the binding as made for the player page. Bind results are passed on
			// to the module callback, with onSuccess(null) on success.
			bindRemoteDownloadService(message.context, message.intParam == 1, new BindCallback(){
				@Override
				public void bindSuccess() {
					if(callback != null) {
						callback.onSuccess(null);
					}
				}
				@Override
				public void bindFail(String errorMsg) {
					if(callback != null) {
						callback.onFail(errorMsg);
					}
				}
			});
			bRet = true;
			break;
		case 203:
			// Only actions 200, 219 and 220, and the exception path, report to the callback; this
			// one and the other one-shot actions below never call it.
			unRegisterRemoteDownloadService(message.context);
			bRet = true;
			break;
		case 206:
			// intParam 1 means playback started, and the extra int is passed on as the TV id.
			receiverTvPlayingMessage(message.intParam == 1, message.extraIntParam, message.context);
			bRet = true;
			break;
		case 220:
			// intParam 1 and extraIntParam 1 become the bound-player and search flags. longParam
			// and the batch fields go to DownloadPlayerAgent unchanged.
			boolean isBindedPlayer = message.intParam == 1;
			boolean isOnSearch = message.extraIntParam == 1;
			// The context must be an Activity here, otherwise the cast throws. The catch below
			// then reports the failure to the callback and marks the message as handled.
			DownloadPlayerAgent.addDownloadTaskForBatch(message.longParam, 
					isBindedPlayer, (Activity)message.context, message.batchInfo, message.batchExtra, isOnSearch, new BatchAddCallback(){
				@Override
				public void addSuccess(List<_SSD> selectedAssertDownloadInfoList) {
					if(callback != null) {
						callback.onSuccess(selectedAssertDownloadInfoList);
					}
				}

				@Override
				public void addCancel() {
					// A cancelled batch is reported as onFail(null), so the callback receives no
					// error text.
					if(callback != null) {
						callback.onFail(null);
					}
				}
			});
			bRet = true;
			break;
		case 210:
			// A null handler is allowed and passed on. Any other non-Handler object is ignored,
			// yet the action still counts as handled.
			if(message.extraObject == null || message.extraObject instanceof Handler) {
				setVideoUIHandler((Handler)message.extraObject);
			}
			bRet = true;
			break;
		case 211:
			if(message.extraObject == null || message.extraObject instanceof Handler) {
				setMainUIHandler((Handler)message.extraObject);
			}
			bRet = true;
			break;
		case 213:
			DownloadQosDeliver.deliverQosDownload(message.context, message.stringParam);
			bRet = true;
			break;
		case 215:
			AutoDownloadConfig.getInstance().setEnterDownloadToast(message.intParam == 1);
			bRet = true;
			break;
		case 219:
			// Both listener events end in onSuccess: onFindCfgFile passes null and the finished
			// search passes the list, so a caller can see a null success as well as the list.
			QiyiDownloadConfigMgr.getInstance().readFromConfigAsync(message.stringParam, new QiyiDownloadConfigMgr.ISearchCfgFileListener() {
				
				@Override
				public void onSearchCfgFileFinish(List<DownloadObject> list) {
					if(callback != null) {
						callback.onSuccess(list);
					}
				}

				@Override
				public void onFindCfgFile() { 
					if(callback != null) {
						callback.onSuccess(null);
					}
				}
			});
			bRet = true;
			break;
		case 216:
			SettingMonitor.getInstance().saveSettingRecord(message.context, message.stringParam);
			bRet = true;
			break;
		case 902:
			Logger2.log(TAG, "ACTION_DOWNLOAD_UPDATE_CACHE");
			DownloadDataCache.getInstance().update(message.stringParam, message.extraStringParam, message.extraObject);
			bRet = true;
			break;
		case 900:
			Logger2.log(TAG, "ACTION_DOWNLOAD_PUT_DOWNLOAD_LIST_TO_CACHE");
			if(message.downloadMap != null) {
				// With the raw cast, a downloadMap that is not a LinkedHashMap throws, and the
				// catch below turns that into onFail.
				DownloadDataCache.getInstance().putDownloadList((LinkedHashMap)message.downloadMap);
			}
			bRet = true;
			break;
		case 221:
			Logger2.log(TAG, "ACTION_DOWNLOAD_RESET_REBOOT_SERVICE_TIME");
			// Resetting the counter allows the death handler three more rebinds.
			rebootServiceTime = 0;
			bRet = true;
			break;
		case 903:
			Logger2.log(TAG, "ACTION_DOWNLOAD_REMOVE_CACHE");
			DownloadDataCache.getInstance().remove(message.stringParam, message.extraStringParam);
			bRet = true;
			break;
		case 800:
			// Initialises the database factory with the message's context; actions 801 to 803 do
			// the same lazily before their lookups.
			DownloadDBFactory.getInstance().init(message.context);
			bRet = true;
			break;
		default:
			break;
		}
		} catch (Exception localException) {
			localException.printStackTrace();
			if(callback != null) {
				callback.onFail(localException.getMessage());
			}
			bRet = true;
		}
		return bRet;
	}
	
	/**
	 * 该方法处理不从下载引擎获取数据的消息
	 * @param message
	 * @return 处理结果，未处理时为null
	 */
	private Object preProcessGetData(DownloadExBean message) {
		// Values come back boxed (Boolean, Integer, Long) or as lists. Null means unanswered, and
		// getDataFromModule then forwards the same bean to the engine. Exceptions are swallowed
		// below, which also ends in null and a forward.
		Object result = null;
		try {
			int action = message.getAction();
			switch(action) {
			case 202:
				result = hasTaskRunning();
				break;
			case 209:
				result = getFinishVideoListByAid(message.stringParam);
				break;
			case 208:
				result = getVarietyFinishedListByClm(message.stringParam);
				break;
			case 212:
				result = getVideoUIHandler();
				break;
			case 201:
				result = isDownloaderInit();
				break;
			case 207:
				result = isAutoRunning();
				break;
			case 214:
				result = AutoDownloadConfig.getInstance().getEnterDownloadToast();
				break;
			case 217:
				result = SettingMonitor.getInstance().getSettingRecord(message.context);
				break;
			case 218:
				
				String albumId = message.stringParam;
				String tvId = message.extraStringParam;
				int videoStatus = message.intParam;
				result = AutoTools.buildUpdateEpisodeUrl(albumId, tvId, videoStatus);
				break;
			// Actions 93 and 95 return counts taken from the full paged lists rather than from the
			// engine's count reply.
			case 93:
				result = getAllDownloadCount();
				break;
			case 95:
				result = getUnFinishVideoCount();
				break;
			case 96:
				result = getAllVideoDownloadList();
				break;
			case 98:
				result = getUnFinishVideoList();
				break;
			case 101:
				result = getFeedbackList();
				break;
			case 223:
				result = getDownloadedList();
				break;
			// Always a boxed Long, 0 when there is no reply, so this action never falls through to
			// the engine.
			case 226:
				result = getDownloadedListCompleteSize();
				break;
			case 904:
				result = DownloadDataCache.getInstance().getObjectFromCache(message.stringParam, message.extraStringParam);
				break;
			case 905:
				result = DownloadDataCache.getInstance().checkHasDownloadedByAlbumidAndTvId(message.stringParam, message.extraStringParam);
				break;
			case 906:
				result = DownloadDataCache.getInstance().checkHasDownloadedByAlbumid(message.stringParam);
				break;
			case 907:
				result = DownloadDataCache.getInstance().checkTVHasDownloadFinish(message.stringParam, message.extraStringParam);
				break;
			case 908:
				result = DownloadDataCache.getInstance().getFinishedDownloadObject(message.stringParam, message.extraStringParam);
				break;
			case 909:
				result = DownloadDataCache.getInstance().checkAlbumHasDownloadedByClm(message.stringParam);
				break;
			case 910:
				result = DownloadDataCache.getInstance().getFinishedDownloadListByAlbumId(message.stringParam);
				break;
			case 911:
				result = DownloadDataCache.getInstance().getFinishedDownloadObjectByAlbumid(message.stringParam);
				break;
			case 40:
				result = getDownloadingObj();
				break;
			case 801:
				// While the static mDownloadOp is null, the factory is first initialised with the
				// message's context, and only then is the lookup run.
				if(DownloadDBFactory.mDownloadOp == null) {
					DownloadDBFactory.getInstance().init(message.context);
				}
				result = DownloadDBFactory.mDownloadOp.isFinishDownloadByAlbumIdAndEpisode(message.stringParam, message.extraStringParam);
				break;
			case 802:
				if(DownloadDBFactory.mDownloadOp == null) {
					DownloadDBFactory.getInstance().init(message.context);
				}
				result = DownloadDBFactory.mDownloadOp.isFinishDownloadByAlbumIdAndTvId(message.stringParam, message.extraStringParam);
				break;
			case 803:
				if(DownloadDBFactory.mDownloadOp == null) {
					DownloadDBFactory.getInstance().init(message.context);
				}
				result = DownloadDBFactory.mDownloadOp.getFinishDownloadObjectByTvId(message.stringParam);
				break;
				
			default:
				break;
			}
		} catch (Exception localException) {
		}
		
		return result;
	}
}
