/*
 * Static helpers shared by the IM client: XML escaping, message id building, network state from
 * ConnectivityManager, random strings, hex formatting, and checks of the app's meta-data,
 * permissions, providers and receivers that only write their findings to the log. The two
 * getNetworkStatus overloads are the base that isNetworkConnected and isWifiNetwork build on. The
 * only shared state is a static Random and a precompiled dotted-quad pattern. Most methods catch
 * their own exceptions and fall back to a default such as "", -1 or the input.
 */
package com.iqiyi.hcim.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.ClipboardManager;
import android.text.TextUtils;

import com.iqiyi.hcim.connector.Connector;
import com.iqiyi.hcim.core.im.HCSDK;
import com.iqiyi.hcim.utils.encode.EncoderUtils;
import com.iqiyi.hcim.utils.xmpp.XMPPUtils;

import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

/**
 * 通用的JAVA类帮助类
 * 
 */
public class HCTools {
	/**
	 * getNetworkStatus returns the literals -1, 0 and 1, which match these three values, and
	 * isWifiNetwork compares its result with CONNECT_STATE_WIFI.
	 */
	public static final int INVALID_STATE = -1;
	public static final int CONNECT_STATE_WIFI = 0;
	public static final int CONNECT_STATE_MOBILE = 1;

	/**
	 * escapeForXMLContent appends these entity arrays in place of the raw characters.
	 */
	private static final char[] QUOTE_ENCODE = "&quot;".toCharArray();
	private static final char[] APOS_ENCODE = "&apos;".toCharArray();
	private static final char[] AMP_ENCODE = "&amp;".toCharArray();
	private static final char[] LT_ENCODE = "&lt;".toCharArray();
	private static final char[] GT_ENCODE = "&gt;".toCharArray();
	/**
	 * The table has 72 entries: the ten digits appear in both halves, so randomString picks each
	 * digit with chance 2/72 and each letter with chance 1/72.
	 */
	private static char[] numbersAndLetters = ("0123456789abcdefghijklmnopqrstuvwxyz" + "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ")
			.toCharArray();

	private static Pattern sPattern = Pattern.compile("(\\d{1,3}\\.){3}\\d{1,3}");
	private static Random randGen = new Random();

	/**
	 * Reports the top stack frame, e.g. "(a.B:run:42) ". An exception with an empty stack trace,
	 * or a null argument, makes the lookup throw; that is caught and gives "".
	 */
	public static String codeLocation(Throwable e) {
		try {
			StackTraceElement element = e.getStackTrace()[0];
			return "(" + element.getClassName() + ":" + element.getMethodName() + ":" + element.getLineNumber() + ") ";
		} catch (Throwable e1) {
			L.e("HCTools codeLocation", e1);
			return "";
		}

	}

	/**
	 * Uses the older android.text.ClipboardManager; setText replaces whatever the clipboard held.
	 */
	public static void copyClipBoardToEdit(Context context, String text) {
		ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
		clipboard.setText(text);
	}

