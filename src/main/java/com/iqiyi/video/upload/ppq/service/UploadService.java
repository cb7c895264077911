/*
 * Exposes the upload engine to other processes through a bound service. onBind reads the user id,
 * tokens, device id, key and file directory from the binding Intent, sets up UploadProfile and the
 * shared UploadManager, and returns one Stub. Stub calls that carry items take and return
 * serialized strings, which are turned back into UploadItem objects before they reach
 * UploadManager. In the other direction, the service is UploadManager's status listener, and it
 * relays each upload event to every registered remote callback. The user id and tokens are plain
 * fields that UserLogin and UserLogOff replace later.
 */
package com.iqiyi.video.upload.ppq.service;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.Process;
import android.os.RemoteCallbackList;
import android.os.RemoteException;
import android.text.TextUtils;

import com.iqiyi.video.upload.ppq.IUploadStatusListener;
import com.iqiyi.video.upload.ppq.UploadManager;
import com.iqiyi.video.upload.ppq.UploadProfile;
import com.iqiyi.video.upload.ppq.VideoNotification;
import com.iqiyi.video.upload.ppq.utils.SerializeUtils;

import java.util.ArrayList;
import java.util.List;

import logging.DebugLog;
import org.velreren.android.corejar.model.ppq.UploadItem;
import org.velreren.android.corejar.thread.IDataTask;
import org.velreren.basecore.popup.PopupCallback;
import org.velreren.basecore.http.HttpManager;

@SuppressWarnings("unused")
public class UploadService extends Service implements IUploadStatusListener {

	private static final String TAG = "UploadService";

	/**
	 * Session state taken from the binding Intent; UserLogin replaces only mQcToken, and
	 * UserLogOff sets all four to null.
	 */
	String userID = null;
	String mPPQAccessToken = null;
	String mPassportToken = null;
	String mQcToken = null;
	private boolean isRefreshQCToken = false;

	private static int ACTION_GET_QC_ACCESSTOKEN = 0;
	private static int ACTION_BEGIN_UPLOAD = 0;
	private static int ACTION_BEGIN_META = 0;
	private static int ACTION_BEGIN_PIC = 0;
	private static int ACTION_UPLOAD_FINISH = 0;

	private String mUdid = null;
	private String mkey = null;
	private String mFileDir = null;
	/**
	 * Set in onCreate, which Android runs before onBind, so the UploadManager calls in onBind
	 * already have a context.
	 */
	Context mApplicationContext = null;
	@Override
	public IBinder onBind(Intent intent){
		// The same flag turns debug mode on or off for both DebugLog and PopupCallback.
		boolean isDebug = intent.getBooleanExtra("isDebug", false);
		DebugLog.setIsDebug(isDebug);
		PopupCallback.setDebug(isDebug);
		DebugLog.log(TAG, "onBind()");
		userID = intent.getStringExtra("uid");
		DebugLog.log(TAG, "current user id: " + userID);
		mPPQAccessToken = intent.getStringExtra("access_token");
		// Only whether the token is empty goes to the log, never its value; the qc token, passport
		// token and key are logged the same way.
		DebugLog.log(TAG, "access token: " + (TextUtils.isEmpty(mPPQAccessToken) ? "empty" : "***"));
		mQcToken = intent.getStringExtra("qc_token");
		DebugLog.log(TAG, "qc token : " + (TextUtils.isEmpty(mQcToken) ? "empty" : "***"));
		mPassportToken = intent.getStringExtra("passport_token");
		DebugLog.log(TAG, "passport token : " + (TextUtils.isEmpty(mPassportToken) ? "empty" : "***"));
		mUdid = intent.getStringExtra("udid");
		DebugLog.log(TAG, "udid : " + mUdid);
		mkey = intent.getStringExtra("key");
		DebugLog.log(TAG, "key : " + (TextUtils.isEmpty(mkey) ? "empty" : "***"));
		mFileDir = intent.getStringExtra("file_dir");
		DebugLog.log(TAG, "file dir: " + mFileDir);
		// The file directory and the current user id go into UploadProfile before
		// initWhenAppCreate, so the init runs with this bind's values.
		UploadProfile.setFileDir(mFileDir);

		UploadProfile.setCurrentUserId(getCurrentUserId());
		UploadManager.getInstance(mApplicationContext).initWhenAppCreate();
		HttpManager.getInstance().setTimeout(6000);
		// Every bind gets back the same Stub instance.
		return mBinder;
	}
	
