package passport.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.telephony.TelephonyManager;

import com.velreren.baselib.utils.device.DeviceUtil;

import java.security.MessageDigest;

import org.velreren.context.QyContext;

import app.network4.NetworkTypeUtils;
import app.passport2.PassportBridge;
import app.brivolio.BrivoLioUtils;
import com.iqiyi.passportsdk.utils.PsdkUtils;
import passport2.VipStatusUtil;
import privacy.PrivacyApi2;
import app.user3.UserPrefs;

/**
 * Apart from the null-checked helpers, methods here dereference context directly and need a
 * non-null context.
 */
public class DeviceUtils2 {

	/**
	 * Package names are assembled at class load. Comparisons below use exact equals, so any other
	 * suffix does not match.
	 */
	private static final String iqiyiVideoPackage = "com|qiyi|video".replace('|', '.');
	private static final String iqiyiMobilePackage = "tv|pps|mobile".replace('|', '.');
	private static final String iqiyiPadPackage = "com|qiyi|video|pad".replace('|', '.');
	private static final String iqiyiLitePackage = "com|qiyi|video|lite".replace('|', '.');

	public static String getQyContextInfo() {
		return QyContext.getInfo();
	}

	public static String getAppLabel(Context context) {
		PackageInfo packageInfo = getPackageInfo4(context, context.getPackageName(), 0);
		if (packageInfo != null) {
			return context.getResources().getString(packageInfo.applicationInfo.labelRes);
		}
		return "";
	}

	public static long getLastUpdateTime(Context context) {
		PackageInfo packageInfo = getPackageInfo4(context, context.getPackageName(), 0);
		if (packageInfo != null) {
			return packageInfo.lastUpdateTime;
		}
		// -1 signals that package info was unavailable.
		return -1;
	}

	public static String getDeviceId(Context context) {
		return DeviceUtil.getDeviceId(context);
	}

	public static PackageInfo getPackageInfo4(Context context, String str, int i) {
		return PrivacyApi2.getPackageInfo(context, str, i);
	}

	/**
	 * Returns an empty string when the bridge has no context yet.
	 */
	public static String getCurrentPackageName() {
		if (PassportBridge.getContext() == null) {
			return "";
		}
		return PassportBridge.getContext().getPackageName();
	}

	public static String getVersionName(Context context) {
		PackageInfo packageInfo = getPackageInfo4(context, context.getPackageName(), 0);
		if (packageInfo != null) {
			return packageInfo.versionName;
		}
		return "";
	}

	public static boolean hasPackageInstalled(Context context, String str) {
		if (context == null || PBUtils.isNullOrEmpty(str)) {
			return false;
		}
		try {
			PackageInfo packageInfo = context.getPackageManager().getPackageInfo(str, 0);
			if (packageInfo != null) {
				return true;
			}
			return false;
		} catch (PackageManager.NameNotFoundException e) {
			PassportLog.logInfo("PackageUtils", e.getMessage());
			return false;
		}
	}

	/**
	 * Tries the PrivacyApi2 lookup first and falls back to a direct PackageManager query when that
	 * returns null.
	 */
	public static boolean isPackageAvailable(Context context, String str) {
		if (PBUtils.isNullOrEmpty(str) || context == null) {
			return false;
		}
		if (getPackageInfo4(context, str, 0) != null) {
			return true;
		}
		return hasPackageInstalled(context, str);
	}

	public static boolean isLauncherForPlayer() {
		return UserPrefs.getBoolean("launcher_for_player_v1480", false, "launch_sharePreference");
	}

	public static boolean isDemoApp(Context context) {
		return "com.velreren.passport.demo".equals(context.getPackageName());
	}

	public static boolean isDouyinInstalled(Context context) {
		return isPackageAvailable(context, "com.ss.android.ugc.aweme");
	}

	public static boolean isLiteApp(Context context) {
		return iqiyiLitePackage.equals(context.getPackageName());
	}

	public static boolean isPadApp(Context context) {
		return iqiyiPadPackage.equals(context.getPackageName());
	}

