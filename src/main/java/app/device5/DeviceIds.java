/*
 * Resolves device identifiers through layered lookups: each of the IMEI, Android id and MAC
 * getters tries a static field, then core preferences, then a stored file, then a system call. A
 * value found by the system call is written back to preferences and file, with "0" standing in for
 * a missing value. getQyId follows the same memory, preferences and file order; failing those, it
 * joins the three sanitized values with underscores, hashes the result with MD5 and persists it
 * through saveQyId. When PrivacyApi2.isLicensedByProvider() is false, getOriginIds and getQyId
 * return DeviceIdProvider's id and read none of these sources.
 */
package app.device5;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import org.velreren.context.QyContext;

import util2.PooledStringBuilder;
import com.velreren.video.child.utils.StringUtils;
import app.device6.DeviceIdProvider;
import logging.Logger2;
import privacy.PrivacyApi2;
import privacy.WhiteMacHelper;
import security.DigestUtil;
import app.utils.CommonUtils;
import passport.util.ExceptionLogger;

public class DeviceIds {
	private static final String TAG = "QyContext_DeviceUtils";
	
	private static final String MAC_KEY = "macaddr";
	private static final String IMEI_KEY = "imei";
	private static final String ANDROID_ID_KEY = "android_id";
	
	private static final String MAC_FILENAME = "mac.txt";
	private static final String IMEI_FILENAME = "imei.txt";
	private static final String ANDROID_FILENAME = "android.txt";

	private static String macAddr;
	private static String imei;
	private static String androidId;
	private static String qyId;
	
	public static String getOriginIds(final Context ctx) {
		if (Logger2.isLoggable())
			ExceptionLogger.reportException(new RuntimeException("aqyid should NOT use"));
		if(PrivacyApi2.isLicensedByProvider()) {
			String imei = getImei(ctx);
			String macAddr = getMacAddr(ctx);
			String android_id = getAndroidId(ctx);
			
			// This builder comes from a different per-thread pool than the one sanitizeHex uses,
			// so the nested sanitizeHex calls do not overwrite the text being assembled. Empty
			// parts become "0" first: an empty IMEI, Android id "9f" and MAC "02:00:00" give
			// "0_9f_02Z00Z00".
			StringBuilder buffer = originIdBuilders.get().recycle();
			if (TextUtils.isEmpty(imei))
				imei = "0";
			if (TextUtils.isEmpty(macAddr))
				macAddr = "0";
			if (TextUtils.isEmpty(android_id))
				android_id = "0";
			
			return buffer.append(sanitizeHex(imei)).append(INFO_DIVIDER)
					.append(sanitizeHex(android_id)).append(INFO_DIVIDER)
					.append(sanitizeHex(macAddr)).toString();
		} else {
			String qyid2 = DeviceIdProvider.getDeviceId(ctx);
			Logger2.info(TAG, "getOriginIds: fakeQyid: " + qyid2);
			return qyid2;
		}
	}
	
	public static String getQyId(final Context ctx) {
		if(PrivacyApi2.isLicensedByProvider()) {
			// The first non-empty value found is upper-cased and cached in qyId. A value found in
			// the file is also copied back into preferences, so the next lookup stops at the
			// preferences step.
			String result = qyId;
			if (!TextUtils.isEmpty(result)) {
				Logger2.verbose(TAG, "getQyIdV2:from memory...");
				return result;
			}
			result = CommonUtils.getCoreString(ctx, "");
			if (!TextUtils.isEmpty(result)) {
				Logger2.verbose(TAG, "");
				qyId = result.toUpperCase();
				return qyId;
			}
			result = readIdFromFile(ctx, "");
			if (!TextUtils.isEmpty(result)) {
				Logger2.verbose(TAG, "getQyIdV2:from file...");
				qyId = result.toUpperCase();
				CommonUtils.putCoreStringCommit(ctx, "", result);
				return qyId;
			}
			// When nothing is stored, buildQyId hashes the device values and saves the hash
			// through saveQyId, which also sets qyId.
			result = buildQyId(ctx);
			Logger2.verbose(TAG, "");
			result = result.toUpperCase();
			if(!TextUtils.isEmpty(result) && result.endsWith("\n")) {
				result = result.substring(0, result.length() - 1);
			}
			Logger2.infoWithValue(TAG, "", result);
			return result;
		} else {
			String qyid2 = DeviceIdProvider.getDeviceId(ctx);
			Logger2.verboseWithValue(TAG, "", qyid2);
			return qyid2;
		}
	}
	
