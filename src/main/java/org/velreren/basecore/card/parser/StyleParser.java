/*
 * Fills a STYLE model with colours, images and button texts from a JSON object. Colour keys are
 * read only when present and non-empty and are parsed through ColorUtil. Any exception leaves that
 * one field at its previous value without stopping the others. Plain string keys such as bg_img
 * and the button icons and texts are always overwritten, with an empty string when absent. The
 * background colour is combined with an optional alpha before it is stored, and the two flags
 * bg_transparent and divider_transparent are derived from the parsed colours.
 */
package org.velreren.basecore.card.parser;

import android.graphics.Color;
import android.text.TextUtils;

import org.json.JSONObject;
import org.velreren.basecore.card.model.unit.STYLE;
import org.velreren.basecore.utils.ColorUtil;

public class StyleParser<T extends STYLE> extends JsonParser<T> {
    public StyleParser(ParserHolder parserHolder) {
        super(parserHolder);
    }

    @Override
    public T parse(T object, JSONObject jsonObject, Object parent) {
        // Since T extends STYLE, this check fails only for a null object; null is also returned
        // for a null jsonObject, and otherwise the same object passed in comes back.
        if (object instanceof STYLE) {
            if (jsonObject != null) {

                if (jsonObject.has("bg_color")) {
                    String color = jsonObject.optString("bg_color");
                    if (!TextUtils.isEmpty(color)) {
                        // One try covers the colour, the alpha and both assignments. A bad alpha
                        // string such as "abc" therefore throws NumberFormatException from
                        // Float.parseFloat, which discards even a valid bg_color and leaves both
                        // bg_color and bg_transparent untouched.
                        try {
                            int pColor = ColorUtil.parseColor(color);
                            // Stays 1f when bg_color_alpha is absent or empty.
                            float alpha = 1f;
                            if(jsonObject.has("bg_color_alpha")) {
                                String alphaValue = jsonObject.optString("bg_color_alpha");
                                if (!TextUtils.isEmpty(alphaValue)) {
                                    alpha = Float.parseFloat(alphaValue);
                                }
                            }
                            object.bg_color = ColorUtil.alphaColor(alpha, pColor);
                            // Color.alpha reads the top eight bits of the final colour, so the
                            // flag is true only when that byte is 0; an alpha byte of 0x80, for
                            // example, gives false.
                            object.bg_transparent = (Color.alpha(object.bg_color) > 0? false : true);
                        } catch (Exception e) {

                        }
                    }
                }
                if (jsonObject.has("card_name_color")) {
                    String color = jsonObject.optString("card_name_color");
                    if (!TextUtils.isEmpty(color)) {
                        try {
                            object.card_name_color = ColorUtil.parseColor(color);
                        } catch (Exception e) {

                        }
                    }
                }

                // Unlike the colour fields, bg_img is overwritten with an empty string when the
                // key is missing.
                object.bg_img = jsonObject.optString("bg_img");
                if (jsonObject.has("btn_color")) {
                    String color = jsonObject.optString("btn_color");
                    if (!TextUtils.isEmpty(color)) {
                        try {
                            object.btn_color = ColorUtil.parseColor(color);
                        } catch (Exception e) {

                        }
                    }
                }
                if (jsonObject.has("btn_selected_color")) {
                    String color = jsonObject.optString("btn_selected_color");
                    if (!TextUtils.isEmpty(color)) {
                        try {
                            object.btn_selected_color = ColorUtil.parseColor(color);
                        } catch (Exception e) {

                        }
                    }
                }
                object.btn_icon = jsonObject.optString("btn_icon");
                object.btn_selected_icon = jsonObject.optString("btn_selected_icon");
                object.btn_text = jsonObject.optString("btn_text");
                object.btn_selected_text = jsonObject.optString("btn_selected_text");

                if (jsonObject.has("timeline_color")) {
                    String color = jsonObject.optString("timeline_color");
                    if (!TextUtils.isEmpty(color)) {
                        try {
                            object.timeline_color = ColorUtil.parseColor(color);
                        } catch (Exception e) {

                        }
                    }
                }
                if (jsonObject.has("btn_text_selected_color")) {
                    String color = jsonObject.optString("btn_text_selected_color");
                    if (!TextUtils.isEmpty(color)) {
                        try {
                            object.btn_text_selected_color = ColorUtil.parseColor(color);
                        } catch (Exception e) {

                        }
                    }
                }
                if (jsonObject.has("btn_text_color")) {
                    String color = jsonObject.optString("btn_text_color");
                    if (!TextUtils.isEmpty(color)) {
                        try {
                            object.btn_text_color = ColorUtil.parseColor(color);
                        } catch (Exception e) {

                        }
                    }
                }
                if (jsonObject.has("point_color")) {
                    String color = jsonObject.optString("point_color");
                    if (!TextUtils.isEmpty(color)) {
                        try {
                            object.point_color = ColorUtil.parseColor(color);
                        } catch (Exception e) {

                        }
                    }
                }
                if (jsonObject.has("divider_color")) {
                    String color = jsonObject.optString("divider_color");
                    if (!TextUtils.isEmpty(color)) {
                        try {
                            object.divider_color = ColorUtil.parseColor(color);
                            // divider_transparent is only ever set to true here, when the parsed
                            // colour is the integer 0 (all four channels zero); a non-zero colour
                            // leaves the flag at whatever value it already had.
                            if(object.divider_color == 0) {
                                object.divider_transparent = true;
                            }
                        } catch (Exception e) {

                        }
                    }
                }
                object.skin = jsonObject.optString("skin");

                return object;


            }
        }
        return null;

    }

    @Override
    public T newInstance() {
        // Always creates a base STYLE; the cast to T is unchecked, so nothing verifies the type at
        // this point.
        return (T) new STYLE();
    }
}
