package com.iqiyi.video.upload.ppq.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import logging.DebugLog;
import org.velreren.android.corejar.model.ppq.VideoResolution;

/**
 * Static helpers for the upload feature; all state is process-wide static fields, so cached values
 * are shared by every caller.
 */
public class PapaqiTools {
	private static String mDeviceId = null;
	private static String TAG = PapaqiTools.class.getSimpleName();
	private static String mVersionName = null;
	private static final String LOCAL_APP_FILES_DIR = "";

	public native static String getAPPKeyNative();

	public native static String getTencentAppIdNative();

	public native static String getBaiduPushMessageKeyNative();

	public native static String getBaiduPushAppIdNative();

	public native static String getLaiwangAppKeyNative();

	public native static String getLaiwangAppSecretNative();

	public native static String getWXAppIdNative();

	static {
		// Must run before any native getter below is called; if the library is missing, class
		// initialization fails and every method here becomes unusable.
		System.loadLibrary("apputil");
	}

	/**
	 * 得到当前版本名
	 * 
	 * @return String
	 */
	public static String getVersionName(Context context) {
		// The first non-empty result is cached for the process; if the lookup fails, null is
		// returned and the lookup is retried on the next call.
		if (!TextUtils.isEmpty(mVersionName)) {
			return mVersionName;
		}
		String pkName = context.getPackageName();
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(
					pkName, PackageManager.GET_CONFIGURATIONS);
			mVersionName = info.versionName;

		} catch (PackageManager.NameNotFoundException e) {
			DebugLog.log(TAG, "getVersionName error :", e);
		}
		return mVersionName;
	}

	/**
	 * 测量一个view,得到它的宽高，然后可以使用getMeasureWidth()取得
	 */
	public static void measureView(View view) {
		ViewGroup.LayoutParams p = view.getLayoutParams();
		if (p == null) {
			p = new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
		}

		// A spec built from size 0 and mode 0 with MATCH_PARENT or WRAP_CONTENT becomes
		// UNSPECIFIED, so the width is not limited by any parent.
		int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, p.width);
		int lpHeight = p.height;
		int childHeightSpec;
		// Only a positive fixed height is measured EXACTLY; MATCH_PARENT (-1) and WRAP_CONTENT
		// (-2) fall through to UNSPECIFIED.
		if (lpHeight > 0) {
			childHeightSpec = View.MeasureSpec.makeMeasureSpec(lpHeight,
					View.MeasureSpec.EXACTLY);
		} else {
			childHeightSpec = View.MeasureSpec.makeMeasureSpec(0,
					View.MeasureSpec.UNSPECIFIED);
		}
		view.measure(childWidthSpec, childHeightSpec);
	}

	/**
	 * 毫秒转秒
	 * 
	 * @param durationMs
	 *            : 毫秒
	 * @param roundUp
	 *            ： 是否向上取整
	 * @return
	 */
	public static String getDurationTimeFormatString(long durationMs,
			boolean roundUp) {
		// Integer division truncates, so 1999 ms gives 1 second. roundUp only lifts a result of 0
		// to 1, so 500 ms gives "00:01".
		int secondsAdd = (int) (durationMs / 1000);
		if (roundUp && secondsAdd == 0) {
			secondsAdd = 1;
		}
		return getDurationTimeFormatString(secondsAdd);
	}

	/**
	 * 按秒格式化时间
	 * 
	 * @param secondsAdd
	 *            : 秒数
	 * @return
	 */
	public static String getDurationTimeFormatString(int secondsAdd) {
		// For example, 3725 seconds gives 1 hour, 2 minutes and 5 seconds, formatted as
		// "01:02:05". Below one hour the hour field is dropped, as in "02:05".
		int seconds = secondsAdd % 60;
		int minutes = secondsAdd / 60;

		int hours = minutes / 60;
		minutes = minutes % 60;

		StringBuilder sb;
		if (hours == 0) {
			sb = new StringBuilder(String.format("%02d:%02d", minutes, seconds));
		} else {
			sb = new StringBuilder(String.format("%02d:%02d:%02d", hours,
					minutes, seconds));
		}
		return sb.toString();
	}

	public static int getVideoAspectRatioByResolution(final String resolution) {
		int width;
		int height;
		int prop = -1;
		String splitJoint = null;
		// Lowercase 'x' is checked first. Any other separator leaves prop at -1, and a non-numeric
		// part throws NumberFormatException.
		if (resolution.contains("x"))
			splitJoint = "x";
		else if (resolution.contains("X"))
			splitJoint = "X";
		if (splitJoint != null) {
			width = Integer.valueOf(resolution.split(splitJoint)[0]);
			height = Integer.valueOf(resolution.split(splitJoint)[1]);
			prop = new VideoResolution(width, height).getAspectRatio();
		}

		return prop;
	}

	/**
	 * Returns the path to the file used to store the uploading videos of
	 * current user.
	 */
	public static final String getUploadingPath(String uid) {
		String pathPre = LOCAL_APP_FILES_DIR + "users/" + uid + "/upload/";
		return pathPre + "uploading.dat";
	}

	/**
	 * Returns the path to the file used to store the finished uploads of
	 * current user.
	 */
	public static final String getUploadFinishedPath(String uid) {
		String pathPre = LOCAL_APP_FILES_DIR + "users/" + uid + "/upload/";
		return pathPre + "upload_finished.dat";
	}

	/**
	 * Returns the path to the file used to cache the cloud videos of
	 * current user.
	 */
	public static final String getCloudVideosPath(String uid) {
		// Cache paths return null for an empty uid, unlike the upload paths above, which build
		// "users//upload/..." from an empty uid.
		if (TextUtils.isEmpty(uid)) {
			return null;
		}
		String pathPreUser = LOCAL_APP_FILES_DIR + "users/" + uid + "/cache/";
		return pathPreUser + "cloudVideos.dat";
	}

	/**
	 * Returns the path to the file used to cache the phone contacts of
	 * current user.
	 */
	public static final String getPhoneContactPath(String uid) {
		if (TextUtils.isEmpty(uid)) {
			return null;
		}
		String pathPreUser = LOCAL_APP_FILES_DIR + "users/" + uid + "/cache/";
		return pathPreUser + "phoneContacts.dat";
	}

	/**
	 * Returns the path to the file used to cache the phone contact users of
	 * current user.
	 */
	public static final String getPhoneContactUserPath(String uid) {
		if (TextUtils.isEmpty(uid)) {
			return null;
		}
		String pathPreUser = LOCAL_APP_FILES_DIR + "users/" + uid + "/cache/";
		return pathPreUser + "phoneContactsUser.dat";
	}

	/**
	 * Returns the path to the file used to cache the friend videos of
	 * current user.
	 */
	public static final String getFriendVideosPath(String uid) {
		if (TextUtils.isEmpty(uid)) {
			return null;
		}
		String pathPre = LOCAL_APP_FILES_DIR + "users/" + uid + "/cache/";
		return pathPre + "friendVideos.dat";
	}

	/**
	 * Returns the path to the file used to cache the video messages of
	 * current user.
	 */
	public static final String getVideoMessageListPath(String uid) {
		if (TextUtils.isEmpty(uid)) {
			return null;
		}
		String pathPre = LOCAL_APP_FILES_DIR + "users/" + uid + "/cache/";
		return pathPre + "videoMessageList.dat";
	}

	/**
	 * Returns the path to the file used to cache the square videos.
	 */
	public static final String getSquareVideosPath() {
		String pathPreUser = LOCAL_APP_FILES_DIR + "common/cache/";
		return pathPreUser + "squareVideos.dat";
	}

	/**
	 * Serializes the object into a Base64 string.
	 */
	public static String getSeriString(Object bean) {
		ObjectOutputStream oos = null;
		try {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			oos = new ObjectOutputStream(baos);
			oos.writeObject(bean);
			String str = new String(Base64.encode(baos.toByteArray(),
					Base64.DEFAULT));
			// Every failure, including OutOfMemoryError, returns "" instead of null, so callers
			// cannot tell an empty result from a failed one.
			return TextUtils.isEmpty(str) ? "" : str;
		} catch (IOException e) {
			DebugLog.log(TAG, e.toString());
		} catch (OutOfMemoryError oe) {
			DebugLog.log(TAG, oe.toString());
		} finally {
			try {
				if (oos != null) {
					oos.close();
				}
			} catch (IOException e) {
				DebugLog.log(TAG, e.toString());
			}
		}
		return "";
	}

	/**
	 * Reads the object from a Base64 string.
	 */
	public static Object getObjectFromSerString(String str) throws IOException,
			ClassNotFoundException {
		Object object = null;
		// Throws on a null str. An input that decodes to no bytes returns null without opening a
		// stream.
		byte[] bytes = Base64.decode(str.getBytes(), Base64.DEFAULT);
		if (bytes == null || bytes.length == 0) {
			return object;
		}
		ByteArrayInputStream bais = null;
		ObjectInputStream ois = null;
		try {
			bais = new ByteArrayInputStream(bytes);
			ois = new ObjectInputStream(bais);
			object = ois.readObject();
		} finally {
			if (ois != null) {
				ois.close();
			}
			if (bais != null) {
				bais.close();
			}
		}
		return object;
	}

	public static String getAppKey() {
		return getAPPKeyNative();
	}

	public static String getTencentAppId() {
		return getTencentAppIdNative();
	}

	public static String getBaiduPushMessageKey() {
		return getBaiduPushMessageKeyNative();
	}

	public static String getBaiduPushAppId() {
		return getBaiduPushAppIdNative();
	}

	public static String getLaiwangAppKey() {
		return getLaiwangAppKeyNative();
	}

	public static String getLaiwangAppSecret() {
		return getLaiwangAppSecretNative();
	}

	public static String getWXAppId() {
		return getWXAppIdNative();
	}

	public static String transFileByteSize(long length) {
		// Bytes are converted to MiB. Below 1 MiB, whole KiB are shown, so 0.5 MiB gives "512K";
		// at 1 MiB or more, one decimal is kept, so 1.5 MiB gives "1.5M".
		double size = length / 1024d / 1024d;
		String result = String.valueOf(size);
		if (size < 1) {
			result = String.valueOf(length / 1024);

			// The length guard keeps at least one character, so a zero value becomes "0K"
			// rather than "K".
			while (result.startsWith("0") && result.length() > 1) {
				result = result.substring(1, result.length());
			}
			result += "K";
		} else {

			result = result.substring(0, result.indexOf(".") + 2);

			result += "M";

		}
		return result;
	}

	/**
	 * Tells whether video is valid by checking its resolution.
	 * 
	 * @param videoPath
	 *            The path to the file.
	 * @return true if resolution is greater than 0x0, false otherwise.
	 */
	public static boolean isVideoValid(String videoPath) {
		// A null result means the file does not exist; an unreadable file yields {0, 0} and is
		// also reported as invalid.
		int[] widthAndHeight = VideoUtils.getWidthAndHeight(videoPath);
		if (widthAndHeight == null) {
			return false;
		}
		int width = widthAndHeight[0];
		int height = widthAndHeight[1];
		return (width > 0 && height > 0);
	}

	public static String getUserBackgroundPath(String s) {
		try {
			// The sanitized value is never used, and this method always returns null.
			if ((s != null) && !("".equals(s.trim()))) {
				s = s.replace('/', '_').replace(':', '_').replace(',', '_')
						.replace('?', '_');
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

}