	/**
	 * Uses readFallbackValue's result when it is non-empty, copying it to the file unless it is
	 * "0"; otherwise reads the file store. Returns "" rather than null when nothing is found.
	 */
	private static String readIdFromFile(Context context, String fileName) {
		String fallbackValue = readFallbackValue(context, fileName);
		
		if(StringUtils.isEmpty(fallbackValue)) {
			fallbackValue = FileStore.readFile(context, fileName);
		} else if(!"0".equals(fallbackValue)){
			FileStore.writeFile(context, fileName, fallbackValue);
		}
		
		if(!TextUtils.isEmpty(fallbackValue)) {
			return fallbackValue;
		}
		return "";
	}
	
	private static String readFallbackValue(Context ctx, String fileName) {
			return "";
	}
	
	/**
	 * Ignores empty and "0" and changes only the in-memory value; nothing is written to
	 * preferences or file, so the change is lost on restart.
	 */
	public static void updateQyId(String id) {
		if (TextUtils.isEmpty(id) || TextUtils.equals("0", id))
			return;
		Logger2.warn(TAG, "update qyidv2 from " + qyId + "" + id);
		qyId = id;
	}
	
	/**
	 * Caches the upper-cased id but persists it in the case given; getQyId upper-cases it again
	 * when reading it back, so both paths return the same text.
	 */
	public static void saveQyId(final Context ctx, String id) {
		if (TextUtils.isEmpty(id))
			return;
		
		Logger2.infoWithValue(TAG, "", id);
		qyId = id.toUpperCase();
		CommonUtils.putCoreStringCommit(ctx, "", id);
		saveToFile(ctx, id, "");
	}
	
