/*
 * Turns action-coded DownloadExBean messages into calls on VideoCallbackProcesser through one
 * process-wide instance. processCallback catches any exception and hands the message to
 * processVideoCallback, whose switch on the action code picks the handler and returns its reply
 * bean, or null. Two Android Handlers set from outside are passed along: the video UI handler for
 * list and status notifications, and the main UI handler for dialogs. Until a handler is set, the
 * calls that use it receive null.
 */
package com.iqiyi.video.download.ipc;

import android.os.Handler;

import com.iqiyi.video.download.controller.VideoDownloadController;
import com.iqiyi.video.download.ipc.biz.VideoCallbackProcesser;
import com.iqiyi.video.download.utils.ExceptionHelper;

import logging.AppLogger;
import org.velreren.video.module.download.exbean.DownloadExBean;

public class CallBackProcesser {
	
	public static final String TAG = "CallBackProcesser";
	/**
	 * Created lazily by getInstance and kept for the life of the process.
	 */
	private static CallBackProcesser mInstance = null;
	/**
	 * Public, so other code can assign it directly; getAddDownloadTaskCallback reads it while
	 * holding this instance's lock.
	 */
	public VideoDownloadController.IAddDownloadTaskAsycCallback mAddDownloadTaskCallback;
	/**
	 * Passed to the notification actions 200 to 204, 206 and 208 to 212.
	 */
	private Handler mVideoUIHandler;
	/**
	 * Passed only to the dialog actions 207 and 400.
	 */
	private Handler mMainUIHandler;
	
	/**
	 * Synchronized so that two first calls running at once still create only one instance.
	 */
	public static synchronized CallBackProcesser getInstance(){
		if(mInstance == null){
			mInstance = new CallBackProcesser();
		}
		return mInstance;
	}
	
	private CallBackProcesser(){}
	
	/**
	 * Setting the handler that is already stored does nothing; null is accepted and clears it.
	 */
	public void setVideoUIHandler(Handler handler){
		if(this.mVideoUIHandler == handler)
			return;
		
		this.mVideoUIHandler = handler;
	}
	
	public Handler getVideoHandler(){
		return this.mVideoUIHandler ;
	}
	
	public void setMainUIHandler(Handler handler){
		if(this.mMainUIHandler == handler)
			return;
		
		this.mMainUIHandler = handler;
	}
	
	public Handler getMainUIHandler(){
		return this.mMainUIHandler ;
	}
	
	/**
	 * Synchronized on the instance, but the public field can still be read or written without the
	 * lock.
	 */
	public synchronized VideoDownloadController.IAddDownloadTaskAsycCallback getAddDownloadTaskCallback(){
		return mAddDownloadTaskCallback;
	}
	
	/**
	 * Returns the reply bean, or null when msg is null, when the action gives no reply, or when
	 * handling throws; the exception is printed and never reaches the caller.
	 */
	public DownloadExBean processCallback(DownloadExBean msg ) {
		DownloadExBean reBean = null; 
		
		if(msg == null){
			AppLogger.log(TAG, "CallBackProcesser-->processCallback->message is null!");
			
		}else{
			try {
				reBean = processVideoCallback(msg);
			} catch (Exception e) {
				
				ExceptionHelper.printStackTrace(e);
			}
			
		}
		
		return reBean;
	}
	
