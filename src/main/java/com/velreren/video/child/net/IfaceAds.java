/*
 * Fetches the ad page and files each ad card's item list into the shared AdsFactory.sTotalAdsData,
 * under a fixed key chosen by the card's internal_name. getAdsData builds the URL from getAdsUrl
 * plus the common parameters and sends it through CartoonRequestManager. The response goes to an
 * AdsCallback that holds both this instance and the caller's callback. sortAdsCards rewrites the
 * shared store, so after a sort it holds only the ads of the page it was given.
 */
package com.velreren.video.child.net;

import android.content.Context;

import com.velreren.video.child.ads.AdsFactory;
import com.velreren.video.child.httpmanager.CartoonRequestManager;
import com.velreren.video.child.httpmanager.impl.CartoonRequestImpl;

import java.util.List;

import logging.DebugLog;
import org.velreren.basecore.card.model.Card;
import org.velreren.basecore.card.model.Page;
import org.velreren.basecore.card.model.item._AD;
import org.velreren.child.tools.CartoonUrlParamTools;

/**
 * Requests the ad cards and sorts them by ad type.
 */
public class IfaceAds extends BaseInfaceTask
{
	/**
	 * Single shared instance, created on the first newInstance call and kept for the life of the
	 * process.
	 */
	private static IfaceAds instance;

	/**
	 * Private, so instances are obtained only through newInstance.
	 */
	private IfaceAds() {
	}

	/**
	 * Returns the same object on every call; the null check and creation run under the class lock,
	 * so two threads making the first call at once still get one instance.
	 */
	public static IfaceAds newInstance(Context context) {
		synchronized (IfaceAds.class) {
			if (instance == null) {
				instance = new IfaceAds();
			}
		}
		return instance;
	}

	@Override
	protected String getUrl() {
		return getAdsUrl();
	}

	/**
	 * The what value goes to the request manager with the request; the result reaches the caller
	 * through the callback, not a return value.
	 */
	public void getAdsData(int what, ResultCallback callback) {
		StringBuffer sb = new StringBuffer(getUrl());
		// Common parameters are appended to the buffer in place, after the base URL.
		CartoonUrlParamTools.appendCommonParams(sb);
		CartoonRequestImpl<Page> requestImpl = new CartoonRequestImpl<Page>();
		requestImpl.setRequestUrl(sb.toString());
		CartoonRequestManager.getInstance().sendRequest(what, requestImpl, new AdsCallback(this, callback));
	}

	final void sortAdsCards(Page mCardPageAds) {
		// A null page or card list returns before the store is cleared, so the ads from the
		// previous sort stay in place.
		if (mCardPageAds == null) {
			return;
		}
		List<Card> mCards = mCardPageAds.cards;
		if (mCards == null) {
			return;
		}
		// Clearing happens only after both null checks pass; a page whose card list is empty
		// therefore leaves the store empty.
		AdsFactory.sTotalAdsData.clear();
		if (mCardPageAds.kvpairsMap != null) {
			// has_pet is updated only when the page carries kvpairsMap; optInt gives 0 when the
			// key is absent.
			AdsFactory.has_pet = mCardPageAds.kvpairsMap.optInt("has_pet");
		}
		for (Card card : mCards) {
			List<_AD> ads = card.adItems;
			if (ads != null) {
				// Cards with a null or empty ad list, or a null first item, are skipped; when the
				// first item is present, the whole list is stored, not just that item.
				if (ads.isEmpty()) continue;
				_AD ad = ads.get(0);
				if (ad != null) {
					DebugLog.log(TAG, "internal_name:", card.internal_name);
					// The literal is compared first, so a card with a null internal_name matches
					// no branch. A name not listed here is logged but not stored.
					if ("home_banner".equals(card.internal_name)) {
						AdsFactory.sTotalAdsData.append(0x1c3, ads);
					} else if ("home_pop".equals(card.internal_name)) {
						AdsFactory.sTotalAdsData.append(0x1c4, ads);
					} else if ("vip_pop".equals(card.internal_name)) {
						AdsFactory.sTotalAdsData.append(0x1c5, ads);
					} else if ("config_pop".equals(card.internal_name)) {
						AdsFactory.sTotalAdsData.append(0x1c6, ads);
					} else if ("login_pop".equals(card.internal_name)) {
						AdsFactory.sTotalAdsData.append(0x1c7, ads);
					} else if ("update_alert_vip".equals(card.internal_name)) {
						AdsFactory.sTotalAdsData.append(0x1d0, ads);
					} else if ("tv_banner".equals(card.internal_name)) {
						AdsFactory.sTotalAdsData.append(0x1d1, ads);
					} else if ("home_vip_guide".equals(card.internal_name)) {
						AdsFactory.sTotalAdsData.append(0x1d3, ads);
					} else if ("checkout_counter_ad".equals(card.internal_name)) {
						AdsFactory.sTotalAdsData.append(0x21a, ads);
					} else if ("player_mem_expiration_reminder".equals(card.internal_name)) {
						AdsFactory.sTotalAdsData.append(0x227, ads);
					} else if ("player_promotions_activity".equals(card.internal_name)) {
						AdsFactory.sTotalAdsData.append(0x223, ads);
					} else if ("home_dynamic_buoy".equals(card.internal_name)) {
						AdsFactory.sTotalAdsData.append(0x2e2, ads);
					} else if ("new_person_task_homepage".equals(card.internal_name)) {
						AdsFactory.sTotalAdsData.append(0x1f5, ads);
					} else if ("new_person_task_playpage_top".equals(card.internal_name)) {
						AdsFactory.sTotalAdsData.append(0x1f6, ads);
					} else if ("new_member_welfare_homepage".equals(card.internal_name)) {
						AdsFactory.sTotalAdsData.append(0x1f8, ads);
					} else if ("new_member_welfare_playpage_top".equals(card.internal_name)) {
						AdsFactory.sTotalAdsData.append(0x1f9, ads);
					} else if ("new_person_task_playpage_pop".equals(card.internal_name)) {
						AdsFactory.sTotalAdsData.append(0x1f7, ads);
					} else if ("parent_center_button".equals(card.internal_name)) {
						AdsFactory.sTotalAdsData.append(0x1fa, ads);
					} else if ("parent_center_ad2".equals(card.internal_name)) {
						AdsFactory.sTotalAdsData.append(0xa98, ads);
					} else if ("parent_center_ad1".equals(card.internal_name)) {
						AdsFactory.sTotalAdsData.append(0xa97, ads);
					} else if ("parent_center_ad3".equals(card.internal_name)) {
						AdsFactory.sTotalAdsData.append(0xa99, ads);
					} else if ("player_member_tip".equals(card.internal_name)) {
						AdsFactory.sTotalAdsData.append(0x1c9, ads);
					} else if ("member_open_button_tip".equals(card.internal_name)) {
						AdsFactory.sTotalAdsData.append(0x1ca, ads);
					} else if ("vip_float".equals(card.internal_name)) {
						AdsFactory.sTotalAdsData.append(0x1cb, ads);
					}
				}

			}
		}
	}
}
