/*
 * Fills an _AD from an ad JSON object by copying its flat fields with opt getters. When an
 * "ad_json" entry exists, it turns that entry into a JSONObject, which feeds a nested data object
 * and, when flagged, interactive-activity data. The ParserHolder passed to the constructor
 * supplies each sub-parser. Statistics are parsed last, from the "statistics" child.
 */
package app.card.parser;

import org.json.JSONObject;
import org.velreren.basecore.card.model.Card;
import org.velreren.basecore.card.model.item._AD;
import org.velreren.basecore.card.model.statistics.EventStatistics;
import org.velreren.basecore.card.model.unit.EVENT;

import logging.DebugLog;
import app.util6.TextHelper;

public class AdParser extends BaseParser {

	public AdParser(ParserHolder factory) {
		super(factory);
	}

	@Override
	public _AD newInstance() {
		return new _AD();
	}

	/**
	 * Returns null when result is not an _AD or json is null; in the null-json case the card
	 * parent is still attached first. Missing keys get the opt defaults, 0 or an empty string.
	 */
	@Override
	public _AD fillFrom(Object result, JSONObject json, Object parent) {
		if (!(result instanceof _AD)) {
			return null;
		}
		Card card = null;
		_AD ad = (_AD) result;
		if (parent instanceof Card) {
			card = (Card) parent;
			ad.card = card;
		}
		if (json == null) {
			return null;
		}
		ad.slot_id = json.optInt("slot_id");
		ad.partner_id = json.optInt("partner_id");
		ad.web_effective = json.optInt("web_effective");
		ad.pack_version = json.optString("pack_version");
		ad.type = json.optInt("type");
		ad.open_type = json.optInt("open_type");
		ad.trd_link = json.optString("trd_link");
		ad.id = json.optInt("id");
		ad.ad_link = json.optString("ad_link");
		ad.call_app = json.optInt("call_app");
		ad.ad_name = json.optString("ad_name");
		ad.list_logo = json.optString("list_logo");
		ad.popup_pic = json.optString("popup_pic");
		ad.uptime = json.optLong("uptime");
		ad.ad_desc = json.optString("ad_desc");
		ad.banner_pic = json.optString("banner_pic");
		ad.app_dp = json.optString("app_dp");
		ad.pack_name = json.optString("pack_name");
		ad.app_details = json.optString("app_details");
		ad.adimg_w = json.optString("adimg_w");
		ad.adimg_h = json.optString("adimg_h");
		ad.b_icon = json.optString("b_icon");
		ad.t_icon = json.optString("t_icon");
		JSONObject adData = null;
		if (json.has("ad_json")) {
			// The raw text is kept on the ad. A non-empty value is parsed as JSON; a parse failure
			// is only logged and leaves adData null, so the nested steps below are skipped.
			if (!TextHelper.isStringEmpty(ad.ad_json = json.optString("ad_json"))) {
				try {
					adData = new JSONObject(ad.ad_json);
				} catch (Exception e) {
					DebugLog.error("ADParser", e);
				}
			} else {
				// Reached when the text form is empty; the entry is tried as a nested object
				// instead.
				adData = json.optJSONObject("ad_json");
			}
			if (adData != null && factory != null && factory.getAdParser() != null) {
				_AD.Data data = new _AD.Data();
				ad.data = factory.getAdParser().fillFrom(data, adData, card);
			}

			// 活动广告
			if (adData != null && factory != null && adData.optBoolean("is_vip_activity")) {
				// Runs only when adData has is_vip_activity set to true; the same adData also fed
				// the data parser above.
				_AD.InterActData interActData = factory.getInterActDataParser().newInstance();
				ad.interActData = factory.getInterActDataParser().fillFrom(interActData, adData, card);
			}
		}
		if (factory != null) {
			EventStatistics statistics = factory.getEventStatisticsParser().newInstance();
			// The statistics child may be absent, so fillFrom can get null json here; parent is
			// passed, not card.
			ad.statistics = factory.getEventStatisticsParser().fillFrom(statistics, json.optJSONObject("statistics"), parent);
			// A default click event is made only when none exists, and it shares the
			// EventStatistics instance given to the statistics parser.
			if (ad.click_event == null) {
				ad.click_event = new EVENT();
				ad.click_event.eventStatistics = statistics;
			}
		}
		return ad;
	}
}
