/*
 * Downloads an app update through the system download service and opens the installer for it. When
 * the service is disabled or enqueueing fails, it falls back to a browser chooser. One instance is
 * shared through a holder class. startDownload enqueues the request, records its id and how the
 * file will be found, and registers a completion receiver. installDownloadedApk locates the file
 * and starts the install only when its signatures match the running app's. reset unregisters the
 * receiver.
 */
package com.velreren.video.child.download;

import android.annotation.SuppressLint;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import com.velreren.video.child.R;
import com.velreren.video.child.config.CartoonGlobalContext;
import logging.Logger;

import java.io.File;
import java.util.Arrays;

public class MyDownloadManager {
	/**
	 * Built around this instance; it is registered on each startDownload that gets past the early
	 * returns, and reset removes it.
	 */
	private final BroadcastReceiver mCompleteReceiver = new DownloadCompleteReceiver(
			this);
	private DownloadManager mDownloadManager;
	private final Context mContext;
	/**
	 * Id returned by enqueue, used to look up the file when the downloaded-file flag is set; it is
	 * left unchanged if enqueue throws.
	 */
	long mDownloadId;
	private boolean mUseDownloadedFile;

	public static MyDownloadManager newInstance() {
		return InstanceHolder.INSTANCE;
	}

	@SuppressWarnings("deprecation")
	private MyDownloadManager() {
		if (mDownloadManager == null) {
			mDownloadManager = (DownloadManager) CartoonGlobalContext.getAppContext()
					.getSystemService(Context.DOWNLOAD_SERVICE);
		}
		mContext = CartoonGlobalContext.getAppContext();
	}
	
	public void startDownload(String url, boolean forceUseDownloadedFile) {
		if (TextUtils.isEmpty(url)){
			return;
		}
		
		// With the system download provider disabled, the URL goes to a browser chooser, and
		// nothing is enqueued or registered.
		if(!isDownloadManagerEnabled(CartoonGlobalContext.getAppContext())) {
			Log.e("MyDownloadManager", "系统下载权限被禁止!!");
			openInBrowser(url);
			return;
		}

		Uri uri = Uri.parse(url);
		DownloadManager.Request request = new DownloadManager.Request(uri);
		request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE
				| DownloadManager.Request.NETWORK_WIFI);
		request.setAllowedOverRoaming(false);

		MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();
		// The MIME type comes from the URL's file extension, so a URL ending in .apk gives the
		// package-archive type; an unknown extension gives null.
		String mimeString = mimeTypeMap.getMimeTypeFromExtension(MimeTypeMap
				.getFileExtensionFromUrl(url));
		request.setMimeType(mimeString);		
		request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
		request.setVisibleInDownloadsUi(true);
		request.setDescription(mContext.getResources().getString(R.string.download_new_version));
		request.setTitle("卡通乐园");

		mUseDownloadedFile = forceUseDownloadedFile;
		// Without the force flag, old APKs are deleted and the file goes to a fixed public path,
		// which installDownloadedApk relies on. With the flag, or when that path cannot be used,
		// the manager's own location is used and looked up by id.
		if (!mUseDownloadedFile) {
			deleteOldApks();
			try{
				request.setDestinationInExternalPublicDir("/download/", "cartoonchild.apk");
			} catch (IllegalArgumentException e) {
				// When the public directory cannot be used, lookup by id is used instead, so
				// installDownloadedApk can still find the file.
				mUseDownloadedFile = true;
				Toast.makeText(mContext, mContext.getString(R.string.download_manager_tip), Toast.LENGTH_SHORT).show();
				e.printStackTrace();
			}
		}
		
		try{
			// On failure the browser fallback runs, but the receiver is still registered below.
			mDownloadId = mDownloadManager.enqueue(request);
		} catch (Exception e) {
			openInBrowser(url);
			e.printStackTrace();
		}