	@Override
	public boolean onUnbind(Intent intent){
		DebugLog.log(TAG, "onUnBind()");
		return super.onUnbind(intent);
	}

	@Override
	public void onCreate() {
		DebugLog.log(TAG, "onCreate()");
		super.onCreate();
		mApplicationContext = this.getApplicationContext();
		// From here on, the UploadManager singleton sends status events to the on* broadcast
		// methods below.
		UploadManager.getInstance(mApplicationContext).setOnUploadStatusListener(this);
	}

	@Override
	public void onDestroy() {
		// The listener is detached first so the singleton no longer calls into a destroyed
		// service; kill then drops every registered client.
		UploadManager.getInstance(mApplicationContext).setOnUploadStatusListener(null);
		mCallbacks.kill();
		super.onDestroy();
	}

    /**
     * RemoteCallbackList follows each client's binder and removes clients whose process has died,
     * so entries that fail are cleaned up without extra code here.
     */
    final RemoteCallbackList<IUploadServiceCallback> mCallbacks
    	= new RemoteCallbackList<IUploadServiceCallback>();

    @SuppressWarnings("rawtypes")
	private final IUploadService.Stub mBinder = new IUploadService.Stub() {

		@Override
		public void unregisterCallback(IUploadServiceCallback cb) {
			if (cb != null){
				mCallbacks.unregister(cb);
			}
		}

		@Override
		public void restartAllRemainTasks(){
			UploadManager.getInstance(mApplicationContext).restartAllRemainTasks();
		}
		
		@Override
		public void registerCallback(IUploadServiceCallback cb){
			if (cb != null)
				mCallbacks.register(cb);	
		}

		@Override
		public void pauseTaskSync(String serialString, boolean callback) {
			try {
				// A string that can't be deserialized, or that holds another type, throws; the
				// catch below logs it and nothing is paused.
				UploadItem stask = (UploadItem)SerializeUtils.getObjectFromSerString(serialString);
				
				for (UploadItem item : UploadManager.getInstance(mApplicationContext).getUploadingList()) {
					// Tasks are matched by task time, not by equals, and the break means only the
					// first match is paused.
					if (item.getTaskTime() == stask.getTaskTime()) {
						UploadManager.getInstance(mApplicationContext).pauseTaskSync(item, callback);
						break;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				DebugLog.log(TAG, "\u53cd\u5e8f\u5217\u5316\u5931\u8d25");
			}
		}

		@Override
		public List<String> getUploadingList() {
			// Each call builds a new list of serialized copies, so a caller that edits it leaves
			// the manager's list as it is.
			List<String> util = new ArrayList<String>();
			for (UploadItem item : UploadManager.getInstance(mApplicationContext).getUploadingList()){
				util.add(SerializeUtils.getSeriString(item));
			}
			return util;
		}

		@Override
		public int getUploadingCount() {
			return UploadManager.getInstance(mApplicationContext).getUploadingCount();
		}

		@Override
		public int getServiceId() {
			// The pid of the process hosting the service, so a client can tell which process it is
			// talking to.
			return Process.myPid();
		}

		@Override
		public void cancelUploadingTaskSync(String serialString) {
		}

		@Override
		public void cancelAllRemainTasks() {
			UploadManager.getInstance(mApplicationContext).cancelAllRemainTasks();
		}

		@Override
		public List<String> getRecentUploadedVideoList() {
			List<String> util = new ArrayList<String>();
			for (UploadItem item : UploadManager.getInstance(mApplicationContext).getUploadedList()){
				util.add(SerializeUtils.getSeriString(item));
			}
			return util;
		}

		@Override
		public void deleteUploadingTaskSync(String serialString) {
			try {
				UploadItem stask = (UploadItem)SerializeUtils.getObjectFromSerString(serialString);
				
				for (UploadItem item : UploadManager.getInstance(mApplicationContext).getUploadingList()){
					// Matching here uses equals and has no break, so every equal item in the
					// uploading list is deleted.
					if (item.equals(stask)) {
						UploadManager.getInstance(mApplicationContext).deleteUploadingTaskSync(item);
					}
				}
				
				// The cancel request depends only on the file id of the deserialized item, so it
				// is sent even when no uploading item matched.
				postCancelUpload(stask.getFileId());
			} catch (Exception e) {
				e.printStackTrace();
				DebugLog.log(TAG, "\u53cd\u5e8f\u5217\u5316\u5931\u8d25");
			}
		}

		@Override
		public void deleteUploadedTaskSync(String serialString) {
			try {
				UploadItem stask = (UploadItem)SerializeUtils.getObjectFromSerString(serialString);

				for (UploadItem item : UploadManager.getInstance(mApplicationContext).getUploadedList()){
					if (item.equals(stask)) {
						UploadManager.getInstance(mApplicationContext).deleteUploadedTaskSync(item);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				DebugLog.log(TAG, "\u53cd\u5e8f\u5217\u5316\u5931\u8d25");
			}
		}

		@Override
		public void addUploadingTaskSync(String serialString) {
			try {
				UploadItem util = (UploadItem) SerializeUtils
						.getObjectFromSerString(serialString);
				UploadManager.getInstance(mApplicationContext).addTaskSync(util);
			} catch (Exception e) {
				e.printStackTrace();
				DebugLog.log(TAG, "\u53cd\u5e8f\u5217\u5316\u5931\u8d25");
			}

		}

		@Override
		public String getServicePassportToken() {
			// Returns the passport token from the last bind, or null after UserLogOff.
			return mPassportToken;
		}
		
		@Override
		public void UserLogin(String mPPQAUserID ,String qcToken, boolean tasks) {
			if(tasks) {
				// With tasks true, the current uploading and uploaded items are copied before the
				// switch and appended to the lists that the reinit leaves, so they stay with the
				// new user.
				List<UploadItem> mQueueItemsList = new ArrayList<UploadItem>();
				List<UploadItem> mUploadedItemsList = new ArrayList<UploadItem>();

				mQueueItemsList.addAll(UploadManager.getInstance(mApplicationContext).getUploadingList());
				mUploadedItemsList.addAll(UploadManager.getInstance(mApplicationContext).getUploadedList());
				
				// Order matters: log off the old user, set the new user id, then reinit so the
				// manager loads state for the new id.
				UploadManager.getInstance(mApplicationContext).userLogoff();
				UploadProfile.setCurrentUserId(mPPQAUserID);
				UploadManager.getInstance(mApplicationContext).initWhenAppCreate();
				
				UploadManager.getInstance(mApplicationContext).getUploadingList().addAll(mQueueItemsList);
				UploadManager.getInstance(mApplicationContext).getUploadedList().addAll(mUploadedItemsList);
			}else {
				UploadManager.getInstance(mApplicationContext).userLogoff();
				UploadProfile.setCurrentUserId(mPPQAUserID);
				UploadManager.getInstance(mApplicationContext).initWhenAppCreate();
			}
			
			// Only the qc token changes on login; userID, the access token and the passport token
			// keep their earlier values.
			mQcToken = qcToken;
		}
		
		@Override
		public void UserLogOff() {
			UploadManager.getInstance(mApplicationContext).userLogoff();
			userID = null;
			mPPQAccessToken = null;
			mPassportToken = null;
			mQcToken = null;
			// userID was just set to null, so this stores a null current user id before the
			// reinit.
			UploadProfile.setCurrentUserId(getCurrentUserId());
			UploadManager.getInstance(mApplicationContext).initWhenAppCreate();	
			VideoNotification.getInstance(getApplication()).cancelNotify();
            // After the VideoNotification is cancelled, five more notification ids are cleared
            // from the system notification manager.
            NotificationManager notificationManager = (NotificationManager) getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.cancel(1003);
            notificationManager.cancel(1002);
            notificationManager.cancel(1006);
            notificationManager.cancel(1014);
            notificationManager.cancel(1005);
		}

		@Override
		public void UpdateInterval(int Interval) throws RemoteException {
			
		}

		@Override
		public void updateVideoPassSuccess(String itemSerialString) {
				
		}

		@Override
		public List<String> getUploadedClickList() {
			List<String> util = new ArrayList<String>();
			// The click list is serialized item by item, the same way as the other list getters.
			for(UploadItem item : UploadManager.getInstance(mApplicationContext).getUploadedClickList()){
				util.add(SerializeUtils.getSeriString(item));
			}
			return util;
		}

		@Override
		public void updateClickListItem(String itemSerialString) {
			try {
				UploadItem item = (UploadItem) SerializeUtils
						.getObjectFromSerString(itemSerialString);
				UploadManager.getInstance(mApplicationContext).updateClickListItem(item);

			} catch (Exception e) {
				DebugLog.logError(TAG, "\u53cd\u5e8f\u5217\u5316\u5931\u8d25",e);
				e.printStackTrace();
			}		
		}

		@Override
		public void cancelClickListItem(String itemSerialString) {
			try {
				UploadItem item = (UploadItem) SerializeUtils
						.getObjectFromSerString(itemSerialString);
				UploadManager.getInstance(mApplicationContext).cancelClickListItem(item);

			} catch (Exception e) {
				DebugLog.logError(TAG, "\u53cd\u5e8f\u5217\u5316\u5931\u8d25",e);
				e.printStackTrace();
			}		
		}

		@Override
		public List<String> getUploadPenddingList() {
			List<String> util = new ArrayList<String>();
			for(UploadItem item : UploadManager.getInstance(mApplicationContext).getUploadPenddingList()){
				util.add(SerializeUtils.getSeriString(item));
			}
			return util;
		}

		@Override
		public void updateUploadPenddingList(String itemSerialString) {
			try {
				UploadItem item = (UploadItem) SerializeUtils
						.getObjectFromSerString(itemSerialString);
				UploadManager.getInstance(mApplicationContext).updateUploadPenddingList(item);

			} catch (Exception e) {
				DebugLog.logError(TAG, "\u53cd\u5e8f\u5217\u5316\u5931\u8d25",e);
				e.printStackTrace();
			}		
		}

	};


	@Override
	public void onPrepareStartUpload(UploadItem task) {
		// The item is serialized once and the same string goes to every client.
		String itemstring = SerializeUtils.getSeriString(task);
		// The lock keeps two upload events from broadcasting at once, because a RemoteCallbackList
		// allows only one broadcast at a time. The other seven listener methods below use the same
		// pattern.
		synchronized (mCallbacks) {
			int N = mCallbacks.beginBroadcast();
			for (int i=0; i<N; i++) {
				try {
					// A RemoteException from one client is ignored so the remaining clients still
					// get the event.
					mCallbacks.getBroadcastItem(i).onPrepareStartUpload(itemstring);
				} catch (RemoteException ex) {
				}
			}
			// Must pair with beginBroadcast, or the next broadcast fails.
			mCallbacks.finishBroadcast();
		}
	}
	
	@Override
	public void onPreparePauseUpload(UploadItem task) {
		String itemstring = SerializeUtils.getSeriString(task);
		synchronized (mCallbacks) {
			int N = mCallbacks.beginBroadcast();
			for (int i=0; i<N; i++) {
				try {
					mCallbacks.getBroadcastItem(i).onPreparePauseUpload(itemstring);
				} catch (RemoteException ex) {
				}
			}
			mCallbacks.finishBroadcast();
		}
		
	}
	
	@Override
	public void onUploadingProgress(UploadItem task) {
		String itemstring = SerializeUtils.getSeriString(task);
		synchronized (mCallbacks) {
			int N = mCallbacks.beginBroadcast();
			for (int i=0; i<N; i++) {
				try {
					mCallbacks.getBroadcastItem(i).onUploadingProgress(itemstring);
				} catch (RemoteException ex) {
				}
			}
			mCallbacks.finishBroadcast();
		}
	}
	
	@Override
	public void onStartUpload(UploadItem task) {
		String itemstring = SerializeUtils.getSeriString(task);
		synchronized (mCallbacks) {
			int N = mCallbacks.beginBroadcast();
			for (int i=0; i<N; i++) {
				try {
					mCallbacks.getBroadcastItem(i).onStartUpload(itemstring);
				} catch (RemoteException ex) {
				}
			}
			mCallbacks.finishBroadcast();
		}
	}

	@Override
	public void onPauseUpload(UploadItem task) {
		String itemstring = SerializeUtils.getSeriString(task);
		synchronized (mCallbacks) {
			int N = mCallbacks.beginBroadcast();
			for (int i=0; i<N; i++) {
				try {
					mCallbacks.getBroadcastItem(i).onPauseUpload(itemstring);
				} catch (RemoteException ex) {
				}
			}
			mCallbacks.finishBroadcast();
		}
	}

	@Override 
	public void onDeleteUpload(UploadItem task) {
		String itemstring = SerializeUtils.getSeriString(task);
		synchronized (mCallbacks) {
			int N = mCallbacks.beginBroadcast();
			for (int i=0; i<N; i++) {
				try {
					mCallbacks.getBroadcastItem(i).onDeleteUpload(itemstring);
				} catch (RemoteException ex) {
				}
			}
			mCallbacks.finishBroadcast();
		}
	}

	@Override
	public void onFinishUpload(UploadItem task) {
		// Same broadcast as above; clients get the finished item in its serialized form.
		String itemstring = SerializeUtils.getSeriString(task);
		synchronized (mCallbacks) {
			int N = mCallbacks.beginBroadcast();
			for (int i=0; i<N; i++) {
				try {
					mCallbacks.getBroadcastItem(i).onFinishUpload(itemstring);
				} catch (RemoteException ex) {
				}
			}
			mCallbacks.finishBroadcast();
		}
	}

	@Override
	public void onErrorUpload(UploadItem task) {
		// Errors reach clients as the serialized item only, with no separate error detail.
		String itemstring = SerializeUtils.getSeriString(task);
		synchronized (mCallbacks) {
			int N = mCallbacks.beginBroadcast();
			for (int i=0; i<N; i++) {
				try {
					mCallbacks.getBroadcastItem(i).onErrorUpload(itemstring);
				} catch (RemoteException ex) {
				}
			}
			mCallbacks.finishBroadcast();
		}
	}

	final String getCurrentUserId(){
		return userID;
	}

	/**
	 * Changes only this field; UploadProfile keeps its current user id until onBind, UserLogin or
	 * UserLogOff sets it.
	 */
	public void setCurrentUserId(String userId) {
		userID = userId;
	}

	private Object mUploadResult = null;

	/**
	 * Sends a cancel request for a file id and returns true once the request is dispatched, or
	 * false when the id is null or empty. The result does not depend on the server's reply.
	 */
	final boolean postCancelUpload(String taskfileid){
		boolean isSuccess = false;

		if(!TextUtils.isEmpty(taskfileid)) {
			// Arguments are the context, TAG, a callback whose success handler does nothing, the
			// fixed value "2", the current qc token and the file id.
			com.velreren.video.upload.request.UploadRequest.send(mApplicationContext, TAG, new IDataTask.AbsOnAnyTimeCallBack(){
				@Override
				public void onPostExecuteCallBack(Object...obj){

				}

				@Override
				public void onNetWorkException(Object...obj){
					super.onNetWorkException(obj);
				};
			}, "2", mQcToken, taskfileid);

			isSuccess = true;
		}
		return isSuccess;
	}

}