	/**
	 * Escapes all necessary characters in the String so that it can be used in
	 * an XML doc.
	 * 
	 * @param string
	 *            the string to escape.
	 * @return the string with appropriate characters escaped.
	 */
	public static String escapeForXMLContent(String string) {
		if (string == null) {
			return null; // 内容已经为NULL, 返回NULL.
		}
		// "last" marks the start of the run not yet copied; each special character flushes that
		// run and then appends its entity.
		char[] sArray = string.toCharArray();
		int len = sArray.length;
		// The 1.3x capacity is only a sizing guess; the builder grows if many characters are
		// replaced.
		StringBuilder outBuf = new StringBuilder((int) (len * 1.3));

		int i;
		int last = 0;
		for (i = 0; i < len; i++) {
			char c = sArray[i];
			if (c == '<') { // "&lt;"
				if (i > last) {
					outBuf.append(sArray, last, i - last);
				}
				last = i + 1;
				outBuf.append(LT_ENCODE);
			} else if (c == '>') { // "&gt;"
				if (i > last) {
					outBuf.append(sArray, last, i - last);
				}
				last = i + 1;
				outBuf.append(GT_ENCODE);
			} else if (c == '&') {
				if (i > last) {
					outBuf.append(sArray, last, i - last);
					// Setting last to i keeps the '&' at the head of the pending run, so it is
					// copied unchanged if the reference check below holds.
					last = i;
				}
				// 检测形如"&#128;"格式的转码字符，该格式保持不变.
				if (!(len > i + 5 && sArray[i + 1] == '#' && Character.isDigit(sArray[i + 2])
						&& Character.isDigit(sArray[i + 3]) && Character.isDigit(sArray[i + 4]) && sArray[i + 5] == ';')) {
					// Only references of exactly three digits are kept: in "a&#128;x" the '&'
					// stays, but "&#12;" becomes "&amp;#12;".
					last = i + 1;
					outBuf.append(AMP_ENCODE);
				}
			} else if (c == '\'') {
				if (i > last) {
					outBuf.append(sArray, last, i - last);
				}
				last = i + 1;
				outBuf.append(APOS_ENCODE);
			}
		}
		// last is still 0 only when nothing was replaced, so the original string is returned as
		// is. Every replacement sets last to at least 1, and a kept "&#ddd;" at index 0 leaves it
		// at 0.
		if (last == 0) {
			return string;
		}
		// Flushes the tail after the last special character, e.g. "a<b" gives "a&lt;" plus the
		// trailing "b".
		if (i > last) {
			outBuf.append(sArray, last, i - last);
		}
		return outBuf.toString();
	}

	public static String format(String format, Object... args) {
		return String.format(Locale.getDefault(), format, args);
	}

	/**
	 * 生成消息ID
	 * 
	 * @param context
	 *            - 上下文
	 * @param id
	 *            - 发送方ID
	 * @param to
	 *            - 接收方
	 * @return 消息ID
	 */
	public static String genMsgId(Context context, String id, String to) {
		return XMPPUtils.genMessageId(context, id, to);
	}

	/**
	 * The parts are joined with no separator, so a reader can only find each part by its width.
	 */
	public static String genMsgId(String myID, String uniq, boolean isShowUI) {

		StringBuilder mID = new StringBuilder();
		long time = System.currentTimeMillis();

		// my id as 8 hex digits
		mID.append(EncoderUtils.toHexStr(NumUtils.parseLong(myID), 8));

		// time as 11 hex digits
		mID.append(EncoderUtils.toHexStr(time, 11));

		// isShowUI as 1 or 0
		mID.append(isShowUI ? 1 : 0);

		// 16位MD5的uniq
		mID.append(EncoderUtils.encode16BitMD5(uniq));

		return mID.toString();
	}

	public static String getApplicationId(Context context) {
		return getPackageName(context);
	}

	/**
	 * Returns the part after the last dot, e.g. "a.b.demo" gives "demo". Any failure while reading
	 * the id gives "".
	 */
	public static String getApplicationSuffix(Context context) {
		String suffix = "";
		try {
			String applicationId = getApplicationId(context);
			String[] splitted = applicationId.split("\\.");
			suffix = splitted[splitted.length - 1];
		} catch (Throwable ex) {
			suffix = "";
		}

		return suffix;
	}

	/**
	 * 根据当前的验证方式获取服务端需要的验证方式对应值
	 * 
	 * @return 0不支持已知验证方式 1token验证(未设置时也为1) 2passportid验证 3Device验证
	 */
	public static int getAuthTypeParam() {
		Connector.SaslType type = HCSDK.INSTANCE.getConfig().getAuthType();
		// An unset auth type counts the same as ATOKEN; any type other than the three listed maps
		// to 0.
		if (type == null) {
			return 1;
		} else {
			switch (type) {
			case ATOKEN:
				return 1;
			case PASSPORT:
				return 2;
			case DEVICE:
				return 3;
			default:
				return 0;
			}
		}
	}

