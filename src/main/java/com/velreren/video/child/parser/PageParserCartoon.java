/*
 * Turns a page response into a Page. The response is accepted only when "code" is 0. Page fields
 * are read from "base", key/value pairs from "kvpairs", and the "cards" array is handed to a new
 * CardParserCartoon with the page as parent. The base fields are set before the cards are parsed,
 * because each card copies page_t, page_st and other page fields into its statistics. A missing
 * JSON object, a missing code, a nonzero code, or an obj that is not a Page all give null.
 */
package com.velreren.video.child.parser;

import org.json.JSONArray;
import org.json.JSONObject;
import org.velreren.basecore.card.model.Kvpairs;
import org.velreren.basecore.card.model.Page;
import org.velreren.basecore.card.model.statistics.PageStatistics;
import org.velreren.basecore.card.parser.PageParser;
import org.velreren.basecore.card.parser.ParserHolder;

public class PageParserCartoon extends PageParser {

    public PageParserCartoon(ParserHolder parserHolder) {
        super(parserHolder);
    }

    @Override
    public Page parse(Object obj, JSONObject jsonobject, Object parent) {
        Page page = null;
        if (obj instanceof Page) {
            page = (Page) obj;
            // With no JSON or no "code" key, the result is null even when obj was a valid Page.
            if (jsonobject != null && jsonobject.has("code")) {
                // Any nonzero code, such as 1, marks the response as failed and discards the page.
                if (jsonobject.optLong("code") == 0L) {
                    if (jsonobject.has("base")) {
                        JSONObject basics = jsonobject.optJSONObject("base");
                        if (basics != null) {
                            page.name = basics.optString("name");
                            page.page_name = basics.optString("page_name");
                            page.page_t = basics.optString("page_t");
                            page.page_st = basics.optString("page_st");
                            page.page_v = basics.optString("page_v");
                            page.page_banner = basics.optString("page_banner");
                            page.page_desc = basics.optString("page_desc");
                            page.pg_size = basics.optInt("pg_size");
                            if (basics.has("statistics") && mParserHolder != null
                                    && mParserHolder.getPageStatisticsParser() != null) {
                                PageStatistics pagestatistics1 = mParserHolder.getPageStatisticsParser()
                                        .newInstance();
                                page.statistics = mParserHolder.getPageStatisticsParser().parse(
                                        pagestatistics1, basics.optJSONObject("statistics"), page);
                            }
                            page.category_id = basics.optString("category_id");
                            page.pingback_switch = basics.optString("pingback_switch", "1");
                            // Only the value 1 means that another page follows at next_url.
                            page.has_next = basics.optInt("has_next") == 1;
                            page.next_url = basics.optString("next_url");
                            page.share_title = basics.optString("share_title");
                            page.share_desc = basics.optString("share_desc");
                            page.share_url = basics.optString("share_url");
                            page.share_pic = basics.optString("share_pic");
                            page.exp_time = basics.optInt("exp_time");
                            page.is_baseline = basics.optInt("is_baseline");
                        }
                    }
                    if (jsonobject.has("kvpairs") && mParserHolder != null && mParserHolder.getKvpairsParser() != null) {
                        Kvpairs kvpairs1 = mParserHolder.getKvpairsParser().newInstance();
                        JSONObject jsonobject1 = jsonobject.optJSONObject("kvpairs");
                        page.kvpairs = mParserHolder.getKvpairsParser().parse(kvpairs1, jsonobject1, page);
                        // Keeps the raw JSON next to the parsed Kvpairs.
                        page.kvpairsMap = jsonobject1;
                    }
                    if (jsonobject.has("cards")) {
                        JSONArray jsonarray = jsonobject.optJSONArray("cards");
                        // A new card parser is made on each call. Passing the page as parent lets
                        // every card set card.page and fill its page-related statistics.
                        page.cards = new CardParserCartoon(mParserHolder).parse(jsonarray, page);
                    }
                } else {
                    page = null;
                }
            } else {
                page = null;
            }
        }
        return page;
    }
}
