/*
 * Requests the listing-activity page by GET, from the same base URL as the second singing page,
 * and passes the response to an UploadAlbumCallback. getData builds a page_st and birthday query,
 * or reuses a given URL, then appends the common parameters.
 */
package com.velreren.video.child.net;

import android.content.Context;
import android.text.TextUtils;

import com.velreren.video.child.data.UserControlDataOperator;
import com.velreren.video.child.model.UsercontrolDataNew;

import org.velreren.child.tools.CartoonUrlParamTools;
import org.velreren.net.Request;

/**
 * 上架活动
 * 
 */

public class IfaceUploadAlbum extends BaseInfaceTask
{

	private static IfaceUploadAlbum instance;

	private IfaceUploadAlbum () {
	}

	public static IfaceUploadAlbum newInstance(Context context) {
		synchronized (IfaceUploadAlbum.class) {
			if (instance == null) {
				instance = new IfaceUploadAlbum();
			}
		}
		return instance;
	}

	@Override
	protected String getUrl() {
		return getSecondPageUrl();
	}

	public void getData(Context context, ResultCallback callback, String key, String url, String startTime) {
		StringBuffer sb = null;
		if (TextUtils.isEmpty(url)) {
			String birthday = "";

			// The birthday is taken from the currently selected child; with no child, an empty
			// value is sent.
			UsercontrolDataNew.ChildData childData = UserControlDataOperator.getInstance().getCurrentChild();
			if (childData != null) {
				// Dashes are removed, so "2015-06-01" becomes "20150601".
				birthday=childData.birthday.replaceAll("-", "");
			}
			
			sb = new StringBuffer(getUrl());
			sb.append("?").append("page_st").append("=").append(key)
			  .append("&").append("birthday").append("=").append(birthday);
		} else {
			sb = new StringBuffer(url);
		}
		CartoonUrlParamTools.appendCommonParams(sb);
		Request<String> mRequest = new Request.Builder<String>()
				.url(sb.toString())
				.method(Request.Method.GET)
				.maxRetry(2)
				.cacheMode(Request.CACHE_MODE.ONLY_NET, "", 0)
				.build(String.class);
		// Network only, no cache, with up to 2 retries; unlike the song request, the callback gets
		// no request object.
		mRequest.sendRequest(new UploadAlbumCallback(this, callback));
	}

}