	/**
	 * 
	 * @param context
	 * @return 0:Wifi, 1:移动, -1:无网络
	 */
	public static int getNetworkStatus(Context context) {
		// A null context or a missing service throws inside the try, is logged, and gives -1 (no
		// network).
		try {
			ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			return getNetworkStatus(cm);
		} catch (Throwable e) {
			L.w("HCTools", "getNetworkStatus", e);
		}

		return -1;
	}

	public static int getNetworkStatus(ConnectivityManager cm) {
		try {
			// -1 when there is no active network or it is not connected; any connected type other
			// than TYPE_WIFI counts as mobile (1).
			NetworkInfo ni = cm.getActiveNetworkInfo();
			if (null != ni) {
				if (ni.isConnected()) {
					if (ni.getType() == ConnectivityManager.TYPE_WIFI) {
						return 0;
					} else {
						return 1;
					}
				}
			}
		} catch (Throwable e) {
			L.w("HCTools", "getNetworkStatus", e);
		}
		return -1;
	}

	/**
	 * 获取包名
	 */
	public static String getPackageName(Context context) {
		return context.getPackageName();
	}

	public static boolean isIpAddress(String host) {
		return sPattern.matcher(host).matches();
	}

	/**
	 * 检测网络状态
	 * 
	 * @param context
	 * @return true-已经连接
	 */
	public static boolean isNetworkConnected(Context context) {
		return getNetworkStatus(context) != -1;
	}

