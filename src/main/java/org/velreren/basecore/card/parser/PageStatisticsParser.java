/*
 * Fills a PageStatistics model for a page. The base statistics parser runs first, then the
 * page-specific string fields and an optional "rpage_dict" pair are read. PageParser passes the
 * page as global, which lets three of the parsed values be copied onto the page itself.
 */
package org.velreren.basecore.card.parser;

import org.json.JSONObject;
import org.velreren.basecore.card.model.Page;
import org.velreren.basecore.card.model.statistics.PageStatistics;

public class PageStatisticsParser extends BaseStatisticsParser {
    public PageStatisticsParser(ParserHolder parserHolder) {
        super(parserHolder);
    }

    @Override
    public PageStatistics parse(Object obj, JSONObject json, Object global) {
        if (obj instanceof PageStatistics) {
            // The base parse runs before json is checked. A null json still goes through it before
            // this method returns null.
            super.parse(obj, json, global);

            PageStatistics model = (PageStatistics) obj;
            Page page=null;
            if (global instanceof Page){
                page= (Page) global;
            }
            if (json != null) {
                model.from_category_id = json.optString("from_category_id");
                model.log = json.optString("log");
                model.block = json.optString("block");
                model.spid = json.optString("spid");
                model.mod = json.optString("mod");
                model.rpage = json.optString("rpage");
                model.rcstp = json.optString("rcstp");
                model.purl = json.optString("purl");
                // These use a null fallback, so an absent key gives null instead of the "" that
                // the other optString calls produce. s_docids below works the same way.
                model.ad_str = json.optString("ad_str", null);
                model.tunetype = json.optString("tunetype", null);
                model.from_rpage = json.optString("from_rpage");
                model.from_block = json.optString("from_block");
                model.from_rseat = json.optString("from_rseat");

                if (json.has("rpage_dict")) {
                    JSONObject rpage_dict_json = json.optJSONObject("rpage_dict");

                    // An existing dict is reused. One is created whenever the key exists, even if
                    // its value is not an object; half and full are then left unset.
                    if (model.rpage_dict == null) {
                        model.rpage_dict = new PageStatistics.RpageDict();
                    }

                    if (rpage_dict_json != null) {
                        model.rpage_dict.half = rpage_dict_json.optString("half");
                        model.rpage_dict.full = rpage_dict_json.optString("full");
                    }
                }


                // The copy happens only when global is a Page. It must come after the model fields
                // are read, so the page gets the values just parsed.
                if (page!=null){
                    page.block=model.block;
                    page.spid=model.spid;
                    page.from_category_id=model.from_category_id;
                }

                model.s_docids = json.optString("s_docids", null);
                return model;
            }
        }

        return null;
    }

    @Override
    public PageStatistics newInstance() {
        return new PageStatistics();
    }
}
