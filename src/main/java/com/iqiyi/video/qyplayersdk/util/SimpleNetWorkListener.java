/*
 * Wraps one network change receiver registration per instance, keyed by the class tag plus a
 * caller id.
 */
package com.iqiyi.video.qyplayersdk.util;

import android.content.Context;

import com.velreren.baselib.net.NetworkChangeReceiver;

import network.BizWhitelist;

public class SimpleNetWorkListener {
	private static final String TAG = "SimpleNetWorkListener";
	private NetworkChangeReceiver mNetworkChangeReceiver;

	public void register(Context context, int id, BizWhitelist networkCallback) {
		// Only the first call while unregistered takes effect. Later calls, even with another id
		// or callback, are ignored until unRegister clears the field.
		if (mNetworkChangeReceiver == null) {
			mNetworkChangeReceiver = NetworkChangeReceiver.getInstance(context);
			mNetworkChangeReceiver.registerWithRetrieveFlag(TAG + id, networkCallback, true);
		}
	}

	public void unRegister(int id) {
		if (mNetworkChangeReceiver != null) {
			mNetworkChangeReceiver.unregister(TAG + id);
		}
		// Clearing the field even when it was null lets a later register start over.
		mNetworkChangeReceiver = null;
	}
}
