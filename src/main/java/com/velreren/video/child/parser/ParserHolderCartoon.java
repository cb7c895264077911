/*
 * Converts raw page text into a Page. parse(String) cuts off anything before the first '{', builds
 * a JSONObject and passes it to a PageParserCartoon that is created once and reused. The
 * JsonParser overrides parse(Object, JSONObject, Object) and newInstance both return null, so only
 * the String form does any work.
 */
package com.velreren.video.child.parser;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.basecard.common.statics.CardContext;
import org.velreren.basecore.card.model.Page;
import org.velreren.basecore.card.parser.JsonParser;
import org.velreren.basecore.card.parser.ParserHolder;

public class ParserHolderCartoon extends JsonParser {

    private PageParserCartoon pageParser;

    public ParserHolderCartoon(ParserHolder parserHolder) {
        super(parserHolder);
    }

    @Override
    public Object parse(Object object, JSONObject jsonObject, Object parent) {
        return null;
    }

    public Page parse(String pageJson) {
        JSONObject jsonObject = null;
        Page page = null;
        if (!TextUtils.isEmpty(pageJson)) {
            // For example, "data={...}" becomes "{...}". An index of 0 or -1 leaves the string
            // unchanged.
            int index = pageJson.indexOf("{");
            if (index > 0) {
                pageJson = pageJson.substring(index);
            }
            try {
                jsonObject = new JSONObject(pageJson);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // If the text is not valid JSON, jsonObject stays null; PageParserCartoon returns null
            // for a null object, so the result is null.
            page = parsePageObject(jsonObject);
        }
        return page;
    }

    private Page parsePageObject(JSONObject cardJson) {
        Page page = null;
        // Created on first use and kept, so later calls share the same page parser.
        if (pageParser == null) {
            pageParser = new PageParserCartoon(mParserHolder);
        }
        try {
            page = pageParser.parse(pageParser.newInstance(), cardJson, null);
        } catch (Exception e) {
            // In debug builds any parsing exception is rethrown wrapped in a RuntimeException.
            // Otherwise it is swallowed and the method returns null.
            if (CardContext.isDebug()) {
                throw new RuntimeException(e);
            }
        }
        return page;
    }

    @Override
    public Object newInstance() {
        return null;
    }
}
