/*
 * Binds the app to UploadService and relays the service's status callbacks to
 * UploadStateObservable. startUploadService binds with an Intent that carries the user's
 * credentials and the file directory. It binds only while no service interface is held.
 * onServiceConnected stores the IUploadService proxy, registers mUploadServiceCallBack and passes
 * the proxy to UploadServiceUtils. Each callback receives an UploadItem as a serialized string,
 * rebuilds it and forwards it to the observable together with mHandler. stopUploadService and
 * killUploadService unbind and clear the proxy, so a later start binds again.
 */
package com.iqiyi.video.upload.ppq;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;

import com.iqiyi.video.upload.ppq.service.IUploadService;
import com.iqiyi.video.upload.ppq.service.IUploadServiceCallback;
import com.iqiyi.video.upload.ppq.service.UploadService;
import com.iqiyi.video.upload.ppq.service.UploadServiceUtils;
import com.iqiyi.video.upload.ppq.utils.SerializeUtils;

import java.io.File;

import org.velreren.android.corejar.QYVideoLib;
import logging.DebugLog;
import org.velreren.android.corejar.model.ppq.UnReadMessageCount;
import org.velreren.android.corejar.model.ppq.UploadItem;

public class UploadController  {

	/**
	 * Holds the context from the first getInstance call; contexts passed to later calls are
	 * ignored. getAplicationFileDir and onErrorUpload use it.
	 */
	Context  mContext;
	/**
	 * Volatile so that the double-checked locking in getInstance never hands another thread a
	 * half-built instance.
	 */
	private static volatile UploadController  mInstance;
	private final static String TAG="UploadController";
	/**
	 * The no-argument Handler uses the Looper of the thread that constructs the controller, which
	 * is the first thread to call getInstance. Every callback gives this handler to
	 * UploadStateObservable.
	 */
	Handler  mHandler = new Handler();
	/**
	 * Stays null until onServiceConnected runs, and is reset by stop, kill and disconnect.
	 * startUploadService treats null as "not bound".
	 */
	IUploadService mUploadService = null;
	private UploadController(Context context)
	{	
		mContext=context;
	}
	
	
	/**
	 * Uses double-checked locking: the unsynchronized check skips the lock once the instance
	 * exists, and the second check inside the lock stops two racing threads from both constructing
	 * it.
	 */
	public static UploadController getInstance(Context context)
	{
		if(mInstance==null)
		{
			synchronized (UploadController.class) {
				if (mInstance == null) {
					mInstance = new UploadController(context);
				}
			}
		}	
		return mInstance;
	}
	
	public void bindUploadService(Context context, String uid,
			String accessToken, String qcToken,
			String passportToken, String udid, String fileDir)
	{
		this.startUploadService(context, uid, accessToken, qcToken, passportToken, udid, fileDir);
	}
	
	public void unBindUploadService(Context context)
	{
	    this.stopUploadService(context);	
	}
	
	public static void release()
	{
	
	}
	
	/**
	 * Returns the app's files directory path with a trailing separator, for example ".../files/".
	 * It returns null until getInstance has been called.
	 */
	public static String getAplicationFileDir()
	{
		return mInstance != null ? new StringBuilder()
				.append(mInstance.mContext.getFilesDir().getAbsolutePath())
				.append(File.separator).toString() : null;		
	}

	
	/**
	 * The empty-value checks only log; they never stop the bind. Binding is asynchronous, so
	 * mUploadService stays null until onServiceConnected fires, and this method returns before
	 * that happens.
	 */
	synchronized public void startUploadService(Context activity, String uid,
			String accessToken, String qcToken, String passportToken,
			String udid,String fileDir) {
		if (null == activity) {
			DebugLog.log(TAG,"startUploadService............. context is null");
		}

		if (TextUtils.isEmpty(uid)) {
			DebugLog.log(TAG, "start upload service uid == null");
		}

		if (TextUtils.isEmpty(accessToken)) {
			DebugLog.log(TAG, "ppq access token ==null");
		}

		if (TextUtils.isEmpty(qcToken)) {
			DebugLog.log(TAG, "ppq qc token == null");
		}

		if (TextUtils.isEmpty(passportToken)) {
			DebugLog.log(TAG, "passport token == null");
		}

		if (TextUtils.isEmpty(udid)) {
			DebugLog.log(TAG, "udid == null");
		}

		if (TextUtils.isEmpty(fileDir)) {
			DebugLog.log(TAG, "file dir ==  null");
		}

		if(mUploadService==null)
		{
		String name = IUploadService.class.getName();
		// The extras carry the credentials, the device id, the phone key, the file directory and
		// the debug flag under fixed string keys.
		final Intent intent = new Intent(activity,
				UploadService.class);
		intent.putExtra("uid", uid);
		intent.putExtra("access_token", accessToken);
		intent.putExtra("qc_token", qcToken);
		intent.putExtra("passport_token", passportToken);
		intent.putExtra("udid", udid);
		intent.putExtra("key", QYVideoLib.param_mkey_phone);
		intent.putExtra("file_dir", fileDir);
		intent.putExtra("isDebug", DebugLog.isDebug());
        // Binding through the application context keeps the connection independent of the calling
        // activity. BIND_AUTO_CREATE creates the service if it is not already running.
        activity.getApplicationContext().bindService(intent, mServiceConnection,
				Context.BIND_AUTO_CREATE);
		}
	}
	
