/*
 * Builds a Page from a complete page response. The response is accepted only when its code is 0.
 * The parser then reads the "base" metadata and hands off the sub-objects to other parsers fetched
 * from the holder: statistics to the page statistics parser, kvpairs to the relation parser, and
 * the cards and pop_cards arrays to the card parser. The Page under construction is passed to each
 * of them as extra, so they can write back to it.
 */
package app.card.parser;

import org.json.JSONArray;
import org.json.JSONObject;
import org.velreren.basecore.card.model.Kvpairs;
import org.velreren.basecore.card.model.Page;
import org.velreren.basecore.card.model.statistics.PageStatistics;

public class PageParser<T extends Page> extends BaseParser {

    public PageParser(ParserHolder factory) {
        super(factory);
    }

    @Override
    public Page newInstance() {
        return new Page();
    }

    @Override
    public Page fillFrom(Object object, JSONObject jSONObject, Object extra) {
        if (object instanceof Page) {
            Page page = (Page) object;
            if (jSONObject != null && jSONObject.has("code") && jSONObject.optLong("code") == 0L) {
                if (jSONObject.has("base")) {
                    JSONObject baseJSONObj = jSONObject.optJSONObject("base");
                    if (baseJSONObj != null) {
                        page.name = baseJSONObj.optString("name");
                        page.page_name = baseJSONObj.optString("page_name");
                        page.page_t = baseJSONObj.optString("page_t");
                        page.page_st = baseJSONObj.optString("page_st");
                        page.page_v = baseJSONObj.optString("page_v");
                        page.page_banner = baseJSONObj.optString("page_banner");
                        page.page_desc = baseJSONObj.optString("page_desc");
                        page.pg_size = baseJSONObj.optInt("pg_size");
                        // The page is passed as extra, so PageStatisticsParser also copies block,
                        // spid and from_category_id onto the page itself.
                        if (baseJSONObj.has("statistics") && factory != null && factory.getPageStatisticsParser() != null) {
                            PageStatistics newInstance = factory.getPageStatisticsParser().newInstance();
                            page.statistics = factory.getPageStatisticsParser().fillFrom(newInstance, baseJSONObj.optJSONObject("statistics"), page);
                        }
                        page.category_id = baseJSONObj.optString("category_id");
                        // pingback_switch defaults to "1" rather than the empty string when
                        // absent.
                        page.pingback_switch = baseJSONObj.optString("pingback_switch", "1");
                        // Only an exact 1 counts as having a next page; 0, 2 or a missing key all
                        // give false.
                        page.has_next = baseJSONObj.optInt("has_next") == 1;
                        page.next_url = baseJSONObj.optString("next_url");
                        page.back_img = baseJSONObj.optString("back_img");
                        page.text_color = baseJSONObj.optString("text_color");
                        page.text_selected_color = baseJSONObj.optString("text_selected_color");
                        page.underline_color = baseJSONObj.optString("underline_color");
                        page.share_title = baseJSONObj.optString("share_title");
                        page.share_desc = baseJSONObj.optString("share_desc");
                        page.share_url = baseJSONObj.optString("share_url");
                        page.share_pic = baseJSONObj.optString("share_pic");
                        page.exp_time = baseJSONObj.optInt("exp_time");
                        page.is_baseline = baseJSONObj.optInt("is_baseline");
                    }
                }

                // Besides the parsed Kvpairs model, the raw JSONObject is also kept on the page as
                // kvpairsMap.
                if (jSONObject.has("kvpairs") && factory != null && factory.getRelationParser() != null) {
                    Kvpairs newInstance = factory.getRelationParser().newInstance();
                    JSONObject baseJSONObj = jSONObject.optJSONObject("kvpairs");
                    page.kvpairs = factory.getRelationParser().fillFrom(newInstance, baseJSONObj, page);
                    page.kvpairsMap = baseJSONObj;
                }
                // cards and pop_cards go through the same card parser with the page as extra; each
                // list is set only when its key exists.
                if (jSONObject.has("cards") && factory != null && factory.getCardParser() != null) {
                    JSONArray arr = jSONObject.optJSONArray("cards");
                    page.cards = factory.getCardParser().parseList(arr, page);
                }
                if (jSONObject.has("pop_cards") && factory != null && factory.getCardParser() != null) {
                    JSONArray arr = jSONObject.optJSONArray("pop_cards");
                    page.pop_cards = factory.getCardParser().parseList(arr, page);
                }

                return page;
            }

        }
        return null;
    }

}
