/*
 * Turns card statistics into PlayerStatistics for playback reporting, falling back to caller
 * defaults wherever a card, its statistics or a field is missing. getFromSubtype reads the
 * English-mode switch from shared preferences and adds 10000 while it is on; each subtype the
 * builders set passes through it, while from types do not. The public buildPlayerStatistics
 * overloads unwrap a _B item or take a card directly, then meet in buildCardPlayerStatistics,
 * which also writes a card info string and, when event statistics exist, a JSON extra.
 */
package com.velreren.video.child.stat;

import android.text.TextUtils;

import com.iqiyi.video.qyplayersdk.player.data.model.PlayerStatistics;
import com.iqiyi.video.qyplayersdk.player.data.model.PlayerStatistics.Builder;
import com.velreren.video.child.common.SPUtils;
import com.velreren.video.child.config.CartoonGlobalContext;
import com.velreren.video.child.utils.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.basecore.card.model.Card;
import org.velreren.basecore.card.model.item._B;
import org.velreren.basecore.card.model.statistics.CardStatistics;
import org.velreren.basecore.card.model.statistics.EventStatistics;

public class CartoonStatUtils {
	/**
	 * Example: fromType 3 yields 10003 in English mode and 3 otherwise; the stored preference must
	 * be a Boolean or the cast fails.
	 */
	public static int getFromSubtype(int fromType) {
		boolean isEngMode = (Boolean) SPUtils.get(
				CartoonGlobalContext.getAppContext(),
				"ENGLISH_MODE_SWITCH", false);
		return isEngMode ? 10000 + fromType : fromType;
	}

	public static int getFromSubtype(CardStatistics statistics) {
		return getFromSubtype(statistics, 0);
	}

	public static int getFromSubtype(CardStatistics statistics, int defaultType) {
		if(statistics == null){
			return getFromSubtype(defaultType);
		}
		// An empty from_subtype uses defaultType directly; a non-empty one goes to
		// StringUtils.toInt with defaultType as second argument, and either result is then shifted
		// by the English-mode check.
		return TextUtils.isEmpty(statistics.from_subtype) ? getFromSubtype(defaultType) :
			getFromSubtype(StringUtils.toInt(statistics.from_subtype, defaultType));
	}

	public static int getFromType(CardStatistics statistics, int defaultType) {
		return (statistics != null && !TextUtils.isEmpty(statistics.from_type)) ?
				StringUtils.toInt(statistics.from_type, defaultType) : defaultType;
	}

	/**
	 * 根据最外层的Card构建PlayerStatistics对象
	 */
	public static PlayerStatistics buildPlayerStatistics(_B Card,
			int defaultType, int defaultSubType, String isShortVideo) {
		if ((null != Card) && (null != Card.card)) {
			// A _B with a card but no click_event is built without event statistics.
			return buildCardPlayerStatistics(Card.card,
					Card.click_event != null ? Card.click_event.eventStatistics : null, defaultType,
					defaultSubType, isShortVideo);
		}

		Builder builder = new Builder();
		builder.fromType(defaultType);
		builder.fromSubType(getFromSubtype(defaultSubType));
		return builder.build();
	}

	/**
	 * Unlike the overload above, this one gets isShortVideo from the event's channelId via the
	 * Card overload.
	 */
	public static PlayerStatistics buildPlayerStatistics(_B Card,int defaultType,int defaultSubType){
		if ((null != Card) && (null != Card.card)) {
			return buildPlayerStatistics(Card.card,
					Card.click_event != null ? Card.click_event.eventStatistics : null,defaultType,defaultSubType);
		}

		Builder builder = new Builder();
		builder.fromType(defaultType);
		builder.fromSubType(getFromSubtype(defaultSubType));
		return builder.build();
	}

	private static PlayerStatistics buildCardPlayerStatistics(Card card,EventStatistics eventStatistics,
			int defaultType, int defaultSubType, String isShortVideo) {
		Builder builder = new Builder();
		if (card == null) {
			builder.fromType(defaultType);
			builder.fromSubType(getFromSubtype(defaultSubType));
			return builder.build();
		}

		CardStatistics statistics = card.statistics;
		builder.fromType(getFromType(statistics, defaultType));
		builder.fromSubType(getFromSubtype(statistics, defaultSubType));
		StringBuilder sb = new StringBuilder();
		// 页面特征信息：page_t(页面类型),cardid
		if (card.page != null) {
			sb.append(card.page.page_t).append(",");
		}
		// Example: page_t "p", id "c1", show_order 2 and show_type 3 give "p,c1:2,3,0,1"; with no
		// page the leading "p," is absent.
		sb.append(card.id).append(":").append(card.show_order).append(",")
				.append(card.show_type).append(",")
				.append(0).append(",")
				.append("1");
		builder.cardInfo(sb.toString());
		if (eventStatistics != null) {
			JSONObject obj = new JSONObject();
			// A JSONException leaves obj with whatever was put before it, and that object is still
			// stored below.
			try {
				obj.put("rtype", eventStatistics.c_rtype);
				if (!TextUtils.isEmpty(isShortVideo)) {
					obj.put("isshortv", isShortVideo);
				}
			} catch (JSONException e) {
			}
			builder.albumExtInfo(obj.toString());
		}
		return builder.build();
	}

	public static PlayerStatistics buildPlayerStatistics(Card card,EventStatistics eventStatistics,
														 int defaultType, int defaultSubType) {
		// With no event statistics no JSON extra is built, so the empty default only matters when
		// channelId is empty too.
		String isShortVideo = "";
		if(eventStatistics != null) {
			isShortVideo = eventStatistics.channelId;
		}
		return buildCardPlayerStatistics(card, eventStatistics, defaultType, defaultSubType, isShortVideo);
	}
}
