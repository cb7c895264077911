/*
 * Base class for parsers of statistics models. It provides parseBaseStatistics, which fills the
 * fields that every BaseStatistics shares; subclasses such as PageStatisticsParser call it before
 * adding their own fields. It returns the same object, or null when the object is not a
 * BaseStatistics or the JSON is null.
 */
package app.card.parser;

import org.json.JSONObject;
import org.velreren.basecard.v3.data.statistics.BaseStatistics;

public abstract class BaseStatisticsParser<T extends BaseStatistics> extends BaseParser {

    public BaseStatisticsParser(ParserHolder factory) {
        super(factory);
    }

    public BaseStatistics parseBaseStatistics(Object object, JSONObject jSONObject, Object extra) {
        if (object instanceof BaseStatistics) {
            BaseStatistics statistics = (BaseStatistics) object;
            if (jSONObject != null) {
                // log and from_category_id default to an empty string when absent.
                statistics.log = jSONObject.optString("log");
                statistics.from_category_id = jSONObject.optString("from_category_id");
                // The fields from here on use the (key, null) form, so they stay null rather than
                // empty when the key is missing, and callers can tell an absent key from an empty
                // one.
                statistics.pb_str = jSONObject.optString("pb_str", null);
                statistics.pingback_interval = jSONObject.optString("pingback_interval", null);
                statistics.merge_send = jSONObject.optString("merge_send", null);
                statistics.bstp = jSONObject.optString("bstp", null);
                statistics.s_itype = jSONObject.optString("s_itype", null);
                statistics.r_ttype = jSONObject.optString("r_ttype", null);
                statistics.r_themeid = jSONObject.optString("r_themeid", null);
                return statistics;
            }
        }
        return null;
    }
}
