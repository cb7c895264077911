/*
 * Static client-side facade over a bound IUploadService proxy. The caller passes the proxy in with
 * bindService and clears it with unBindService. Each wrapper forwards to the same-named remote
 * method only while a proxy is held. Except for UpdateInterval, the wrappers catch and log
 * RemoteException, so callers get null, 0 or no effect when the service is unbound or the call
 * fails.
 */
package com.iqiyi.video.upload.ppq.service;

import android.os.RemoteException;

import java.util.List;

import logging.DebugLog;

public class UploadServiceUtils {

	private static final String TAG = "UploadServiceUtils";
	/**
	 * Shared by every wrapper; it stays null until bindService is called and after unBindService.
	 */
	private static IUploadService mService = null;

	/**
	 * Only stores the reference; it doesn't check that the binder is still alive.
	 */
	public static void bindService(IUploadService service) {
		mService = service;
	}
	
	public static void unBindService() {
		mService = null;
	}

	public static void restartAllRemainTasks(){
		try {
			if (mService != null){
				mService.restartAllRemainTasks();
			}
		} catch (RemoteException e){
			DebugLog.logError(TAG, "error", e);
		}
	}
	
	public static void pauseTaskSync(String stask, boolean sync) {
		try{
			if (mService != null){
				mService.pauseTaskSync(stask, sync);
			}
		} catch (RemoteException e){
			DebugLog.logError(TAG, "error", e);
		}
	}

	public static List<String> getUploadingList() {
		try {
			if (mService != null)
				return mService.getUploadingList();
		} catch (RemoteException e) {
			DebugLog.logError(TAG, "error", e);
		}
		// Null here means either no proxy is bound or the remote call failed; callers can't tell
		// which.
		return null;
	}

	public static int getUploadingCount() {
		// 0 is returned when unbound or on failure, the same as a real empty queue.
		int result = 0;
		try {
			if (mService != null)
				result = mService.getUploadingCount();
		} catch (RemoteException e) {
			DebugLog.logError(TAG, "error", e);
		}
		return result;

	}

	public static int getServiceId() {
		// 0 here stands for no pid obtained, whether because nothing is bound or the call failed.
		int result = 0;
		try {
			if (mService != null)
				result = mService.getServiceId();
		} catch (RemoteException e) {
			DebugLog.logError(TAG, "error", e);
		}
		return result;
	}
	
	public static String getServicePassportToken () {
		String result = null;
		try {
			if (mService != null){
				result = mService.getServicePassportToken();
			}
		} catch (RemoteException e){
			DebugLog.logError(TAG, "error", e);
		}
		return result;
	}

	public static List<String> getRecentUploadedVideoList(){
		try {
			if (mService != null)
				return mService.getRecentUploadedVideoList();
		} catch (RemoteException e) {
			DebugLog.logError(TAG, "error", e);
		}
		return null;
	}

	public static void deleteUploadingTaskSync(String itemString){
		try {
			if (mService != null){
				mService.deleteUploadingTaskSync(itemString);
			}
		} catch (RemoteException e) {
			DebugLog.logError(TAG, "error", e);

		}
	}

	public static void deleteUploadedTaskSync(String itemString) {
		try {
			if (mService != null){
				mService.deleteUploadedTaskSync(itemString);
			}
		} catch (RemoteException e) {
			DebugLog.logError(TAG, "error", e);

		}
	}
	
	public static void cancelUploadingTaskSync(String str){}

	public static void cancelAllRemainTasks() {
		try{
			if (mService != null){
				mService.cancelAllRemainTasks();
			}
		} catch(RemoteException e) {
			DebugLog.logError(TAG, "error", e);
		}
	}

	public static void addUploadingTaskSync(String serialString){
		try {
			if (mService != null)
				mService.addUploadingTaskSync(serialString);
		} catch (RemoteException e) {
			DebugLog.logError(TAG, "error", e);
		}

	}

	public static void UserLogin(String mPPQAUserID , String qcToken, boolean tasks){
		try {
			if (mService != null)
				mService.UserLogin(mPPQAUserID , qcToken, tasks);
		} catch (RemoteException e) {
			DebugLog.logError(TAG, "error", e);
		}
	}
	
	public static void UserLogOff() {
		try {
			if (mService != null)
				mService.UserLogOff();
		} catch (RemoteException e) {
			DebugLog.logError(TAG, "error", e);
		}
	}
	

	/**
	 * Unlike the other wrappers, this one lets RemoteException reach the caller.
	 */
	public static void UpdateInterval(int Interval) throws RemoteException {
		if (mService != null){
			mService.UpdateInterval(Interval);
		}
	}

	public static List<String> getUploadedClickList(){
		List<String> list = null;
		try {
			if (mService != null)
				list = mService.getUploadedClickList();
		} catch (RemoteException e) {
			DebugLog.logError(TAG, "error", e);
		}
		return list;
		
	}

	public static void updateClickListItem(String itemString) {
		// The null check sits outside the try, so an unbound call skips the remote call and logs
		// nothing.
		if (mService != null){
			try {
				mService.updateClickListItem(itemString);
			} catch (RemoteException e) {
				DebugLog.logError(TAG, "error", e);
				e.printStackTrace();
			}
		}
	}

	public static void cancelClickListItem(String itemString) {
		if (mService != null){
			try {
				mService.cancelClickListItem(itemString);
			} catch (RemoteException e) {
				DebugLog.logError(TAG, "error", e);
				e.printStackTrace();
			}
		}
	}

	public static List<String> getUploadPenddingList() {
		List<String> lists = null;
		try {
			if (mService != null)
				lists = mService.getUploadPenddingList();
		} catch (RemoteException e) {
			DebugLog.logError(TAG, "error", e);
		}
		return lists;
	}
	
	/**
	 * Forwards the serialized item unchanged; the service deserializes it and logs any failure in
	 * its own process.
	 */
	public static void updateUploadPenddingList(String itemString){
		try {
			if (mService != null)
				mService.updateUploadPenddingList(itemString);
		} catch (RemoteException e) {
			DebugLog.logError(TAG, "error", e);
		}
	}
}
