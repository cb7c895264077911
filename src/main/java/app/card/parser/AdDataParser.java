/*
 * Copies the fields of one ad JSON object into an _AD.Data model. newInstance supplies an empty
 * model. fillFrom writes every known key into the given object and returns that same object. It
 * returns null when the target is not _AD.Data or the JSON is null. The holder passed to the
 * constructor is handed to the base class, as with the other parsers that ParserHolder creates.
 */
package app.card.parser;

import org.json.JSONObject;
import org.velreren.basecore.card.model.item._AD;

import app.util6.TextHelper;

public class AdDataParser extends BaseParser {

    public AdDataParser(ParserHolder factory) {
        super(factory);
    }

    @Override
    public _AD.Data newInstance() {
        return new _AD.Data();
    }

    @Override
    public _AD.Data fillFrom(Object object, JSONObject jSONObject, Object extra) {
        if (object instanceof _AD.Data) {
            _AD.Data data = (_AD.Data) object;
            if (jSONObject != null) {
                data.ntype = jSONObject.optInt("ntype");
                data.page_id = jSONObject.optString("page_id");
                // app_type is read as a string and then converted, so both 3 and "3" in the JSON
                // give 3. 0 is passed to TextHelper.toInt as the fallback.
                data.app_type = TextHelper.toInt(jSONObject.optString("app_type"), 0);
                data.event_type = jSONObject.optString("event_type");
                data.event_id = jSONObject.optString("event_id");
                data.movie_id = jSONObject.optString("movie_id");
                data.score = jSONObject.optString("score");
                data.now_price = jSONObject.optString("now_price");
                data.movie_level = jSONObject.optString("movie_level");
                data.from_type = jSONObject.optString("from_type");
                data.from_subtype = jSONObject.optString("from_subtype");
                data.cinema_id = jSONObject.optString("cinema_id");
                data.game_id = jSONObject.optString("game_id");
                data.app_id = jSONObject.optString("app_id");
                data.good_id = jSONObject.optString("good_id");
                data.member_service_id = jSONObject.optString("member_service_id");
                data.old_price = jSONObject.optString("old_price");
                data.transform_price = jSONObject.optString("transform_price");
                data.fc = jSONObject.optString("fc");
                data.fr = jSONObject.optString("fr");
                data.month = jSONObject.optString("month");
                data.date = jSONObject.optString("date");
                data.pid = jSONObject.optString("pid");
                data.share_ico = jSONObject.optString("share_ico");
                // login_first goes through optInt, so a missing or non-numeric value becomes 0.
                data.login_first = jSONObject.optInt("login_first");
                data.parental_gate = jSONObject.optString("parental_gate");
                if (jSONObject.has("qipu_id")) {
                    data.qipu_id = jSONObject.optString("qipu_id");
                }
                if (jSONObject.has("webLink")) {
                    data.webLink = jSONObject.optString("webLink");
                }
                if (jSONObject.has("webName")) {
                    data.webName = jSONObject.optString("webName");
                }
                data.block = jSONObject.optString("block", "");
                // The JSON key is display_duration, but the value lands in the field named
                // duration. It defaults to 0 when absent.
                data.duration = jSONObject.optInt("display_duration", 0);
                if (jSONObject.has("bstp")) {
                    data.bstp = jSONObject.optString("bstp");
                }
                if (jSONObject.has("rseat")) {
                    data.rseat = jSONObject.optString("rseat");
                }
                if (jSONObject.has("mcnt")) {
                    data.mcnt = jSONObject.optString("mcnt");
                }
                if (jSONObject.has("pelteTroType")) {
                    data.pelteTroType = jSONObject.optString("pelteTroType");
                }
                if (jSONObject.has("appoint")) {
                    data.appoint = jSONObject.optString("appoint");
                }
                if (jSONObject.has("amount")) {
                    data.amount = jSONObject.optString("amount");
                }
                if (jSONObject.has("vipPayAutoRenew")) {
                    data.vipPayAutoRenew = jSONObject.optString("vipPayAutoRenew");
                }
                if (jSONObject.has("marketExtendContent")) {
                    data.marketExtendContent = jSONObject.optString("marketExtendContent");
                }
                if (jSONObject.has("deadline")) {
                    // deadline is read as a long, so values outside the int range are kept whole.
                    data.deadline = jSONObject.optLong("deadline");
                }
                if (jSONObject.has("discounts_price")) {
                    data.discounts_price = jSONObject.optString("discounts_price");
                }
                if (jSONObject.has("open_type")) {
                    // open_type and type keep their previous value unless the key is present. When
                    // the key is present, optInt still turns a non-numeric value into 0.
                    data.open_type = jSONObject.optInt("open_type");
                }
                if (jSONObject.has("type")) {
                    data.type = jSONObject.optInt("type");
                }
                if (jSONObject.has("title")) {
                    data.title = jSONObject.optString("title");
                }
                if (jSONObject.has("introduce")) {
                    data.introduce = jSONObject.optString("introduce");
                }
                if (jSONObject.has("bkt")) {
                    data.bkt = jSONObject.optString("bkt");
                }
                if (jSONObject.has("e")) {
                    data.e = jSONObject.optString("e");
                }
                if (jSONObject.has("ext")) {
                    data.ext = jSONObject.optString("ext");
                }
                if (jSONObject.has("r_area")) {
                    data.r_area = jSONObject.optString("r_area");
                }
                if (jSONObject.has("webview_way")) {
                    data.webview_way = jSONObject.optString("webview_way");
                }
                if (jSONObject.has("sign")) {
                    // sign becomes a three-state int: 1 when the value reads as true, -1 for any
                    // other present value, and unchanged when the key is missing.
                    data.sign = jSONObject.optBoolean("sign") ? 1 : -1;
                }

                return data;
            }
        }
        return null;
    }

}
