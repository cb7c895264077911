/*
 * Copies the display fields of a TEXT.Extra from JSON: text, colors, icons, counters, weather
 * values and business-plugin identifiers. When "biz_dynamic_params" is present, it also assembles
 * a nested JSON string into plugin_params_string. A null json still returns the blank Extra rather
 * than null. jsonEscape supports that assembly by escaping each value, so that quotes or
 * backslashes in the input cannot break the JSON text being built.
 */
package app.card.parser;

import org.json.JSONObject;
import org.velreren.basecore.card.model.unit.TEXT;

/**
 * Parser for {@link org.velreren.basecore.card.model.unit.TEXT.Extra}.
 */
public class TextExtraParser<T extends TEXT.Extra> extends BaseParser<T>{
    public TextExtraParser(ParserHolder holder) {
        super(holder);
    }

    @Override
    public T newInstance() {
        return (T) new TEXT.Extra();
    }

    @Override
    public T fillFrom(T target, JSONObject json, Object model) {
        if (target instanceof TEXT.Extra) {
            TEXT.Extra extra = (TEXT.Extra) target;
            if (json != null) {
                extra.price = json.optString("price");
                extra.name = json.optString("name");
                extra.color = json.optString("color");
                extra.r_color = json.optString("r_color");
                extra.r_type = json.optInt("r_type");
                extra.txt = json.optString("txt");
                extra.r_txt = json.optString("r_txt");
                extra.r_img = json.optString("r_img");
                extra.highlight_color = json.optString("highlight_color");
                extra.is_bold = json.optString("is_bold");
                extra.is_italic = json.optString("is_italic");
                extra.img = json.optString("img");
                extra.id = json.optString("id");
                extra.btn = json.optInt("btn") == 1;//1 true 其他false
                extra.verified = json.optInt("verified");
                extra.type = json.optInt("type");
                extra.avatar = json.optString("avatar");
                extra.verifiedType = json.optInt("verifiedType");
                extra.iconType = json.optInt("iconType");
                extra.border_type = json.optInt("border_type");
                extra.bg_color = json.optString("bg_color");
                extra.txt_color = json.optString("txt_color");
                extra.txt_size = json.optInt("txt_size");
                extra.border_color = json.optString("border_color");
                extra.r_n = json.optString("r_n");
                extra.n = json.optString("n");
                extra.spaceShowTemplate = json.optString("spaceShowTemplate");
                extra.rseat_head = json.optString("rseat_head");
                extra.rseat_sub = json.optString("rseat_sub");
                extra.font_size = json.optInt("font_size");
                extra.head_icon = json.optString("head_icon");
                extra.special_desc = json.optString("special_desc");
                extra.relative_date = json.optString("relative_date");
                extra.relative_date_icon = json.optString("relative_date_icon");
                extra.vv_icon = json.optString("vv_icon");
                // The JSON key is the camel-case userType, while the field is user_type.
                extra.user_type = json.optString("userType");
                extra.url = json.optString("url");
                extra.vv = json.optString("vv");
                extra.reward_user = json.optString("reward_user");
                extra.reward_total = json.optInt("reward_total");
                extra.title = json.optString("title");
                extra.pm25 = json.optString("pm25");
                extra.pm25_color = json.optString("pm25_color");
                extra.temperature = json.optString("temperature");
                extra.max_temp = json.optString("max_temp");
                extra.min_temp = json.optString("min_temp");
                extra.weather = json.optString("weather");
                extra.weather_icon = json.optString("weather_icon");
                extra.desc = json.optString("desc");
                extra.alert = json.optString("alert");
                extra.alert_color = json.optString("alert_color");
                extra.is_biz = json.optString("is_biz");
                extra.biz_plugin = json.optString("biz_plugin");
                extra.biz_id = json.optString("biz_id");
                // The built string has the shape {"biz_params":{"biz_dynamic_params":"..."}}, and
                // biz_sub_id and biz_statistics are added as extra string members only when their
                // keys exist. For example, biz_dynamic_params a"b with biz_sub_id 7 gives
                // {"biz_params":{"biz_dynamic_params":"a\"b","biz_sub_id":"7"}}.
                if (json.has("biz_dynamic_params")) {
                    StringBuffer stringBuffer = new StringBuffer();
                    stringBuffer.append("{\"biz_params\":{");
                    stringBuffer.append("\"biz_dynamic_params\":\"");
                    // Each value is escaped before it is inserted; a raw quote would otherwise end
                    // the string early and produce malformed JSON.
                    stringBuffer.append(jsonEscape(json.optString("biz_dynamic_params")));
                    stringBuffer.append("\"");
                    // Each optional member starts with a comma because biz_dynamic_params is
                    // always written first.
                    if (json.has("biz_sub_id")) {
                        stringBuffer.append(",\"biz_sub_id\":\"");
                        stringBuffer.append(jsonEscape(json.optString("biz_sub_id")));
                        stringBuffer.append("\"");
                    }
                    if (json.has("biz_statistics")) {
                        stringBuffer.append(",\"biz_statistics\":\"");
                        stringBuffer.append(jsonEscape(json.optString("biz_statistics")));
                        stringBuffer.append("\"");
                    }
                    stringBuffer.append("}}");
                    // When biz_dynamic_params is absent, this field keeps its prior value instead
                    // of being cleared.
                    extra.plugin_params_string = stringBuffer.toString();
                }
                // characters is kept as text; optString returns the JSON text of an array value,
                // so the raw array string is stored here.
                extra.charactersJsonArrayString = json.optString("characters");
            }
            return (T) extra;
        }
        return null;
    }

    /**
     * Escapes a value for use inside a quoted JSON string.
     */
    private static String jsonEscape(String value) {
        // JSONObject.quote escapes the text and wraps it in double quotes, and the substring drops
        // those two outer characters. For input a"b, quote gives "a\"b" and the method returns
        // a\"b.
        String quoted = JSONObject.quote(value);
        return quoted.substring(1, quoted.length() - 1);
    }
}