	/**
	 * for different callback situations, we will handle them here. 
	 * @param msg
	 */
	@SuppressWarnings("unchecked")
	private DownloadExBean processVideoCallback(DownloadExBean msg){
		
		// Stays null for actions that only cause side effects, such as 101, 103, 108, 112, 114,
		// 115, 128, 131 and the 2xx and 400 notifications.
		DownloadExBean rebean = null;
		
		if(msg == null){
			AppLogger.log(TAG, "CallBackProcesser->processVideoCallback "
					+ "->message is null!");
			return rebean;
		}
		
		int actionType = msg.getAction();
		AppLogger.logValues(TAG, "CallBackProcesser>>processVideoCallback actionType:", actionType);
		
		// An action code with no case falls through and returns null. For example, action 105
		// returns whatever isVipUser(msg) builds, while action 101 updates the cache and returns
		// null.
		switch(actionType){
		case 100:
			AppLogger.log(TAG, "ACTION_DOWNLOAD_GET_CORE");
			rebean = VideoCallbackProcesser.getPlayerCore();
			break;
			
		case 101:
			AppLogger.log(TAG, "ACTION_DOWNLOAD_UPDATE_LOCAL_CACHE");
			VideoCallbackProcesser.updateLocalDataCache(msg);
			break;
			
		case 102:
			AppLogger.log(TAG, "ACTION_DOWNLOAD_GET_DOWNLOAD_PATH");
			rebean = VideoCallbackProcesser.getVideoDownloadPath(msg);
			break;
			
		case 103:
			AppLogger.log(TAG, "ACTION_DOWNLOAD_UPDATE_RED_SP");
			VideoCallbackProcesser.updateReddotSp(msg);
			break;
			
		case 104:
			AppLogger.log(TAG, "ACTION_DOWNLOAD_GET_ALLOW_DOWNLOAD_IN_MOBILE");
			rebean = VideoCallbackProcesser.allowDownloadInMobile();
			break;
			
		case 105:
			AppLogger.log(TAG, "ACTION_DOWNLOAD_GET_IS_VIP");
			rebean = VideoCallbackProcesser.isVipUser(msg);
			break;
			
		case 106:
			AppLogger.log(TAG, "ACTION_DOWNLOAD_GET_LOGIN_RESPONSE");
			rebean = VideoCallbackProcesser.getLoginResponse();
			break;
			
		case 107:
			AppLogger.log(TAG, "ACTION_DOWNLOAD_GET_IS_LOGIN");
			rebean = VideoCallbackProcesser.isLogin();
			break;
			
		case 108:
			AppLogger.log(TAG, "ACTION_DOWNLOAD_SET_DOWNLOAD_VIP_TIPS_TIME");
			VideoCallbackProcesser.setVipTipTime(msg);
			break;
			
		case 109:
			AppLogger.log(TAG, "ACTION_DOWNLOAD_GET_PPS_NET_IP");
			rebean = VideoCallbackProcesser.getPPSNetIP();
			break;
			
		case 110:
			AppLogger.log(TAG, "ACTION_DOWNLOAD_GET_QIYI_ID");
			rebean = VideoCallbackProcesser.getQiyiId();
			break;
			
		case 111:
			AppLogger.log(TAG, "ACTION_DOWNLOAD_GET_RC");
			rebean = VideoCallbackProcesser.getPlayerRc();
			break;
			
		case 112:
			AppLogger.log(TAG, "ACTION_DOWNLOAD_REMOVE_LOCAL_CACHE");
			// Passes only the bean's key list, not the whole message.
			VideoCallbackProcesser.removeLocalDataCache(msg.mDownloadKeyList);
			break;
			
		case 113:
			AppLogger.log(TAG, "ACTION_DOWNLOAD_GET_SUSPEND_STATUS");
			rebean = VideoCallbackProcesser.getSuspendStatus(msg);
			break;
			
		case 114:
			AppLogger.log(TAG, "ACTION_DOWNLOAD_SAVE_MY_MAIN_REDDOT");
			// Passes only the integer value carried by the message.
			VideoCallbackProcesser.updateMyMainReddotSp(msg.iValue);
			break;
			
		case 115:
			AppLogger.log(TAG, "ACTION_DOWNLOAD_UPDATE_MY_TAB_REDDOT_SP");
			VideoCallbackProcesser.updateMyTabReddotSp(msg.iValue);
			break;
			
		case 123:
			// Cases 123 to 131 log nothing before calling VideoCallbackProcesser.
			rebean = VideoCallbackProcesser.getDirectParams();;
			break;
			
		case 124:
			rebean = VideoCallbackProcesser.isDirectFlowValidActually();;
			break;
			
		case 126:
			rebean = VideoCallbackProcesser.getDownoadToastOnWifiToCelluar();;
			break;
			
		case 127:
			rebean = VideoCallbackProcesser.getDeliverFlowType();;
			break;
			
		case 128:
			VideoCallbackProcesser.requestCMCCFlowPercent();
			break;
			
		case 129:
			rebean = VideoCallbackProcesser.getFingerPrint();;
			break;
			
		case 130:
			rebean = VideoCallbackProcesser.isTennisUser();
			break;

		case 131:
			// The flag is true only when iValue is exactly 1; any other value sends false.
			VideoCallbackProcesser.sendDataToFWPlugin(msg.iValue == 1);
			break;
			
		case 200:
			AppLogger.log(TAG, "MSG_DOWNLOAD_CALLBACK_DATASET_CHANGE");
			VideoCallbackProcesser.notifyDataSetChanged(mVideoUIHandler);
			break;
		
		case 201:
			AppLogger.log(TAG, "MSG_DOWNLOAD_CALLBACK_DATA_STATUS_CHANGE");
			VideoCallbackProcesser.notifyDataStatusChange(mVideoUIHandler, msg);
			break;
			
		case 202:
			AppLogger.log(TAG, "MSG_DOWNLOAD_CALLBACK_ON_NETWORK_OFF");
			VideoCallbackProcesser.onNetworkOff(mVideoUIHandler);
			break;
			
		case 203:
			AppLogger.log(TAG, "MSG_DOWNLOAD_CALLBACK_ON_NOT_NETWORK_WIFI");
			VideoCallbackProcesser.onNotWifi(mVideoUIHandler);
			break;
				
		case 204:
			AppLogger.log(TAG, "MSG_DOWNLOAD_CALLBACK_ON_NETWORK_WIFI");
			VideoCallbackProcesser.onNetworkWifi(mVideoUIHandler);
			break;
		case 205:
			AppLogger.log(TAG, "MSG_DOWNLOAD_CALLBACK_ON_ADDSUCCESS");
			// Receives the whole message and no handler.
			VideoCallbackProcesser.onAddSuccess(msg);
			break;
		case 206:
			AppLogger.log(TAG, "MSG_DOWNLOAD_CALLBACK_DELETE_SUCCESS");
			VideoCallbackProcesser.callbackOnDeleteComplete(mVideoUIHandler,msg);
			break;
		case 207:
			AppLogger.log(TAG, "MSG_DOWNLOAD_CALLBACK_SHOW_OFFLINE_DIALOG");
			VideoCallbackProcesser.showOfflineDialog(mMainUIHandler, msg);
			break;
		// Case order does not matter in a switch; 400 is handled like 207 on the main UI handler,
		// but without the message.
		case 400:
			AppLogger.log(TAG, "MSG_DOWNLOAD_CALLBACK_SHOW_TRAFFIC_DIALOG");
			VideoCallbackProcesser.showTrafficDialog(mMainUIHandler);
			break;
		case 208:
			AppLogger.log(TAG, "MSG_DOWNLOAD_CALLBACK_ON_SDCARD_FULL");
			VideoCallbackProcesser.onSdcardFull(mVideoUIHandler);
			break;
		case 209:
			AppLogger.log(TAG, "MSG_DOWNLOAD_CALLBACK_ON_PREPARE");
			// Actions 209 and 210 share notifyDataSetUpdated, each passing its own code and no
			// list; 211 passes the message's video list instead.
			VideoCallbackProcesser.notifyDataSetUpdated(mVideoUIHandler,209,null);
			break;
		case 210:
			AppLogger.log(TAG, "MSG_DOWNLOAD_CALLBACK_ON_PAUSE_ALL");
			VideoCallbackProcesser.notifyDataSetUpdated(mVideoUIHandler,210,null);
			break;
		case 211:
			AppLogger.log(TAG, "MSG_DOWNLOAD_CALLBACK_DATASET_CHANGE");
			VideoCallbackProcesser.notifyDataSetUpdated(mVideoUIHandler,211,msg.mVideoList);
			break;
		case 212:
			AppLogger.log(TAG, "MSG_DOWNLOAD_PARALLEL_LIST_CHANGE");
			// Receives the video handler and the whole message, so the handler can read any of its
			// fields.
			VideoCallbackProcesser.notifyDataListChange(mVideoUIHandler, msg);
			break;
				
		}//end of switch(actionType)
		
		return rebean;
	}
	
	}
