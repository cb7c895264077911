/*
 * Builds query URLs for a favourite service of view-point goods ads. One method builds a batch URL
 * that lists several goods ids with their types. The other builds a save or remove URL for a
 * single goods item. Both read the login cookie through the passport adapter, send source 1 as
 * interest type 0, URL-encode values as UTF-8 and log the finished URL.
 */
package com.iqiyi.video.qyplayersdk.cupid.view.viewpoint;

import com.iqiyi.passportsdk.model.UserInfo;
import com.iqiyi.video.qyplayersdk.adapter.IPassportAdapter;
import com.iqiyi.video.qyplayersdk.cupid.data.model.CupidAD;
import com.iqiyi.video.qyplayersdk.cupid.data.model.ViewPointAD;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

import logging.AppLogger;

public class ViewPointAdsUtils {
	private static final String TAG = "ViewPointAdsUtils";
	private static final String QUERY_VIEWPOINTADS_FAVOR_URL = "http://shop.example/apis/favourite/is_favor_batch.action";

	public ViewPointAdsUtils() {
	}

	/**
	 * String.valueOf turns a null value into the text null before encoding. If UTF-8 encoding were
	 * refused, the raw text would be returned unencoded.
	 */
	private static String encode(Object value) {
		String text = String.valueOf(value);
		try {
			return URLEncoder.encode(text, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return text;
		}
	}
	public String buildAddOrRemoveFavorURL(List<CupidAD<ViewPointAD>> vAdList,
			IPassportAdapter passportAdapter) {
		String queryURL = null;

		// A null or empty list returns null, and so does a missing login below. When no ad
		// qualifies, the result is an empty string instead.
		if (vAdList == null || vAdList.isEmpty()) {
			// invalid params
			return queryURL;
		}

		// passportAdapter is dereferenced without a check, so callers must pass one.
		UserInfo userInfo = passportAdapter.getUserInfo();
		if (userInfo == null || userInfo.getLoginResponse() == null) {
			// invalid params
			return queryURL;
		}
		String authCookie = userInfo.getLoginResponse().cookie_qencry;
		StringBuilder ids = new StringBuilder();
		StringBuilder types = new StringBuilder();
		for (CupidAD<ViewPointAD> ad : vAdList) {
			ViewPointAD fAd = ad.getCreativeObject();
			// Ads with no creative, no goods id or source 0 are skipped. Each ad that is kept adds
			// its encoded id and its type, each followed by a comma.
			if (fAd == null || fAd.getGoodsId() == null || fAd.getSource() == 0) {
				continue;
			}
			int type = fAd.getSource();
			if (type == 1) {
				type = 0;
			}
			ids.append(encode(fAd.getGoodsId()));
			ids.append(',');
			types.append(String.valueOf(type));
			types.append(',');
		}
		String idArray = ids.toString();
		String typeArray = types.toString();

		// Fewer than two characters means nothing usable was appended. Otherwise the trailing
		// comma is cut: goods "a b" with source 1 and goods "c" with source 2 give id=a+b,c and
		// type=0,2.
		if (idArray.length() < 2 || typeArray.length() < 2) {
			queryURL = "";
		} else {
			queryURL = QUERY_VIEWPOINTADS_FAVOR_URL + "?authcookie=" + encode(authCookie) + "&id=" + idArray.substring(0, idArray.length()-1) + "&type=" + typeArray.substring(0, typeArray.length()-1);
		}

		AppLogger.log(TAG, "QUERY URL=" + queryURL);
		return queryURL;
	}

	public String buildAddOrRemoveFavorURL(CupidAD ad, boolean isRemove, IPassportAdapter passportAdapter) {
		if (ad == null) {
			return null;
		}
		String QUERY_VIEWPOINTADS_ADD_URL = "http://shop.example/apis/favourite/save.action";
		String QUERY_VIEWPOINTADS_REMOVE_URL = "http://shop.example/apis/favourite/remove.action";
		String queryUrl = isRemove?QUERY_VIEWPOINTADS_REMOVE_URL:QUERY_VIEWPOINTADS_ADD_URL;

		// Without a login the cookie stays empty, and the URL is still built with an empty
		// authcookie.
		String cookies = "";
		StringBuilder queryURL = new StringBuilder(queryUrl);
		UserInfo userInfo = passportAdapter.getUserInfo();
		if (userInfo != null && userInfo.getLoginResponse() != null) {
			cookies = userInfo.getLoginResponse().cookie_qencry;
		}
		// The raw CupidAD is cast, so its creative must be a ViewPointAD. With no creative or no
		// goods id, the bare endpoint is returned with no query.
		ViewPointAD vAd = (ViewPointAD) ad.getCreativeObject();
		if (vAd == null || vAd.getGoodsId() == null) {
			AppLogger.log(TAG, "QUERY URL=" + queryURL.toString());
			return queryURL.toString();
		}
		int type = vAd.getSource();
		if (type == 1) {
			type = 0;
		}
		if(isRemove){
			queryURL.append("?authcookie="+encode(cookies)+"&target_id="+encode(vAd.getGoodsId())+"&interest_type="+String.valueOf(type));
		}else{
			// add with goods info
			queryURL.append("?authcookie="+encode(cookies)+"&target_id="+encode(vAd.getGoodsId())+"&interest_type="+String.valueOf(type)+"&mall_name="+encode(vAd.getBrand()));
			// Only source 2 adds the price, detail link, poster and description to the save
			// request; remove requests never carry them.
			if(type == 2){
				queryURL.append("&snapshot_price="+encode(vAd.getPrice())+"&target_url="+encode(vAd.getDetailUrl())+"&target_icon="+encode(vAd.getPosterUrl())+"&target_name="+encode(vAd.getDescription()));
			}
		}
		AppLogger.log(TAG, "QUERY URL=" + queryURL.toString());
		return queryURL.toString();
	}
}
