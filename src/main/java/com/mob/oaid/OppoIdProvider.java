/*
 * Reads the advertising id from a bound vendor service whose request must carry the caller's
 * package name and the SHA-1 hash of its first signing certificate. parseBinder asks for the
 * "OUID" mode; the package name and the hash are both worked out on first use and kept in fields
 * for later calls.
 */
package com.mob.oaid;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.IBinder;
import android.text.TextUtils;

import java.security.MessageDigest;

public class OppoIdProvider extends DeviceIdProvider {

	private String signatureHash;

	public OppoIdProvider(Context context) {
		super(context);

	}

	@Override
	protected Intent createIntent() {
		Intent intent = new Intent();
		intent.setComponent(new ComponentName(
				"com.heytap.openid", "com.heytap.openid.IdentifyService"));
		intent.setAction("action.com.heytap.openid.OPEN_ID_SERVICE");
		return intent;

	}

	@Override
	public IdResult parseBinder(IBinder binder) {
		IdResult result = new IdResult();
		result.oaid = readOaidBySignature(binder, "OUID");
		return result;

	}

	private final String readOaidBySignature(IBinder binder, String mode) {
		if (TextUtils.isEmpty(packageName)) {
			packageName = activity.getPackageName();

		}
		// If the hash cannot be computed it stays empty and is tried again on the next call.
		if (TextUtils.isEmpty(signatureHash)) {
			try {
				Signature[] signatures = activity.getPackageManager()
						.getPackageInfo(packageName, PackageManager.GET_SIGNATURES).signatures;
				if (signatures != null && signatures.length > 0) {
					byte[] signatureByte = signatures[0].toByteArray();
					MessageDigest md = MessageDigest.getInstance("SHA1");
					if (md != null) {
						byte[] digest = md.digest(signatureByte);
						StringBuilder hash = new StringBuilder();
						for (byte b : digest) {
							// Adding 0x100 forces three hex digits, so substring(1, 3) keeps a
							// zero-padded pair: byte 0x0A gives "10a", then "0a"; byte -1 gives
							// "1ff", then "ff".
							int x = 0x0100 + (b & 0x00ff);
							hash.append(Integer.toHexString(x).substring(1, 3));
						}
						signatureHash = hash.toString();
					}
				}

			} catch (Throwable t) {
			}
		}

		return callService(mode, binder,
		                   "com.heytap.openid.IOpenID", 1, packageName, signatureHash, mode);
	}
}