	// checks that the certification app is installed and signed with the expected SHA1 certificate
	public static boolean isCertifierInstalled(Context context) {
		try {
			PackageManager packageManager = context.getPackageManager();
			Intent intent = new Intent();
			intent.setClassName("cn.cyberIdentity.certification", "cn.wh.project.view.v.authorization.WAuthActivity");
			// 65536 is PackageManager.MATCH_DEFAULT_ONLY. With no resolvable activity, this
			// returns false before any signature is read.
			if (PBUtils.isListEmpty(packageManager.queryIntentActivities(intent, 65536))) {
				return false;
			}
			// 64 is PackageManager.GET_SIGNATURES. Only the first signature is hashed, and an
			// empty array throws into the catch below.
			Signature[] signatureArr = packageManager.getPackageInfo("cn.cyberIdentity.certification", 64).signatures;
			MessageDigest instance = MessageDigest.getInstance("SHA1");
			instance.update(signatureArr[0].toByteArray());
			byte[] digest = instance.digest();
			StringBuilder sb = new StringBuilder();
			for (byte digestByte : digest) {
				// Two lowercase hex digits per byte give 40 characters for SHA1, matching the
				// literal's format.
				sb.append(String.format("%02x", new Object[]{Byte.valueOf(digestByte)}));
			}
			return "76db302749c810ef6c1788295259a43da8ecaac6".equals(sb.toString());
		} catch (Exception e) {
			return false;
		}
	}

	public static boolean isIqiyiApp(Context context) {
		return iqiyiVideoPackage.equals(context.getPackageName());
	}

	/**
	 * Unlike the sibling checks, this one accepts a null context and returns false.
	 */
	public static boolean isIqiyiOrLiteApp(Context context) {
		if (context == null) {
			return false;
		}
		String packageName = context.getPackageName();
		return iqiyiVideoPackage.equals(packageName) || iqiyiLitePackage.equals(packageName);
	}

	public static boolean isPpsApp(Context context) {
		return iqiyiMobilePackage.equals(context.getPackageName());
	}

	public static boolean isWeChatInstalled(Context context) {
		return isPackageAvailable(context, "com.tencent.mm");
	}


	/** The package name of the app the account pages run in, or "" before the bridge has a context. */
	public static String getAppPackage() {
		return getCurrentPackageName();
	}

	/** The device's model, maker, system version and id as JSON text, for the verify center. */
	public static String getDeviceInfo(Context context) {
		return VipStatusUtil.getDeviceInfo();
	}

	/** The device model. */
	public static String getDeviceType() {
		return PsdkUtils.getDeviceType();
	}

	public static String getImei(Context context) {
		return QyContext.getImei(context);
	}

	public static boolean isWifiConnected(Context context) {
		return NetworkTypeUtils.isWifiNetwork(context);
	}

	public static boolean isMobileConnected(Context context) {
		return NetworkTypeUtils.isMobileNetwork(context);
	}

	/** Whether the device has a telephone line at all, so that a text message can reach it. */
	public static boolean canReceiveSms(Context context) {
		return context != null && context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY);
	}

	/** Whether a SIM card is present and ready, which the carrier's number prefetch needs. */
	public static boolean isDeviceReady(Context context) {
		if (context == null) {
			return false;
		}
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		return tm != null && tm.getSimState() == TelephonyManager.SIM_STATE_READY;
	}

	/** One-tap carrier login starts switched on for phones and off for pads. */
	public static boolean isMobileLoginDefaultOn(Context context) {
		return !BrivoLioUtils.isPadCurrent();
	}

	/** The lite edition asks the carrier for the number through both of its channels at once. */
	public static boolean needsDoublePrefetch(Context context) {
		return isLiteApp(context);
	}

	/** Whether the account pages run in the main video app. */
	public static boolean isHostAppPackage(Context context) {
		return isIqiyiApp(context);
	}

	/** Whether the account pages run in the PPS variant of the video app. */
	public static boolean isVariantApp(Context context) {
		return isPpsApp(context);
	}

	/** Whether the host app is the video app or its lite edition, which offer the appeal pages. */
	public static boolean isSupportedApp(Context context) {
		return isIqiyiOrLiteApp(context);
	}

	/** Whether the host offers its help page. */
	public static boolean supportsHelpPage(Context context) {
		return PassportBridge.getPlatformApi().isHelpEnabled();
	}

	/** The problem and feedback pages are those of the video app and its lite edition. */
	public static boolean supportsProblemPage(Context context) {
		return isSupportedApp(context);
	}

	public static boolean supportsFeedbackPage(Context context) {
		return isSupportedApp(context);
	}

	/**
	 * Whether WeChat share results go to the host as a bundle (handleWxResult with "action" =
	 * "share"), as the video app and its lite edition take them, rather than as a bare code.
	 */
	public static boolean isBundleCallbackEnabled(Context context) {
		return isSupportedApp(context);
	}

	/**
	 * Whether this device lists the account's online devices only on the web page. This app has
	 * the native online-device page on every device.
	 */
	public static boolean isWebOnlyDevice(Context context) {
		return false;
	}

	/** Whether the current mode keeps to the web page for the online devices; no mode of this app does. */
	public static boolean isWebOnlyMode(Context context) {
		return false;
	}
}
