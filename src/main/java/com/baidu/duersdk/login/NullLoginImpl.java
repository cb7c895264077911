/*
 * Acts as a login backend with no sign-in flow. A token saved through the static saveBduss is read
 * back from preferences, and both login state and availability depend only on whether that stored
 * token is non-empty.
 */
package com.baidu.duersdk.login;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.duersdk.utils.PreferenceUtil;

public class NullLoginImpl implements LoginInterface {

	private Context mContext = null;
	private static final String bdussSaveKey = "com.baidu.duersdk.login.NullNlpImpl.bdusssavekey";


	public NullLoginImpl(Context context) {
		mContext = context;
	}

	/**
	 * Null or empty tokens are ignored, so any token stored earlier stays in place.
	 */
	public static void saveBduss(Context context, String bduss) {
		if (!TextUtils.isEmpty(bduss)) {
			PreferenceUtil.saveString(context, bdussSaveKey, bduss);
		}
	}

	@Override
	public void login(LoginInterface.LoginLisenter lisenter) {

	}

	@Override
	public boolean isLogin() {
		return !TextUtils.isEmpty(getBduss());
	}

	@Override
	public String getBduss() {
		// An empty string comes back when no token was ever saved, which makes isLogin and
		// isAvailable both false.
		return PreferenceUtil.getString(mContext, bdussSaveKey, "");
	}

	@Override
	public void logout() {

	}

	@Override
	public void destory() {

	}

	@Override
	public boolean isAvailable() {
		return !TextUtils.isEmpty(getBduss());
	}

	@Override
	public LoginLisenter getLoginListener() {
		return null;
	}

	@Override
	public String getBaiduUid() {
		return "";
	}

	@Override
	public String getDisPlayName() {
		return "";
	}

}