	/**
	 * 检查是否为平板设备
	 */
	public static boolean isTablet(Context context) {
		// Screen size buckets LARGE and above count as a tablet; NORMAL and SMALL do not.
		boolean isTablet = (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
		return isTablet;
	}

	public static boolean isWifiNetwork(Context context) {
		int type = getNetworkStatus(context);
		return type == CONNECT_STATE_WIFI;
	}

	/**
	 * Both arrays must be non-null; e.g. {1,2} and {3} give {1,2,3}.
	 */
	public static byte[] mergeByteArray(byte[] first, byte[] second) {
		byte[] targetArray = new byte[first.length + second.length];
		System.arraycopy(first, 0, targetArray, 0, first.length);
		System.arraycopy(second, 0, targetArray, first.length, second.length);
		return targetArray;
	}

	/**
	 * 生成随机字符串
	 * 
	 * @param length
	 *            - 随机字符串的长度
	 * @return 生成的随机字符串，出错时返回null
	 */
	public static String randomString(int length) {
		// A length of zero or less gives null rather than an empty string.
		if (length < 1) {
			return null;
		}
		char[] randBuffer = new char[length];
		for (int i = 0; i < randBuffer.length; i++) {
			// Picks any index of the character table, so every character can be chosen.
			randBuffer[i] = numbersAndLetters[randGen.nextInt(numbersAndLetters.length)];
		}
		return new String(randBuffer);
	}

	public static String replaceIp(String url) {
		try {
			url = url.replaceAll("(\\d{1,3}\\.){3}\\d{1,3}", "^_^");
		} catch (Exception e) {
			// do nothing
		}
		return url;
	}

	public static void sleep(long timeToCut, TimeUnit unit) {
		try {
			// An interrupt ends the sleep early and is only logged, so the caller carries on as if
			// the full time had passed.
			unit.sleep(timeToCut);
		} catch (Exception e) {
			L.w("HCTools", "sleep", e);
		}
	}

	/**
	 * 转成十六进制展示返回
	 */
	public static String toString(byte[] resource) {
		StringBuilder sb = new StringBuilder();
		for (byte b : resource) {
			// Masking turns a negative byte into 0..255, and values below 0x10 get a leading zero,
			// so each byte gives exactly two characters, e.g. {0x0A, (byte)0xFF} gives "0AFF".
			int integer = (b & 0xff);
			if (integer < 0x10) {
				sb.append("0");
			}
			sb.append(Long.toString(integer, 16));
		}
		return sb.toString().toUpperCase();
	}

	/**
	 * Only logs which keys are missing; nothing is thrown or returned to the caller.
	 */
	public static void checkMetaData(Context context, String[] keys) {
		if (context == null || keys == null || keys.length == 0) {
			return;
		}

		StringBuilder tip = new StringBuilder();
		try {
			PackageManager pm = context.getPackageManager();
			ApplicationInfo appInfo = pm.getApplicationInfo(getPackageName(context), PackageManager.GET_META_DATA);

			if (appInfo != null) {
				for (String key : keys) {
					// A missing meta-data bundle or a missing key is reported as empty too.
					if (appInfo.metaData == null || appInfo.metaData.get(key) == null
							|| TextUtils.isEmpty(String.valueOf(appInfo.metaData.get(key)))) {
						tip.append("Key ").append(key).append(" is empty.").append("\n");
					}
				}

				if (tip.length() > 0) {
					L.d("[HCTools] checkMetaData: " + tip.toString());
				} else {
					L.d("[HCTools] checkMetaData: keys setting well.");
				}
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Empty entries are skipped; each denied permission is logged by its text after the last dot,
	 * e.g. "android.permission.INTERNET" is logged as "INTERNET".
	 */
	public static void checkPermissions(Context context, String[] permissions) {
		if (context == null || permissions == null || permissions.length == 0) {
			return;
		}

		PackageManager pm = context.getPackageManager();
		String packageName = context.getPackageName();
		StringBuilder errorInfo = new StringBuilder();
		for (String permission : permissions) {
			if (!TextUtils.isEmpty(permission)) {
				int result = pm.checkPermission(permission, packageName);
				if (PackageManager.PERMISSION_DENIED == result) {

					String[] values = permission.split("\\.");

					errorInfo.append("Permission ").append(values[values.length - 1]).append(" is denied.")
							.append("\n");
				}
			}
		}

		if (errorInfo.length() > 0) {
			L.d("[HCTools] Permission granted status:\n" + errorInfo.toString());
		} else {
			L.d("[HCTools] Permission asked has been granted. ");
		}
	}

	public static void checkProviders(Context context, String serviceName) {
		if (context == null || serviceName == null || TextUtils.isEmpty(serviceName)) {
			return;
		}

		PackageManager pm = context.getPackageManager();
		List<ProviderInfo> serviceInfos = pm.queryContentProviders(null, 0, 0);
		if (serviceInfos != null && !serviceInfos.isEmpty()) {
			boolean hasService = false;
			for (ProviderInfo provider : serviceInfos) {
				// A provider matches when serviceName is a substring of its class name; only the
				// first match is logged.
				if (provider.name.contains(serviceName)) {
					hasService = true;
					L.d("[HCTools] provider:" + provider.name);
					break;
				}
			}

			if (!hasService) {
				L.d("[HCTools] no specified " + serviceName + " provider.");
			}
		}
	}

	public static void checkReceivers(Context context, String[] action) {
		if (context == null || action == null || action.length == 0) {
			return;
		}

		String broadcastAction = "";
		Intent mIntent = new Intent();
		// Each pass replaces the action and queries the receivers for that action.
		PackageManager pm = context.getPackageManager();
		// One Intent is reused for every action. The log lines do not include the action, so only
		// their order tells which action each line belongs to.
		for (String paction : action) {
			broadcastAction = paction;
			mIntent.setAction(broadcastAction);

			List<ResolveInfo> rilist = pm.queryBroadcastReceivers(mIntent, 0);
			if (rilist != null && !rilist.isEmpty()) {
				L.d("[HCTools] broadcast has registered.");
			} else {
				L.d("[HCTools] broadcast is not registered.");
			}
		}
	}
}