		registerCompleteReceiver();
	}

	private void deleteOldApks() {
		File path = Environment
				.getExternalStoragePublicDirectory("/download");
		if (path != null && path.exists()) {
			// Each file that ApkFileFilter accepts in that folder is deleted; a null listing
			// counts as empty.
			File[] files = path.listFiles(new ApkFileFilter(this));
			int length = files == null ? 0 : files.length;
			for (int i = 0; i < length; i++) {
				Logger.d("dev", "name=" + files[i]);
				files[i].delete();
			}
		}
		
	}

	private void registerCompleteReceiver() {
		IntentFilter intentFilter = new IntentFilter(
				DownloadManager.ACTION_DOWNLOAD_COMPLETE);
		mContext.registerReceiver(mCompleteReceiver, intentFilter);
	}

	final void installDownloadedApk() {
		if (mUseDownloadedFile) {
			DownloadManager.Query query = new DownloadManager.Query();
			query.setFilterById(mDownloadId);
			Cursor cursor = mDownloadManager.query(query);
			try {
				// Only the first row is read, and an empty result installs nothing.
				if (cursor.moveToFirst()) {
					String fileName = cursor.getString(cursor
							.getColumnIndex(DownloadManager.COLUMN_LOCAL_FILENAME));
					installApk(fileName);
					Logger.d("MyDownloadManager", fileName + " : " );
				}
			} finally {
				cursor.close();
			}
		} else {
			// Matches the destination set in startDownload: the public download folder plus
			// cartoonchild.apk.
			installApk(Environment
					.getExternalStoragePublicDirectory("/download")
					+ File.separator + "cartoonchild.apk");
		}

	}

	private void installApk(String apkPath) {
		// A null path, a signature mismatch or a lookup error stops here, so only an APK signed
		// like the running app is offered for install.
		if (apkPath == null || !hasSameSignatures(apkPath)) {
			Log.e("MyDownloadManager", "apk signature mismatch: " + apkPath);
			return;
		}
		Intent intent = new Intent();
		intent.setAction("android.intent.action.VIEW");
		intent.setDataAndType(Uri.fromFile(new File(apkPath)),
				"application/vnd.android.package-archive");
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mContext.startActivity(intent);
	}

	public void reset() {
		mContext.unregisterReceiver(mCompleteReceiver);
	}

	@SuppressWarnings("deprecation")
	private boolean hasSameSignatures(String apkPath) {
		try {
			PackageManager pm = mContext.getPackageManager();
			PackageInfo archive = pm.getPackageArchiveInfo(apkPath, PackageManager.GET_SIGNATURES);
			PackageInfo installed = pm.getPackageInfo(mContext.getPackageName(), PackageManager.GET_SIGNATURES);
			// The archive must have signatures, and they must equal the installed package's
			// element by element, in the same order.
			return archive != null && archive.signatures != null && archive.signatures.length > 0
					&& installed != null && installed.signatures != null
					&& Arrays.equals(archive.signatures, installed.signatures);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	private boolean isDownloadManagerEnabled(Context context) {
		boolean enable = false;
		try {
			int state = context.getPackageManager()
					.getApplicationEnabledSetting(
							"com.android.providers.downloads");
			// The default or enabled state counts as usable. A disabled state, or an exception
			// such as the provider package not being found, returns false.
			if (state == PackageManager.COMPONENT_ENABLED_STATE_DEFAULT
					|| state == PackageManager.COMPONENT_ENABLED_STATE_ENABLED) {
				enable = true;
			}
		} catch (Exception e) {
		}
		return enable;
	}

	private void openInBrowser(String versionUrl) {
		Intent intent = new Intent();
		intent.setAction("android.intent.action.VIEW");
		try {
			intent.setData(Uri.parse(versionUrl));
			// Wrapped in a chooser so the user picks the app that opens the URL; a parse or start
			// failure is only printed.
			intent = Intent.createChooser(intent, "请选择浏览器");
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			CartoonGlobalContext.getAppContext().startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	
	/**
	 * The JVM creates INSTANCE once, when newInstance first touches this holder class.
	 */
	private static class InstanceHolder {
		@SuppressLint("StaticFieldLeak")
		public static final MyDownloadManager INSTANCE = new MyDownloadManager();
	}
	
	
}
