/*
 * Fills a TEXT.Extra model from the "extra" object that MetaParser finds under a text entry. Most
 * keys are copied directly as strings or ints. One int becomes a boolean, and the biz_* keys are
 * folded into a nested JSON-shaped string for later use. MetaParser calls parse after it has
 * already added expanded entries to the model's _extras list, and this parser leaves that list
 * untouched.
 */
package org.velreren.basecore.card.parser;

import org.json.JSONObject;
import org.velreren.basecore.card.model.unit.TEXT;

public class MetaExtraParser<T extends TEXT.Extra> extends JsonParser {

    public MetaExtraParser(ParserHolder parserHolder) {
        super(parserHolder);
    }

    @Override
    public TEXT.Extra parse(Object obj, JSONObject json, Object global) {
        // Unlike the Kvpairs and _MARK parsers, this returns the passed model even when json is
        // null. It gives null only when obj is not a TEXT.Extra. MetaParser relies on this when
        // "extra" is not an object.
        TEXT.Extra model = null;
        if (obj instanceof TEXT.Extra) {
            model = (TEXT.Extra) obj;

            if (json != null) {
                model.price = json.optString("price");
                model.name = json.optString("name");
                model.color = json.optString("color");
                model.r_color = json.optString("r_color");
                model.r_type = json.optInt("r_type");
                model.txt = json.optString("txt");
                model.r_txt = json.optString("r_txt");
                model.r_img = json.optString("r_img");
                model.highlight_color = json.optString("highlight_color");
                model.is_bold = json.optString("is_bold");
                model.is_italic = json.optString("is_italic");
                model.img = json.optString("img");

                model.id = json.optString("id");
                // btn is true only for an exact 1; an absent key or any other number gives false.
                model.btn = (json.optInt("btn") == 1);
                model.verified = json.optInt("verified");
                model.type = json.optInt("type");
                model.avatar = json.optString("avatar");
                model.verifiedType = json.optInt("verifiedType");
                model.iconType = json.optInt("iconType");
                model.border_type = json.optInt("border_type");
                model.bg_color = json.optString("bg_color");
                model.txt_color = json.optString("txt_color");
                model.txt_size = json.optInt("txt_size");
                model.border_color = json.optString("border_color");
                model.r_n = json.optString("r_n");
                model.n = json.optString("n");
                model.spaceShowTemplate = json.optString("spaceShowTemplate");

                model.rseat_head = json.optString("rseat_head");
                model.rseat_sub = json.optString("rseat_sub");
                model.font_size = json.optInt("font_size");

                model.head_icon = json.optString("head_icon");
                model.special_desc = json.optString("special_desc");
                model.relative_date = json.optString("relative_date");
                model.relative_date_icon = json.optString("relative_date_icon");
                model.vv_icon = json.optString("vv_icon");

                // The JSON key "userType" lands in the field user_type.
                model.user_type = json.optString("userType");
                model.url = json.optString("url");
                model.vv = json.optString("vv");


                model.reward_user = json.optString("reward_user");
                model.reward_total = json.optInt("reward_total");


                model.title = json.optString("title");

                model.pm25 = json.optString("pm25");
                model.pm25_color = json.optString("pm25_color");
                model.temperature = json.optString("temperature");
                model.max_temp = json.optString("max_temp");
                model.min_temp = json.optString("min_temp");
                model.weather = json.optString("weather");
                model.weather_icon = json.optString("weather_icon");

                model.desc = json.optString("desc");
                model.alert = json.optString("alert");
                model.alert_color = json.optString("alert_color");

                model.is_biz = json.optString("is_biz");
                model.biz_plugin = json.optString("biz_plugin");
                model.biz_id = json.optString("biz_id");
                // plugin_params_string is set only when biz_dynamic_params exists; otherwise it
                // keeps its previous value. Each value is placed verbatim between quotes. For
                // example, biz_dynamic_params "a=1" and biz_sub_id "7" give
                // {"biz_params":{"biz_dynamic_params":"a=1","biz_sub_id":"7"}}. biz_statistics is
                // appended the same way when present.
                if (json.has("biz_dynamic_params")) {
                    StringBuffer pluginParamsString = new StringBuffer("{\"biz_params\":{");
                    pluginParamsString.append("\"biz_dynamic_params\":").append("\"").append(json.optString("biz_dynamic_params")).append("\"");
                    if (json.has("biz_sub_id")) {
                        pluginParamsString.append(",\"biz_sub_id\":").append("\"").append(json.optString("biz_sub_id")).append("\"");
                    }
                    if (json.has("biz_statistics")) {
                        pluginParamsString.append(",\"biz_statistics\":").append("\"").append(json.optString("biz_statistics")).append("\"");
                    }
                    pluginParamsString.append("}}");
                    model.plugin_params_string = pluginParamsString.toString();
                }
                // The raw "characters" text is kept as is here. MetaParser separately parses that
                // same text into _EXTRA entries on the model.
                model.charactersJsonArrayString = json.optString("characters");
            }
        }
        return model;
    }

    @Override
    public TEXT.Extra newInstance() {
        return new TEXT.Extra();
    }
}
