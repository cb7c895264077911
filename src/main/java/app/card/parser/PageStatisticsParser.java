/*
 * Fills a PageStatistics model. It first runs the shared BaseStatistics fill from the parent
 * class, then reads the page-specific keys. When extra is the Page being built, it copies block,
 * spid and from_category_id onto that page so the page carries them directly.
 */
package app.card.parser;

import org.json.JSONObject;
import org.velreren.basecore.card.model.Page;
import org.velreren.basecore.card.model.statistics.PageStatistics;

public class PageStatisticsParser extends BaseStatisticsParser {
    public PageStatisticsParser(ParserHolder factory) {
        super(factory);
    }

    @Override
    public PageStatistics newInstance() {
        return new PageStatistics();
    }

    @Override
    public PageStatistics fillFrom(Object object, JSONObject jSONObject, Object extra) {
        if (object instanceof PageStatistics) {
            // The shared fill runs before the cast and before the null check here. With null JSON
            // it does nothing, and this method then returns null below.
            super.parseBaseStatistics(object, jSONObject, extra);
            PageStatistics statistics = (PageStatistics) object;
            Page root = null;
            if (extra instanceof Page) {
                root = (Page) extra;
            }
            if (jSONObject != null) {
                // from_category_id and log were already set by parseBaseStatistics; they are read
                // again with the same empty-string default, so the result does not change.
                statistics.from_category_id = jSONObject.optString("from_category_id");
                statistics.log = jSONObject.optString("log");
                statistics.block = jSONObject.optString("block");
                statistics.spid = jSONObject.optString("spid");
                statistics.mod = jSONObject.optString("mod");
                statistics.rpage = jSONObject.optString("rpage");
                statistics.rcstp = jSONObject.optString("rcstp");
                statistics.purl = jSONObject.optString("purl");
                // ad_str, tunetype and s_docids stay null when absent; the other page keys default
                // to an empty string.
                statistics.ad_str = jSONObject.optString("ad_str", null);
                statistics.tunetype = jSONObject.optString("tunetype", null);
                statistics.from_rpage = jSONObject.optString("from_rpage");
                statistics.from_block = jSONObject.optString("from_block");
                statistics.from_rseat = jSONObject.optString("from_rseat");
                // An existing rpage_dict is reused, and a new one is created only when it is
                // missing. The presence of the key alone creates the dictionary; half and full are
                // filled only when the value is a JSON object.
                if (jSONObject.has("rpage_dict")) {
                    JSONObject betaJSONObj = jSONObject.optJSONObject("rpage_dict");
                    if (statistics.rpage_dict == null) {
                        statistics.rpage_dict = new PageStatistics.RpageDict();
                    }
                    if (betaJSONObj != null) {
                        statistics.rpage_dict.half = betaJSONObj.optString("half");
                        statistics.rpage_dict.full = betaJSONObj.optString("full");
                    }
                }
                // This runs after block, spid and from_category_id are read, so the page receives
                // the values just parsed.
                if (root != null) {
                    root.block = statistics.block;
                    root.spid = statistics.spid;
                    root.from_category_id = statistics.from_category_id;
                }
                statistics.s_docids = jSONObject.optString("s_docids", null);
                return statistics;
            }
        }
        return null;
    }

}