	public void stopUploadService(Context activity)
	{
		if(null==activity)
		{
			DebugLog.log(TAG, "stopUploadService............. context is null");
			return;
		}
		// Unbinds only while a proxy is held. Clearing the proxy matters because Android does not
		// call onServiceDisconnected for an unbind that was requested, and without the reset the
		// next startUploadService would skip binding.
		if(mUploadService!=null)
		{	
			activity.getApplicationContext().unbindService(mServiceConnection);
			mUploadService = null;
		}	
	}

	private ServiceConnection mServiceConnection = new ServiceConnection() {

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			DebugLog.log(TAG, "service connected()");
			// asInterface turns the raw binder into an IUploadService, either a local object or a
			// remote proxy.
			mUploadService = IUploadService.Stub.asInterface(service);
			try {
				if (mUploadService != null) {

					// Registering the stub is what routes the service's upload events to this
					// controller. Until it runs, no callbacks arrive.
					mUploadService
							.registerCallback(mUploadServiceCallBack);
				}
				UploadServiceUtils.bindService(mUploadService);
			}catch (RemoteException  e) {
				e.printStackTrace();
				DebugLog.logException(TAG, "error", e);
			}
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			DebugLog.log(TAG, "service unConnected()");
			try {

				if (mUploadService != null) {

					mUploadService
							.unregisterCallback(mUploadServiceCallBack);
				}

			}
			catch (RemoteException e) {
				e.printStackTrace();
				DebugLog.logException(TAG, "error", e);
			}
			UploadServiceUtils.unBindService();
			mUploadService = null;
		}
	};

	/**
	 * Every upload callback follows one pattern: deserialize the string into an UploadItem, log
	 * and drop it if the result is null, otherwise hand mHandler and the item to
	 * UploadStateObservable. Any exception is caught and logged, so it never leaves the callback.
	 */
	IUploadServiceCallback.Stub mUploadServiceCallBack = new IUploadServiceCallback.Stub() {

		@Override
		public void onUploadingProgress(String serString) {
			try {
				UploadItem upload = (UploadItem) SerializeUtils
						.getObjectFromSerString(serString);
				if (upload == null) {
					DebugLog.log(TAG, "onUploadingProgress error");
					return;
				} else {
					//进行UI的更新
					UploadStateObservable.getInstance()
							.setUIRefreshHandler(mHandler);
					UploadStateObservable.getInstance().onProgressUpload(
							upload);
				}
			} catch (Exception e) {
				e.printStackTrace();
				DebugLog.logException(TAG, "error", e);
			}
		}

		@Override
		public void onStartUpload(String serString) {
			try {
				UploadItem upload = (UploadItem) SerializeUtils
						.getObjectFromSerString(serString);
				if (upload == null) {
					DebugLog.log(TAG, "onStartUpload error");
					return;
				} else {
					//进行UI的更新
					UploadStateObservable.getInstance()
							.setUIRefreshHandler(mHandler);
					UploadStateObservable.getInstance().onStartUpload(upload);
				}
			} catch (Exception e) {
				e.printStackTrace();
				DebugLog.logException(TAG, "error", e);
			}
		}

		@Override
		public void onPrepareStartUpload(String serString) {
			try {
				UploadItem upload = (UploadItem) SerializeUtils
						.getObjectFromSerString(serString);
				if (upload == null) {
					DebugLog.log(TAG, "onStartUpload error");
					return;
				} else {
					//进行UI的更新
					UploadStateObservable.getInstance()
							.setUIRefreshHandler(mHandler);
					UploadStateObservable.getInstance()
							.onPrepareUpload(upload);
				}
			} catch (Exception e) {
				e.printStackTrace();
				DebugLog.logException(TAG, "error", e);
			}
		}

		@Override
		public void onPreparePauseUpload(String serString) {
			try {
				UploadItem upload = (UploadItem) SerializeUtils
						.getObjectFromSerString(serString);
				if (upload == null) {
					DebugLog.log(TAG, "onPauseUpload error");
					return;
				} else {
					//进行UI的更新
					UploadStateObservable.getInstance()
							.setUIRefreshHandler(mHandler);
					// Prepare-pause is forwarded to onPauseUpload, the same call onPauseUpload
					// makes, so the observable receives no separate prepare-pause event.
					UploadStateObservable.getInstance()
							.onPauseUpload(upload);
				}
			} catch (Exception e) {
				e.printStackTrace();
				DebugLog.logException(TAG, "error", e);
			}
		}

		@Override
		public void onPauseUpload(String serString) {
			try {
				UploadItem upload = (UploadItem) SerializeUtils
						.getObjectFromSerString(serString);
				if (upload == null) {
					DebugLog.log(TAG, "onPauseUpload error");
					return;
				} else {
					//进行UI的更新
					UploadStateObservable.getInstance()
							.setUIRefreshHandler(mHandler);
					UploadStateObservable.getInstance().onPauseUpload(
							upload);
				}
			} catch (Exception e) {
				e.printStackTrace();
				DebugLog.logException(TAG, "error", e);
			}
		}

		@Override
		public void onFinishUpload(String serString) {
			try {
				UploadItem upload = (UploadItem) SerializeUtils
						.getObjectFromSerString(serString);
				if (upload == null) {
					DebugLog.log(TAG, "onFinishUpload error");
					return;
				} else {
					//进行UI的更新
					UploadStateObservable.getInstance()
							.setUIRefreshHandler(mHandler);
					UploadStateObservable.getInstance().onFinishUpload(
							upload);
				}
			} catch (Exception e) {
				e.printStackTrace();
				DebugLog.logException(TAG, "error", e);
			}
		}

		@Override
		public void onErrorUpload(String serString) {
			try {
				UploadItem upload = (UploadItem) SerializeUtils
						.getObjectFromSerString(serString);
				if (upload == null) {
					DebugLog.log(TAG, "onErrorUpload error");
					return;
				} else {
					//进行UI的更新
					UploadStateObservable.getInstance()
							.setUIRefreshHandler(mHandler);
					// This is the one callback that also passes mContext to the observable.
					UploadStateObservable.getInstance().onErrorUpload(
							upload,mContext);
				}
			} catch (Exception e) {
				e.printStackTrace();
				DebugLog.logException(TAG, "error", e);
			}
		}

		@Override
		public void onDeleteUpload(String serString) {
			try {
				UploadItem upload = (UploadItem) SerializeUtils
						.getObjectFromSerString(serString);
				if (upload == null) {
					DebugLog.log(TAG, "onDeleteUpload error");
					return;
				} else {
					//进行UI的更新
					UploadStateObservable.getInstance()
							.setUIRefreshHandler(mHandler);
					UploadStateObservable.getInstance()
							.onDeleteUpload(upload);
				}
			} catch (Exception e) {
				e.printStackTrace();
				DebugLog.logException(TAG, "error", e);
			}
		}

		@Override
		public void UpdateUnreadMessageCount(String count) {
			try {
				UnReadMessageCount unReadCount = (UnReadMessageCount) SerializeUtils
						.getObjectFromSerString(count);
				if (count == null) {
					DebugLog.log(TAG, "onDeleteUpload error");
					return;
				}
			} catch (Exception e) {
				e.printStackTrace();
				DebugLog.logException(TAG, "error", e);
			}
		}
	};

	/**
	 * Returns the same handler that each callback gives to UploadStateObservable.
	 */
	public Handler getUploadUIHandler()
	{
		return 	mHandler;
	}
	
	/**
	 * Unbinds first, then kills the process whose id the service reports. A RemoteException leaves
	 * the id at 0, in which case nothing is killed.
	 */
	public void killUploadService(Context activity) {
		// The proxy is copied first because stopUploadService sets mUploadService to null. The
		// copy is still needed afterwards to ask the service for its id.
		IUploadService service = mUploadService;
		stopUploadService(activity);
		if (service != null) {
			int serviceId = 0;
			try {
				serviceId = service.getServiceId();
			} catch (RemoteException e) {
				e.printStackTrace();
				DebugLog.logException(TAG, "error", e);
			}

			if (serviceId != 0) {
				android.os.Process.killProcess(serviceId);
				mUploadService = null;
			}
		}

	}
}
