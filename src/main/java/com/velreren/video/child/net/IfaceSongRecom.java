/*
 * Requests the second singing page by GET, either from getSecondPageUrl plus the second-page
 * parameters for key, or from a caller-given URL; the common parameters are appended in both
 * cases. The response goes to a SongRecomCallback holding this instance, the caller's callback and
 * the request. cardData is package-visible and is returned by getmIfaceCardData.
 */
package com.velreren.video.child.net;

import android.content.Context;
import android.text.TextUtils;

import org.velreren.basecore.card.model.Card;
import org.velreren.child.tools.CartoonUrlParamTools;
import org.velreren.net.Request;

/**
 * 开始闯关(唱歌第二页)
 *
 */
public class IfaceSongRecom extends BaseInfaceTask
{
	private static IfaceSongRecom instance;
	Card cardData;

	private IfaceSongRecom () {
	}

	public static IfaceSongRecom newInstance(Context context) {
		synchronized (IfaceSongRecom.class) {
			if (instance == null) {
				instance = new IfaceSongRecom();
			}
		}
		return instance;
	}

	@Override
	protected String getUrl() {
		return getSecondPageUrl();
	}

	public Card getmIfaceCardData(){
		return cardData;
	}

	public void getData(Context context, ResultCallback callback, String key, String url) {
		StringBuffer sb = null;
		// A null or empty url builds a fresh query from key; otherwise the url is reused and key
		// is ignored.
		if (TextUtils.isEmpty(url)) {
			sb = new StringBuffer(getUrl());
			CartoonUrlParamTools.appendSecondPageCommonParams(sb, context, key);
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
		mRequest.sendRequest(new SongRecomCallback(this, callback, mRequest));
	}
}
