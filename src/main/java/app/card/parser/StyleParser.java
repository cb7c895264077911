/*
 * Converts a style JSON object into a STYLE entity. Hex colour strings become ints through
 * ColorUtils2, while image, icon, text and skin strings are copied as they are. Each colour key
 * follows the same pattern: act only when the key exists and is non-empty, and parse inside a try.
 * On any exception the field keeps its previous value. Only the background colour takes an extra
 * alpha key, and only the background and divider colours set transparency flags.
 */
package app.card.parser;

import android.graphics.Color;
import android.text.TextUtils;

import org.json.JSONObject;
import org.velreren.basecore.card.model.unit.STYLE;

import media.util.ColorUtils2;

public class StyleParser<T extends STYLE> extends BaseParser {


    public StyleParser(ParserHolder factory) {
        super(factory);
    }

    @Override
    public STYLE newInstance() {
        return new STYLE();
    }

    /**
     * Returns the filled entity, or null for a non-STYLE entity or null JSON. blockmodel and the
     * parser holder are not used.
     */
    @Override
    public STYLE fillFrom(Object block_entity, JSONObject jsonObject, Object blockmodel) {
        if (block_entity instanceof STYLE) {
            if (jsonObject == null) {
                return null;
            }
            STYLE entity = (STYLE) block_entity;

            // The background colour combines bg_color with bg_color_alpha. An absent or empty
            // alpha key passes 1 to withAlpha; otherwise the alpha string is parsed as a float. A
            // non-numeric alpha throws inside the try, so neither bg_color nor bg_transparent
            // changes.
            if (jsonObject.has("bg_color")) {
                String bg_color_hex = jsonObject.optString("bg_color");
                if (!TextUtils.isEmpty(bg_color_hex)) {
                    try {
                        int color = ColorUtils2.parseColor(bg_color_hex);
                        float alpha;
                        if (jsonObject.has("bg_color_alpha")) {
                            String bg_color_alpha = jsonObject.optString("bg_color_alpha");
                            alpha = TextUtils.isEmpty(bg_color_alpha) ? 1 : Float.parseFloat(bg_color_alpha);
                        } else {
                            alpha = 1;
                        }
                        entity.bg_color = ColorUtils2.withAlpha(alpha, color);
                        // bg_transparent is recomputed from the alpha byte of the final colour and
                        // is true only when that byte is zero. It can therefore switch from true
                        // back to false on a later fill.
                        entity.bg_transparent = Color.alpha(entity.bg_color) <= 0;
                    } catch (Exception e) {
                    }
                }
            }

            if (jsonObject.has("card_name_color")) {
                String card_name_color_hex = jsonObject.optString("card_name_color");
                if (!TextUtils.isEmpty(card_name_color_hex)) {
                    try {
                        entity.card_name_color = ColorUtils2.parseColor(card_name_color_hex);
                    } catch (Exception e) {
                    }
                }
            }

            // bg_img, btn_icon, btn_selected_icon, btn_text, btn_selected_text and skin are copied
            // with no presence check, so a missing key sets them to an empty string.
            entity.bg_img = jsonObject.optString("bg_img");

            if (jsonObject.has("btn_color")) {
                String btn_color_hex = jsonObject.optString("btn_color");
                if (!TextUtils.isEmpty(btn_color_hex)) {
                    try {
                        entity.btn_color = ColorUtils2.parseColor(btn_color_hex);
                    } catch (Exception e) {
                    }
                }
            }

            if (jsonObject.has("btn_selected_color")) {
                String selected_color_hex = jsonObject.optString("btn_selected_color");
                if (!TextUtils.isEmpty(selected_color_hex)) {
                    try {
                        entity.btn_selected_color = ColorUtils2.parseColor(selected_color_hex);
                    } catch (Exception e) {
                    }
                }
            }

            entity.btn_icon = jsonObject.optString("btn_icon");

            entity.btn_selected_icon = jsonObject.optString("btn_selected_icon");

            entity.btn_text = jsonObject.optString("btn_text");

            entity.btn_selected_text = jsonObject.optString("btn_selected_text");

            if (jsonObject.has("timeline_color")) {
                String timeline_color_hex = jsonObject.optString("timeline_color");
                if (!TextUtils.isEmpty(timeline_color_hex)) {
                    try {
                        entity.timeline_color = ColorUtils2.parseColor(timeline_color_hex);
                    } catch (Exception e) {
                    }
                }
            }


            if (jsonObject.has("btn_text_selected_color")) {
                String btn_text_selected_color_hex = jsonObject.optString("btn_text_selected_color");
                if (!TextUtils.isEmpty(btn_text_selected_color_hex)) {
                    try {
                        entity.btn_text_selected_color = ColorUtils2.parseColor(btn_text_selected_color_hex);
                    } catch (Exception e) {
                    }
                }
            }

            if (jsonObject.has("btn_text_color")) {
                String btn_text_color_hex = jsonObject.optString("btn_text_color");
                if (!TextUtils.isEmpty(btn_text_color_hex)) {
                    try {
                        entity.btn_text_color = ColorUtils2.parseColor(btn_text_color_hex);
                    } catch (Exception e) {
                    }
                }
            }

            if (jsonObject.has("point_color")) {
                String point_color_hex = jsonObject.optString("point_color");
                if (!TextUtils.isEmpty(point_color_hex)) {
                    try {
                        entity.point_color = ColorUtils2.parseColor(point_color_hex);
                    } catch (Exception e) {
                    }
                }
            }

            if (jsonObject.has("divider_color")) {
                String divider_color_hex = jsonObject.optString("divider_color");
                if (!TextUtils.isEmpty(divider_color_hex)) {
                    try {
                        entity.divider_color = ColorUtils2.parseColor(divider_color_hex);
                        // divider_transparent is only ever set to true, and only when the parsed
                        // colour equals Color.TRANSPARENT (0). An opaque divider colour leaves the
                        // flag as it was.
                        if (entity.divider_color == Color.TRANSPARENT) {
                            entity.divider_transparent = true;
                        }
                    } catch (Exception e) {
                    }
                }
            }

            entity.skin = jsonObject.optString("skin");

            return entity;
        }
        return null;
    }
}
