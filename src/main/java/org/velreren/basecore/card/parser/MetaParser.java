/*
 * Fills a TEXT model from a JSON object holding a few scalar fields and an optional "extra"
 * object. When "extra" is present, it is expanded into a list of _EXTRA entries. The list comes
 * from the first of several array- or object-valued keys found, or from the whole object if none
 * match. The filled TEXT.Extra is then passed to the meta-extra parser for its scalar fields. When
 * the caller passes a _B as global, the text is also linked back to that item and its card.
 */
package org.velreren.basecore.card.parser;

import org.json.JSONArray;
import org.json.JSONObject;
import org.velreren.basecard.common.utils.CardLog;
import org.velreren.basecore.card.model.item._B;
import org.velreren.basecore.card.model.unit.TEXT;
import org.velreren.basecore.card.model.unit._EXTRA;

public class MetaParser<T extends TEXT> extends JsonParser {

    public MetaParser(ParserHolder parserHolder) {
        super(parserHolder);
    }

    @Override
    public TEXT parse(Object obj, JSONObject json, Object global) {
        // The model comes back even when json is null. Null is returned only when obj is not a
        // TEXT.
        TEXT model = null;
        if (obj instanceof TEXT) {
            model = (TEXT) obj;

            if (json != null) {
                model.stype = json.optInt("stype");
                model.text = json.optString("text");
                model.max_line = json.optInt("max_line");
                model._id = json.optString("_id");
                model.extra_type = json.optInt("extra_type");
                // The whole extra branch, including the item and card back-links, runs only when
                // "extra" exists and the holder supplies a meta-extra parser. Otherwise those
                // fields keep their old values.
                if (json.has("extra")) {
                    if (mParserHolder != null && mParserHolder.getMetaExtraParser() != null) {
                        TEXT.Extra extraModel = mParserHolder.getMetaExtraParser().newInstance();
                        try {
                            JSONObject objectExtra = json.optJSONObject("extra");
                            if (objectExtra != null) {
                                // Only one key is used, checked in this order: characters, focus,
                                // img_url, anchorman. An object with both "focus" and "img_url" is
                                // handled as focus only.
                                if (objectExtra.has("characters")) {
                                    String characterStr = objectExtra.optString("characters");
                                    // The value is read back as text and reparsed. If it is not a
                                    // JSON array, or an element is not an object, the exception
                                    // skips to the catch. Any entries added before that point
                                    // remain in _extras.
                                    JSONArray jsonArray = new JSONArray(characterStr);
                                    if (characterStr != null) {
                                        for (int i = 0; i < jsonArray.length(); i++) {
                                            JSONObject childObj = jsonArray.getJSONObject(i);
                                            if (childObj != null) {
                                                _EXTRA valueData = new _EXTRA();
                                                valueData.initWithJson(childObj);
                                                extraModel._extras.add(valueData);
                                            }
                                        }
                                    }
                                } else if (objectExtra.has("focus")) {
                                    String focusStr = objectExtra.optString("focus");
                                    JSONArray jsonArray = new JSONArray(focusStr);
                                    if (focusStr != null) {
                                        for (int i = 0; i < jsonArray.length(); i++) {
                                            JSONObject childObj = jsonArray.getJSONObject(i);
                                            if (childObj != null) {
                                                _EXTRA valueData = new _EXTRA();
                                                valueData.initWithJson(childObj);
                                                extraModel._extras.add(valueData);
                                            }
                                        }
                                    }
                                } else if (objectExtra.has("img_url")) {
                                    // For img_url, the extra object as a whole becomes one entry
                                    // rather than the value under that key.
                                    String focusStr = objectExtra.optString("img_url");
                                    if (focusStr != null) {
                                        _EXTRA valueData = new _EXTRA();
                                        valueData.initWithJson(objectExtra);
                                        extraModel._extras.add(valueData);
                                    }
                                } else if (objectExtra.has("anchorman")) {
                                    String characterStr = objectExtra.optString("anchorman");
                                    JSONArray jsonArray = new JSONArray(characterStr);
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject childObj = jsonArray.getJSONObject(i);
                                        if (childObj != null) {
                                            _EXTRA valueData = new _EXTRA();
                                            valueData.initWithJson(childObj);
                                            extraModel._extras.add(valueData);
                                        }
                                    }
                                } else {
                                    // When none of the known keys exist, the entire extra object
                                    // becomes a single entry.
                                    _EXTRA valueData = new _EXTRA();
                                    valueData.initWithJson(json.optJSONObject("extra"));
                                    extraModel._extras.add(valueData);
                                }
                            }
                        } catch (Exception e) {
                            // After the error is logged, control continues on to the scalar parse
                            // below, so a bad array still leaves a usable extra model.
                            CardLog.e("MetaParser", e);
                        }
                        // If "extra" is not an object, null is passed as json and the meta-extra
                        // parser returns extraModel unchanged, with whatever _extras it holds.
                        model.extra = mParserHolder.getMetaExtraParser().parse(extraModel, json.optJSONObject("extra"), this);
                        if (global instanceof _B) {
                            // card is taken from the item, so it is only as current as the item's
                            // card field at this moment.
                            model.item = (_B) global;
                            model.card = ((_B) global).card;
                        }
                    }
                }

            }
        }
        return model;
    }

    @Override
    public TEXT newInstance() {
        return new TEXT();
    }

}
