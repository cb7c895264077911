/*
 * Requests the VIP gift through OkHttpUtil and maps the service's error codes to user-facing
 * strings. A single shared instance is created by newInstance under the class lock.
 * requestPresentVip delivers the String response to a PresentVipCallback wrapping the caller's
 * callback. resolveErrorMessage picks a resource string for known codes.
 */
package com.velreren.video.child.net;

import android.content.Context;

import com.velreren.video.child.basecore.R;
import com.velreren.video.child.config.CartoonGlobalContext;

import app.ads.OkHttpUtil;

/**
 * 送vip活动
 * 
 */
public class IfacePresentVip extends BaseInfaceTask
{
	private static IfacePresentVip instance;

	private IfacePresentVip () {
	}

	public static IfacePresentVip newInstance(Context context) {
		synchronized (IfacePresentVip.class) {
			if (instance == null) {
				instance = new IfacePresentVip();
			}
		}
		return instance;
	}

	@Override
	protected String getUrl() {
		return getPresentVipUrl();
	}

	public void requestPresentVip(int what, ResultCallback callback) {
		OkHttpUtil.request(null, new PresentVipCallback(this, callback), String.class, null);
	}

	/**
	 * Each group of codes maps to one string resource. Any other code, including null, returns msg
	 * unchanged. For example, "Q00604" gives the already-received string and "Q00382" the
	 * not-eligible one. Resources are read through the global app context, so it must be set
	 * first.
	 */
	final String resolveErrorMessage( String code, String msg ) {
		if ("Q00332".equals(code) || "Q00305".equals(code) || "Q00304".equals(code) || "Q00302".equals(code)) {
			msg = CartoonGlobalContext.getAppContext().getResources()
					.getString(R.string.setting_personal_getvip_error);
		}
		else if ("A00002".equals(code)) {
			msg = CartoonGlobalContext.getAppContext().getResources()
					.getString(R.string.setting_getvip_error_a0002);
		}
		else if ("Q00601".equals(code) || "Q00602".equals(code) || "Q00603".equals(code) || "Q00604".equals(code)) {
			msg = CartoonGlobalContext.getAppContext().getResources()
					.getString(R.string.setting_getvip_error_havegot);
		}
		else if ("Q00330".equals(code) || "Q00605".equals(code)) {
			msg = CartoonGlobalContext.getAppContext().getResources()
					.getString(R.string.setting_getvip_error_activity_over);
		}
		else if ("Q00382".equals(code) || "Q00339".equals(code)) {
			msg = CartoonGlobalContext.getAppContext().getResources()
					.getString(R.string.setting_getvip_error_unsuitable);
		}
		return msg;
	}

}
