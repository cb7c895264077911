/*
 * Gets a signature hash for this app's package from PackageUtil and compares it with two
 * identifiers built by DeviceIds. The result is reported as a status string.
 */
package security;

import android.content.Context;
import android.text.TextUtils;

import com.velreren.video.child.utils.StringUtils;

import cupid.platform.PackageUtil;
import device.DeviceIds;
import logging.DebugLog;

public class PackageVerifier {
	public static String verifySignature(Context context) {
		String sign = getHashedPackageName(context);
		DebugLog.log("asssss", "asssss:" + sign);
		if(TextUtils.isEmpty(sign)) {
			// "-1" means no hash was obtained, "200" means the hash matched either identifier, and
			// "400" means it matched neither.
			return "-1";
		}
		String targetSign1 = DeviceIds.buildIdentifierTwo();
		String targetSign2 =DeviceIds.buildIdentifierOne();
		if(targetSign1.equals(sign) || targetSign2.equals(sign)) {
			return "200";
		}
		return "400";
	}

	public static String getEncodedPackageName(Context context) {
		return StringUtils.encoding(getHashedPackageName(context));
	}

	public static String getHashedPackageName(Context context) {
		String sign = "";
		try {
			String packageName = context.getPackageName();
			// Any exception leaves sign as the empty string, which verifySignature turns into
			// "-1".
			sign = PackageUtil.getSignatureHash(packageName);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return sign;
	}
}
