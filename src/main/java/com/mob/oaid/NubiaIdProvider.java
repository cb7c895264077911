/*
 * Fetches the advertising id by calling the method getOAID on a vendor identity content provider
 * through an unstable provider client, keeping the "id" string only when the returned Bundle
 * carries code 0. queryOaid is the base-class hook that starts this chain.
 */
package com.mob.oaid;

import android.content.ContentProviderClient;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import compat.ProviderClientCompat;

public class NubiaIdProvider extends DeviceIdProvider {

	private Uri authorityUri;

	public NubiaIdProvider(Context context) {
		super(context);
		authorityUri = Uri.parse("content://cn.nubia.identity/identity");

	}

	private String callIdentityMethod(String type, String reqId) {
		String oaid = null;
		Bundle bundle = invokeProvider(type, reqId);
		// On failure null is returned in place of an id.
		if (isSuccess(bundle)) {
			oaid = bundle.getString("id");

		}
		return oaid;

	}

	/**
	 * When no provider matches the URI the client is null, client.call throws and the catch leaves
	 * the bundle null; a non-null client is closed on API 24 and above and released below it.
	 */
	private Bundle invokeProvider(String type, String reqId) {
		Bundle bundle = null;
		ContentProviderClient client = null;

		try {
			client = activity.getContentResolver()
					.acquireUnstableContentProviderClient(authorityUri);
			bundle = client.call(type, reqId, null);
		} catch (Throwable ignored) {
		} finally {
			if (client != null) {
				try {
					int sdkInt = Build.VERSION.SDK_INT;
					if (sdkInt >= 24) {
						ProviderClientCompat.close(client);
					} else {
						client.release();
					}
				} catch (Throwable ignored) {
				}
			}
		}
		return bundle;

	}

	private boolean isSuccess(Bundle bundle) {
		try {
			if (bundle != null) {
				int code = bundle.getInt("code", -1);
				if (code == 0) {
					return true;
				}
			}
		} catch (Throwable t) {
		}
		return false;

	}

	@Override
	protected IdResult queryOaid() {
		IdResult result = new IdResult();
		result.oaid = callIdentityMethod("getOAID", null);
		return result;

	}
}
