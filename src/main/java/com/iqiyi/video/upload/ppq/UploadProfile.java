/*
 * Saves and loads two per-user lists of UploadItem, one for uploading items and one for finished
 * items, as serialized files under the file directory. setFileDir and setCurrentUserId must be
 * called first, because every path is built from those two static values. All reads and writes
 * share PROFILE_LOCK. Saving an empty list deletes the file, and loading a missing file returns an
 * empty list.
 */
package com.iqiyi.video.upload.ppq;

import com.iqiyi.video.upload.ppq.utils.FileUtils;

import java.util.ArrayList;

import logging.DebugLog;
import org.velreren.android.corejar.model.ppq.UploadItem;
import org.velreren.basecore.utils.StringUtils2;

public class UploadProfile {
	public final static String TAG = "UploadProfile";

	/**
	 * A single lock covers both files, so a save and a load never overlap for either list.
	 */
	private final static  String PROFILE_LOCK = "PROFILE_LOCK";

	/**
	 * This value is joined straight to "users/" with no separator added, so it must already end
	 * with one.
	 */
	private static String mFileDir;
	
	private static String mUserId;
	
	public static void setFileDir(String fileDir)
	{
		mFileDir=fileDir;
	}
	
	public static void setCurrentUserId(String userId)
	{
		mUserId=userId;
	}
	
	public static String getCurrentUserId()
	{
		return mUserId;		
	}
	
	
	/**
	 * 保存上传列表
	 * 
	 * @param list
	 */
	public static void saveUploadingListProfile(ArrayList<UploadItem> list) {
		DebugLog.log(TAG, "saveUploadingListProfile # " + (StringUtils2.isEmptyCollection(list) ? "null" : list.toString()));
		saveProfile(getUploadingPath(mUserId), list);
	}
	public static void saveUploadFinishedListProfile(ArrayList<UploadItem> list) {
		DebugLog.log(TAG, "saveUploadFinishedListProfile # " + (StringUtils2.isEmptyCollection(list) ? "null" : list.toString()));
		saveProfile(getUploadFinishedPath(mUserId), list);
	}

	/**
	 * 获取上传列表
	 */
	public static ArrayList<UploadItem> getUploadingList() {
		return getUploadListFromLocal(getUploadingPath(mUserId));
	}
	public static ArrayList<UploadItem> getUploadFinishedList() {
		return getUploadListFromLocal(getUploadFinishedPath(mUserId));
	}

	/**
	 * A null or empty list deletes the file instead of writing it. A later load then sees no file
	 * and returns an empty list.
	 */
	private static void saveProfile(String path, ArrayList<UploadItem> list) {
		DebugLog.log(TAG, "saveProfile # path=" + (StringUtils2.isEmptyString(path) ? "" : path) + ", "
				+ (StringUtils2.isEmptyObject(list) ? "null" : list.toString()));
		synchronized (PROFILE_LOCK) {
			if (list == null || list.size() == 0) {
				deleteProfile(path);
			}
			else {
				FileUtils.writeSerObjectToFile(list, path);
			}
		}
	}

	private static void deleteProfile(String path) {
		DebugLog.log(TAG, "deleteProfile # path=" + (StringUtils2.isEmptyString(path) ? "" : path));
		FileUtils.deleteFile(path);
	}
	
	@SuppressWarnings("unchecked")
	private static  ArrayList<UploadItem> getUploadListFromLocal(String path) {
		synchronized (PROFILE_LOCK) {
			ArrayList<UploadItem> list = (ArrayList<UploadItem>) FileUtils.readSerObjectFromFile(path);

			// A null from the read, for example when the file is missing, becomes an empty list,
			// so callers never receive null.
			if(list==null)
			{
				list  = new ArrayList<UploadItem>();
			}
			
			
			return list;
		}
	}

	private static String getUploadingPath(String userId) {
		// For example, with a file directory of "/files/" and a user id of "42", this builds
		// "/files/users/42/upload/upload_uploading.dat".
		String uploadPath = mFileDir + "users/" + userId + "/upload/";
		String uploadingPath = uploadPath + "upload_uploading.dat";
		DebugLog.log(TAG, "getUploadingPath # " + uploadingPath);
		return uploadingPath;
	}
	private static String getUploadFinishedPath(String userId) {
		String uploadPath = mFileDir + "users/" + userId + "/upload/";
		String uploadingPath = uploadPath + "upload_finished.dat";
		DebugLog.log(TAG, "getUploadFinishedPath # " + uploadingPath);
		return uploadingPath;
	}
}