	private static String buildQyId(final Context ctx) {
		String imei = "";
		// From API level 23 (M) the IMEI is not read, and "0" takes its place.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			imei = "0";
		}else {
			imei = getImei(ctx);
		}
		String macAddr = WhiteMacHelper.getWhiteMacAddress(ctx);
		String android_id = getAndroidId(ctx);
		StringBuilder builder = new StringBuilder();
		// An empty Android id is appended as "" rather than "0", so IMEI "0", no Android id and
		// MAC "a1" give "0__a1" before hashing.
		String id = builder.append(sanitizeHex(TextUtils.isEmpty(imei)? "0" : imei))
				.append("_").append(sanitizeHex(TextUtils.isEmpty(android_id) ? "" : android_id))
				.append("_").append(sanitizeHex(TextUtils.isEmpty(macAddr) ? "0" : macAddr)).toString();
		id = DigestUtil.md5(id);
		saveQyId(ctx, id);
		return id;
	}
	
	private static final int QALD_MAX_LENGTH = 32;

	/**
	 * Gives one builder per thread, sized for a 32-character id, so concurrent callers never share
	 * a buffer. getOriginIds' pool is twice that size because it joins three parts.
	 */
	private static final ThreadLocal<PooledStringBuilder> hexBuilders = new ThreadLocal<PooledStringBuilder>() {
		@Override
		protected PooledStringBuilder initialValue() {
			return new PooledStringBuilder(QALD_MAX_LENGTH, "getHexString");
		}
	};

	private static final char INFO_DIVIDER = '_';
	private static final ThreadLocal<PooledStringBuilder> originIdBuilders = new ThreadLocal<PooledStringBuilder>() {
		@Override
		protected PooledStringBuilder initialValue() {
			return new PooledStringBuilder(QALD_MAX_LENGTH * 2, "getOriginIds");
		}
	};
	/**
	 * Keeps hexadecimal digits of either case, turns every other character into 'Z' and keeps the
	 * length: "ab:12" becomes "abZ12". The input must be non-null; every caller replaces empty
	 * values with a placeholder first.
	 */
	private static String sanitizeHex(String input) {
		StringBuilder builder = hexBuilders.get().recycle();
		for (int i = 0; i < input.length(); i++) {
			char a = input.charAt(i);
			if (!((a >= '0' && a <= '9') || (a >= 'A' && a <= 'F') || (a >= 'a' && a <= 'f'))) {
				a = 'Z';// 非16进制内容，转成Z
			}
			builder.append(a);
		}
		return builder.toString();
	}
	
	// 缓存的android_id为"0"时，重新从系统获取一次，有效则保存
	private static String retryAndroidId(Context ctx, String current) {
		// Only a stored "0" triggers a new system query. A real value from that query replaces the
		// placeholder in preferences and file; otherwise "0" is returned.
		if (ctx != null && "0".equals(current)) {
			String fresh = PrivacyApi2.getPhoneAndId(ctx);
			if (!TextUtils.isEmpty(fresh) && !"0".equals(fresh)) {
				CommonUtils.putCoreStringCommit(ctx, ANDROID_ID_KEY, fresh);
				saveToFile(ctx, fresh, ANDROID_FILENAME);
				return fresh;
			}
		}
		return current;
	}
	
	private static String getAndroidId(final Context ctx) {
		if (!TextUtils.isEmpty(androidId)) {
			Logger2.debugWithValue(TAG, "getAndroidIdV2 memory:", androidId);
			return androidId;
		}
		String result = CommonUtils.getCoreString(ctx, ANDROID_ID_KEY);
		// A "0" left by an earlier failed lookup is retried once per process, because the result,
		// even "0", is then held in androidId and preferences are not read again.
		if ("0".equals(result)) {
			result = retryAndroidId(ctx, result);
		}
		if (!TextUtils.isEmpty(result)) {
			androidId = result;
			Logger2.debugWithValue(TAG, "getAndroidIdV2 sp:", result);
			return androidId;
		}
		result = readIdFromFile(ctx, ANDROID_FILENAME);
		if (!TextUtils.isEmpty(result)) {
			androidId = result;
			Logger2.debugWithValue(TAG, "getAndroidIdV2 sd:", result);
			return androidId;
		}
		// When the system returns nothing, "0" is cached and persisted, so later lookups stop at
		// the memory or preferences step.
		result = PrivacyApi2.getPhoneAndId(ctx);
		if (TextUtils.isEmpty(result)) {
			result = "0";
		}
		androidId = result;
		CommonUtils.putCoreStringCommit(ctx, ANDROID_ID_KEY, result);
		saveToFile(ctx, androidId, ANDROID_FILENAME);

		Logger2.debugWithValue(TAG, "getAndroidIdV2 api:", androidId);
		return androidId;
	}

	private static String getImei(final Context ctx) {
		if (!TextUtils.isEmpty(imei)) {
			Logger2.debugWithValue(TAG, "getImeiV2 memory:", imei);
			return imei;
		}
		String result = CommonUtils.getCoreString(ctx, IMEI_KEY);
		if (!TextUtils.isEmpty(result)) {
			imei = result;
			Logger2.debugWithValue(TAG, "getImeiV2 sp:", result);
			return result;
		}
		result = readIdFromFile(ctx, IMEI_FILENAME);
		if (!TextUtils.isEmpty(result)) {
			imei = result;
			Logger2.debugWithValue(TAG, "getImeiV2 sd:", result);
			return result;
		}
		result = QyContext.getImei(ctx);
		if (TextUtils.isEmpty(result)) {
			result = "0";
		}
		imei = result;
		CommonUtils.putCoreStringCommit(ctx, IMEI_KEY, result);
		saveToFile(ctx, result, IMEI_FILENAME);

		Logger2.debugWithValue(TAG, "getImeiV2 api:", imei);
		return result;
	}

	private static String getMacAddr(Context ctx) {
		// Checked before the memory cache, so a blocked state yields "" even when a MAC address is
		// already known.
		if (PrivacyApi2.isPrivacyBlocked(ctx)) {
			return "";
		}
		if (!TextUtils.isEmpty(macAddr)) {
			Logger2.debugWithValue(TAG, "getMacAddrV2 memory:", macAddr);
			return macAddr;
		}
		String result = CommonUtils.getCoreString(ctx, MAC_KEY);
		if (!TextUtils.isEmpty(result)) {
			macAddr = result;
			Logger2.debugWithValue(TAG, "getMacAddrV2 sp:", result);
			return result;
		}
		result = readIdFromFile(ctx, MAC_FILENAME);
		if (!TextUtils.isEmpty(result)) {
			macAddr = result;
			Logger2.debugWithValue(TAG, "getMacAddrV2 sd:", result);
			return result;
		}
		result = QyContext.getMacAddress(ctx);
		Logger2.debugWithValue(TAG, "apiMacAddr system api:", result);
        // Empty results and addresses listed in PrivacyApi2.invalidMacAddresses are stored as "0",
        // so such an address is never kept as the device's MAC.
        if (TextUtils.isEmpty(result) || PrivacyApi2.invalidMacAddresses.contains(result)) {
        	result = "0";
        		macAddr = "0";
        }

        macAddr = result;
        Logger2.debugWithValue(TAG, "getMacAddrV2 api:", result);
		CommonUtils.putCoreStringCommit(ctx, MAC_KEY, macAddr);
		saveToFile(ctx, result, MAC_FILENAME);
		return macAddr;
	}

	private static void saveToFile(Context context, String id, String fileName) {
		FileStore.writeFile(context, fileName, id);
	}
}
