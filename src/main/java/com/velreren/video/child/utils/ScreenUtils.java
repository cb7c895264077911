/*
 * Screen and app-level helpers. They read the default display's pixel size, look up the status bar
 * height through a framework resource found by reflection, and turn dp into pixels. They also
 * check the app's own signing certificate by comparing its MD5 hex digest against a fixed
 * fragment. All methods are static and keep no state, and isMyCardID relies on md5Hex for the
 * digest text.
 */
package com.velreren.video.child.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import java.security.MessageDigest;

public class ScreenUtils {

	/**
	 * Throws even when reached through reflection, so no instance can ever be made.
	 */
	private ScreenUtils() {
		throw new UnsupportedOperationException("cannot be instantiated");
	}

	public static int getScreenWidth(Context context) {
		int ScreenWidth = -1;
		WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics outMetrics = new DisplayMetrics();
		// The metrics are filled in place and give pixel sizes for the display's current
		// orientation.
		windowManager.getDefaultDisplay().getMetrics(outMetrics);
		ScreenWidth = outMetrics.widthPixels;
		return ScreenWidth;
	}

	public static int getScreenHeight(Context context) {
		int ScreenHeight = -1;
		WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics outMetrics = new DisplayMetrics();
		windowManager.getDefaultDisplay().getMetrics(outMetrics);
		ScreenHeight = outMetrics.heightPixels;
		return ScreenHeight;
	}
	
	/**
	 * 获取状态栏高度
	* getStatusHeight
	* @param context
	* @return int
	 */
	public static int getStatusHeight(Context context){
		
		int statusHeight = -1;
		try
		{
			// The internal dimen class is loaded by name and its status_bar_height field read to
			// get a resource id; any failure on the way leaves the result at -1.
			Class<?> clazz = Class.forName("com.android.internal.R$dimen");
			Object object = clazz.newInstance();
			int height = Integer.parseInt(clazz.getField("status_bar_height").get(object).toString());
			statusHeight = context.getResources().getDimensionPixelSize(height);
		}
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		return statusHeight;
		
	}
	
	
	/**
	 * 根据手机屏幕的分辨率从 dp 的单位 转成为 px
	 * 
	 * @param context
	 * @param dpValue
	 * @return
	 */
	public static int dip2px(Context context, float dpValue) {
		
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the int cast rounds positive values half up: 3 dp at density 1.5 is
		// 4.5, plus 0.5 gives 5 instead of 4.
		return (int) (dpValue * scale + 0.5f);
	}



	/**
	 * 验证本应用的签名是否为预期签名
	 * 
	 * @param context
	 * @return
	 */
	public static final boolean isMyCardID(Context context) {
		boolean result = false;
		PackageInfo pkgInfo = null;
		try {
			// GET_SIGNATURES fills pkgInfo.signatures; only the first certificate is hashed below.
			pkgInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
			if (pkgInfo == null || null == pkgInfo.signatures)
				return result;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		if (pkgInfo != null && pkgInfo.signatures != null) {
			Signature[] signatures = pkgInfo.signatures;
			byte[] cert = signatures[0].toByteArray();
			String md5 = md5Hex(cert);
			// A match needs the fragment to appear anywhere in the 32-character digest; a null
			// digest from md5Hex counts as no match.
			if (!TextUtils.isEmpty(md5) && md5.contains("957212"))
				result = true;
		}
		return result;
	}
	
	private static final String md5Hex(byte[] b) {
		String hs = null;
		char hexDigits[] = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b',
				'c', 'd', 'e', 'f' };
		try {
			MessageDigest alg = MessageDigest.getInstance("MD5");
			alg.update(b);
			char[] hex = new char[alg.getDigestLength() * 2];
			byte[] digest = alg.digest();
			int pos = 0;
			for (int i = 0; i < digest.length; i++) {
				byte value = digest[i];
				// The byte is sign-extended to int before the shift, so & 0xf keeps only the high
				// nibble: byte 0xAB gives 'a' here and 'b' on the next line.
				hex[pos++] = hexDigits[value >>> 4 & 0xf];
				hex[pos++] = hexDigits[value & 0xf];
			}

			hs = new String(hex);
		} catch (Exception e) {
			;
		}
		// Stays null if any step of the digest threw.
		return hs;
	}

	
}
