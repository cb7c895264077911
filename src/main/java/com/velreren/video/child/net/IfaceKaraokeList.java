/*
 * Requests the karaoke card page by GET and flattens the returned cards into KaraokeModel objects.
 * getResult builds the query by hand, appends the common parameters and sends the request, with a
 * KaraokeListCallback holding this instance, the caller's callback and the request.
 * parseKaraokeCards walks the item list of every card and builds one model per item, each with
 * nested tv, sub-album and sub-tv parts.
 */
package com.velreren.video.child.net;

import android.content.Context;

import com.velreren.video.child.config.APPConfiguration;
import com.velreren.video.child.config.CartoonGlobalContext;
import com.velreren.video.child.model.KaraokeModel;

import java.util.ArrayList;
import java.util.List;

import org.velreren.basecore.card.model.Card;
import org.velreren.basecore.card.model.item._B;
import org.velreren.basecore.utils.ApkUtil;
import org.velreren.basecore.utils.DeviceUtil;
import org.velreren.basecore.utils.NetWorkTypeUtils;
import org.velreren.child.tools.CartoonUrlParamTools;
import org.velreren.net.Request;

public class IfaceKaraokeList extends BaseInfaceTask
{
	@Override
	protected String getUrl() {
		return getKaraokeUrl();
	}

	public boolean getResult( Context context, int requestSign,
			ResultCallback callback ) {
		final String networkType = NetWorkTypeUtils
				.getNetWorkType(CartoonGlobalContext.getAppContext());
		if (!"-1".equals(networkType)) {
			NetWorkTypeUtils.getNetWorkType(CartoonGlobalContext
					.getAppContext());
		}
		StringBuffer sb = new StringBuffer(getUrl());
		// The fixed values are sent as they stand; birthday is sent with an empty value.
		sb.append("?").append("app_k").append("=")
				.append(APPConfiguration.getKEY()).append("&").append("api_v")
				.append("=").append("2.5").append("&").append("pid").append("=")
				.append("92").append("&").append("birthday").append("=")
				.append("").append("&").append("page_st").append("=")
				.append("karaok").append("&").append("app_v").append("=")
				.append(ApkUtil.getVersionName(CartoonGlobalContext
						.getAppContext()))
				.append("&").append("os").append("=")
				.append(DeviceUtil.getOSVersionInfo());
		CartoonUrlParamTools.appendCommonParams(sb);
		// Network only, no cache, with up to 2 retries; getResult then returns false, and the data
		// arrives through the callback.
		Request<String> mRequest = new Request.Builder<String>()
				.url(sb.toString()).method(Request.Method.GET).maxRetry(2)
				.cacheMode(Request.CACHE_MODE.ONLY_NET, "", 0).build(String.class);
		mRequest.sendRequest(new KaraokeListCallback(this, callback, mRequest));
		return false;
	}

	/**
	 * Models come out in card order, then item order: two cards with 3 and 2 items give 5 models.
	 * Any exception, such as a null item list, a null click event or an empty meta list, makes the
	 * whole result null rather than partial; a null cardList ends the same way.
	 */
	final ArrayList<KaraokeModel> parseKaraokeCards( List<Card> cardList ) {
		ArrayList<KaraokeModel> modelList = null;
		try {
			modelList = new ArrayList<KaraokeModel>();
			for (Card card : cardList) {

				List<_B> elementCards = card.bItems;
				for (int i = 0, len = elementCards.size(); i < len; i++) {
					_B ele = elementCards.get(i);
					KaraokeModel pt = new KaraokeModel();
					// Models built here are marked as neither user data nor local video.
					pt.isUserData = false;
					pt.isLocalVideo = false;
					pt.album_id = ele.click_event.data.album_id;
					// The title comes from the first meta entry and is reused below as the tv
					// name.
					pt.title = ele.meta.get(0).text;

					// KaraokeModelTv
					KaraokeModel.KaraokeModelTv tv = new KaraokeModel.KaraokeModelTv();
					tv.tv_id = ele.click_event.data.tv_id;
					tv.img16090 = ele.img;
					tv.tv_name = pt.title;
					pt.mKaraokeTvModel = tv;

					// KaraokeSubAlbum
					KaraokeModel.KaraokeSubAlbum sub_album = new KaraokeModel.KaraokeSubAlbum();
					// The sub-album id is taken from the item's _id, not from its click-event
					// album id.
					sub_album.album_id_sub = ele._id;
					pt.mKaraokeSubAlbum = sub_album;

					// KaraokeSubTv
					KaraokeModel.KaraokeSubTv sub_tv = new KaraokeModel.KaraokeSubTv();
					// Both sub-tv fields are read from the item's extra info by key.
					sub_tv.tv_id_sub = ele.getStrOtherInfo("tv_id_sub");
					sub_tv.tv_name_sub = ele.getStrOtherInfo("tv_name_sub");
					pt.mKaraokeTvModelSub = sub_tv;

					modelList.add(pt);
				}
			}

		}
		catch (Exception e) {
			e.printStackTrace();
			modelList = null;
		}
		return modelList;

	}
}
