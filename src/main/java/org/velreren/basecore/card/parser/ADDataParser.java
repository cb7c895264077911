/*
 * Copies the fields of an ad's data object from JSON into a given _AD.Data and returns that same
 * object. It returns null unless the object is an _AD.Data and the JSON is non-null. The holder
 * argument is not read.
 */
package org.velreren.basecore.card.parser;

import org.json.JSONObject;
import org.velreren.basecore.card.model.item._AD;
import com.velreren.video.child.utils.StringUtils;

public class ADDataParser extends JsonParser {
    public ADDataParser(ParserHolder parserHolder) {
        super(parserHolder);
    }

    /**
     * Missing keys become optString's empty string or optInt's 0, so every unconditional field is
     * overwritten on each call.
     */
    @Override
    public _AD.Data parse(Object obj, JSONObject jsonObj, Object holder) {
        if (obj instanceof _AD.Data && jsonObj != null) {
            _AD.Data result = (_AD.Data) obj;
            result.ntype = jsonObj.optInt("ntype");
            result.page_id = jsonObj.optString("page_id");
            // app_type may come as a string, so it goes through StringUtils.toInt with 0 as the
            // fallback value.
            result.app_type = StringUtils.toInt(jsonObj.optString("app_type"), 0);
            result.event_type = jsonObj.optString("event_type");
            result.event_id = jsonObj.optString("event_id");
            result.movie_id = jsonObj.optString("movie_id");
            result.score = jsonObj.optString("score");
            result.now_price = jsonObj.optString("now_price");
            result.movie_level = jsonObj.optString("movie_level");
            result.from_type = jsonObj.optString("from_type");
            result.from_subtype = jsonObj.optString("from_subtype");
            result.cinema_id = jsonObj.optString("cinema_id");
            result.game_id = jsonObj.optString("game_id");
            result.app_id = jsonObj.optString("app_id");
            result.good_id = jsonObj.optString("good_id");
            result.member_service_id = jsonObj.optString("member_service_id");
            result.old_price = jsonObj.optString("old_price");
            result.transform_price = jsonObj.optString("transform_price");
            result.fc = jsonObj.optString("fc");
            result.fr = jsonObj.optString("fr");
            result.month = jsonObj.optString("month");
            result.date = jsonObj.optString("date");
            result.pid = jsonObj.optString("pid");
            result.share_ico = jsonObj.optString("share_ico");
            // These three are only assigned when the key is present, so values already on a reused
            // object survive when the JSON omits them.
            if (jsonObj.has("qipu_id")) {
                result.qipu_id = jsonObj.optString("qipu_id");
            }
            if (jsonObj.has("webLink")) {
                result.webLink = jsonObj.optString("webLink");
            }
            if (jsonObj.has("webName")) {
                result.webName = jsonObj.optString("webName");
            }
            return result;
        }
        return null;
    }

    @Override
    public _AD.Data newInstance() {
        return new _AD.Data();
    }
}
