package com.velreren.video.child.net;

import android.content.Context;

import com.velreren.video.child.passport.CartoonPassportUtils;

import org.velreren.basecore.utils.ApkUtil;
import org.velreren.context.QyContext;
import org.velreren.net.Request;

public class IfaceCancelAutoBuy extends BaseInfaceTask
{
	@Override
	protected String getUrl() {
		return "https://serv.vip.example/services/cancelAllautoRenew.action";
	}

	public boolean getResult(Context context, ResultCallback callback ) 
	{
		StringBuilder sb = new StringBuilder(getUrl());
		sb.append("?");
		// Every pair ends with '&' except the last one, version, so the query has no trailing
		// separator.
		sb.append("app_version").append("=").append(ApkUtil.getVersionName(context)).append("&");
        sb.append("device_id").append("=").append(QyContext.getQiyiId(context)).append("&");
        sb.append("mod").append("=").append("cn").append("&");
        sb.append("platform").append("=").append("YOUR_PLATFORM_ID").append("&");
        sb.append("rseat").append("=").append("dhw_qxzdxf").append("&");
        sb.append("P00001").append("=").append(CartoonPassportUtils.getAuthCookie()).append("&");
        sb.append("version").append("=").append("1.0");
        

		// Network only, no cache, with up to 2 retries.
		new Request.Builder<String>()
				.url(sb.toString())
				.method(Request.Method.GET)
				.maxRetry(2)
				.cacheMode(Request.CACHE_MODE.ONLY_NET, "", 0)
				.build(String.class)
				.sendRequest(new CancelAutoBuyCallback(this, callback));
		// Returns false at once; the outcome arrives only through the callback.
		return false;
	}

}
