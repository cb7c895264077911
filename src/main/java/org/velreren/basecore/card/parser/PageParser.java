/*
 * Builds a Page from a response object whose "code" must be 0. It reads header fields from "base",
 * then hands the nested "statistics", "kvpairs", "cards" and "pop_cards" values to the parsers in
 * the shared holder. The page itself is passed to them as global, so they can read from or write
 * back into it. Any failed precondition makes the whole result null rather than a partly filled
 * page.
 */
package org.velreren.basecore.card.parser;

import org.json.JSONArray;
import org.json.JSONObject;
import org.velreren.basecore.card.model.Kvpairs;
import org.velreren.basecore.card.model.Page;
import org.velreren.basecore.card.model.statistics.PageStatistics;

public class PageParser<T extends Page> extends JsonParser {

    public PageParser(ParserHolder parserHolder) {
        super(parserHolder);
    }

    @Override
    public Page parse(Object obj, JSONObject json, Object global) {
        Page model = null;
        if (obj instanceof Page) {
            model = (Page) obj;

            // Null is returned when json is null, lacks "code", or has a non-zero code, and also
            // when obj is not a Page. A code that is not a number reads as 0 through optLong and
            // is treated as success.
            if (json != null && json.has("code")) {
                long code = json.optLong("code");
                if (code == 0) {
                    if (json.has("base")) {
                        JSONObject baseObj = json.optJSONObject("base");
                        if (baseObj != null) {
                            model.name = baseObj.optString("name");
                            model.page_name = baseObj.optString("page_name");
                            model.page_t = baseObj.optString("page_t");
                            model.page_st = baseObj.optString("page_st");

                            model.page_v = baseObj.optString("page_v");
                            model.page_banner = baseObj.optString("page_banner");
                            model.page_desc = baseObj.optString("page_desc");

                            model.pg_size = baseObj.optInt("pg_size");

                            if (baseObj.has("statistics")) {
                                if (mParserHolder != null && mParserHolder.getPageStatisticsParser() != null) {
                                    PageStatistics statistics = mParserHolder.getPageStatisticsParser().newInstance();
                                    // Passing the page as global lets the statistics parser copy
                                    // its block, spid and from_category_id onto the page. Those
                                    // page fields are set only if "statistics" is present.
                                    model.statistics = mParserHolder.getPageStatisticsParser().parse(statistics, baseObj.optJSONObject("statistics"), model);
                                }
                            }
                            model.category_id = baseObj.optString("category_id");
                            // pingback_switch falls back to "1" when absent. has_next is true only
                            // for an exact 1, so 0, 2 or a missing key mean no next page.
                            model.pingback_switch = baseObj.optString("pingback_switch", "1");
                            model.has_next = (baseObj.optInt("has_next") == 1);
                            model.next_url = baseObj.optString("next_url");

                            model.share_title = baseObj.optString("share_title");
                            model.share_desc = baseObj.optString("share_desc");
                            model.share_url = baseObj.optString("share_url");
                            model.share_pic = baseObj.optString("share_pic");
                            model.exp_time = baseObj.optInt("exp_time");
                            model.is_baseline = baseObj.optInt("is_baseline");

                        }
                    }

                    if (json.has("kvpairs")) {
                        if (mParserHolder != null && mParserHolder.getKvpairsParser() != null) {
                            Kvpairs kvpairs = mParserHolder.getKvpairsParser().newInstance();
                            JSONObject kvpairsObj = json.optJSONObject("kvpairs");
                            // The raw JSON object is kept in kvpairsMap next to the parsed model.
                            // If "kvpairs" is not an object, both end up null, because the Kvpairs
                            // parser returns null for null json.
                            model.kvpairs = mParserHolder.getKvpairsParser().parse(kvpairs, kvpairsObj, model);
                            model.kvpairsMap=kvpairsObj;
                        }
                    }
                    if (json.has("cards")) {
                        if (mParserHolder != null && mParserHolder.getCardParser() != null) {
                            // optJSONArray yields null when "cards" is not an array, and that null
                            // is what the card parser receives.
                            JSONArray cardsObj = json.optJSONArray("cards");
                            model.cards = mParserHolder.getCardParser().parse(cardsObj, model);
                        }
                    }

                    if (json.has("pop_cards")) {
                        if (mParserHolder != null && mParserHolder.getCardParser() != null) {
                            JSONArray popCardsObj = json.optJSONArray("pop_cards");
                            // Pop cards go through the same card parser as the main cards and get
                            // the same page as context, but are stored separately.
                            model.pop_cards = mParserHolder.getCardParser().parse(popCardsObj, model);
                        }
                    }

                } else {
                    return null;
                }

            } else {
                return null;
            }

        }
        return model;
    }

    @Override
    public Page newInstance() {
        return new Page();
    }

}
