/*
 * Fills an _AD from an ad JSON object and links it to the owning Card when the holder is one. A
 * nested "ad_json" value is turned into a JSONObject and handed to the holder's ADDataParser.
 * Event statistics are parsed through the holder's statistics parser. That statistics instance
 * also backs a default click event when the ad has none.
 */
package org.velreren.basecore.card.parser;

import org.json.JSONObject;
import org.velreren.basecard.common.utils.CardLog;
import org.velreren.basecore.card.model.Card;
import org.velreren.basecore.card.model.item._AD;
import org.velreren.basecore.card.model.statistics.EventStatistics;
import org.velreren.basecore.card.model.unit.EVENT;
import com.velreren.video.child.utils.StringUtils;

public class ADParser extends JsonParser {
    public ADParser(ParserHolder parserHolder) {
        super(parserHolder);
    }

    @Override
    public _AD parse(Object obj, JSONObject jsonObj, Object holder) {
        // The card link is set before the null-JSON check, so a null JSON still attaches the card
        // to the passed object even though null is returned.
        if (obj instanceof _AD) {
            _AD result = (_AD) obj;
            final Card card;
            if (holder instanceof Card) {
                card = (Card) holder;
                result.card = card;
            } else {
                card = null;
            }
            if (jsonObj == null) {
                return null;
            }
            result.slot_id = jsonObj.optInt("slot_id");
            result.partner_id = jsonObj.optInt("partner_id");
            result.web_effective = jsonObj.optInt("web_effective");
            result.pack_version = jsonObj.optString("pack_version");
            result.type = jsonObj.optInt("type");
            result.open_type = jsonObj.optInt("open_type");
            result.trd_link = jsonObj.optString("trd_link");
            result.id = jsonObj.optInt("id");
            result.ad_link = jsonObj.optString("ad_link");
            result.call_app = jsonObj.optInt("call_app");
            result.ad_name = jsonObj.optString("ad_name");
            result.list_logo = jsonObj.optString("list_logo");
            result.popup_pic = jsonObj.optString("popup_pic");
            result.uptime = jsonObj.optLong("uptime");
            result.ad_desc = jsonObj.optString("ad_desc");
            result.banner_pic = jsonObj.optString("banner_pic");
            result.app_dp = jsonObj.optString("app_dp");
            result.pack_name = jsonObj.optString("pack_name");
            result.app_details = jsonObj.optString("app_details");
            result.adimg_w = jsonObj.optString("adimg_w");
            result.adimg_h = jsonObj.optString("adimg_h");

            // optString gives the value's text, so both a JSON-encoded string and an embedded
            // object reach the JSONObject constructor. optJSONObject is only tried when that text
            // is empty.
            if (jsonObj.has("ad_json")) {
                result.ad_json = jsonObj.optString("ad_json");
                JSONObject ad_jsonObj = null;
                if (!StringUtils.isEmptyStr(result.ad_json)) {
                    try {
                        ad_jsonObj = new JSONObject(result.ad_json);
                    } catch (Exception e) {
                        // A malformed ad_json is only logged, and the data field stays as it was.
                        CardLog.e("ADParser", e);
                    }
                } else {
                    ad_jsonObj = jsonObj.optJSONObject("ad_json");
                }

                if (ad_jsonObj != null && mParserHolder != null && mParserHolder.getADDataParser() != null) {
                    _AD.Data data = new _AD.Data();
                    // The card is passed as the holder, though ADDataParser ignores it.
                    result.data = mParserHolder.getADDataParser().parse(data, ad_jsonObj, card);
                }
            }
            if (mParserHolder != null) {
                // A new instance is made first so the same object can be given to the default
                // click event below. optJSONObject hands the parser null when "statistics" is
                // absent.
                final EventStatistics statictics = mParserHolder.getEventStatisticsParser().newInstance();
                result.statistics = mParserHolder.getEventStatisticsParser().parse(statictics,
                        jsonObj.optJSONObject("statistics"), holder);
                // An existing click event on a reused _AD is kept. Only a missing one is created,
                // and it points at the statistics instance above.
                if (result.click_event == null) {
                    result.click_event = new EVENT();
                    result.click_event.eventStatistics = statictics;
                }
            }
            return result;
        }
        return null;
    }

    @Override
    public _AD newInstance() {
        return new _AD();
    }
}
