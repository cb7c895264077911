/*
 * Fills CardStatistics from a statistics JSON object after the base statistics parser has handled
 * the shared fields. Callers get an instance from newInstance and pass it to fillFrom with the
 * JSON node and a parent object. Most fields are copied as strings or ints, with a few kept null
 * when absent.
 */
package app.card.parser;

import org.json.JSONObject;
import org.velreren.basecore.card.model.statistics.CardStatistics;

import app.util6.TextHelper;

/**
 * 解析统计信息
 *
 */
public class StatisticsParser extends BaseStatisticsParser<CardStatistics> {

    public StatisticsParser(ParserHolder factory) {
        super(factory);
    }

    @Override
    public CardStatistics newInstance() {
        return new CardStatistics();
    }

    @Override
    public CardStatistics fillFrom(Object value, JSONObject o, Object object) {

        // The superclass step runs before the type and null checks, so it is invoked even when the
        // result ends up null.
        super.parseBaseStatistics(value, o, object);

        if (!(value instanceof CardStatistics)) {
            return null;
        }

        CardStatistics statisticsModle = (CardStatistics) value;
        if (null == o) {
            return null;
        }
        // from_type and from_subtype are read as ints and stored as their decimal text, so a
        // missing key becomes "0".
        statisticsModle.from_type = TextHelper.nullToEmpty(String.valueOf(o.optInt("from_type")));
        statisticsModle.from_subtype = TextHelper.nullToEmpty(String.valueOf(o.optInt("from_subtype")));
        statisticsModle.event = TextHelper.nullToEmpty(o.optString("event"));
        statisticsModle.cardrctp = o.optInt("cardrctp");
        statisticsModle.card_block = o.optString("card_block");
        statisticsModle.source = o.optString("source");
        statisticsModle.area = o.optString("area");
        statisticsModle.bucket = o.optString("bucket");
        statisticsModle.eventId = o.optString("event_id");
        statisticsModle.docs = o.optInt("docs");
        statisticsModle.search_time = o.optInt("search_time");
        statisticsModle.slot_id = o.optString("slot_id");

        statisticsModle.pingback_type = o.optString("pingback_type");
        statisticsModle.click_type = o.optString("click_type");
        statisticsModle.show_type = o.optString("show_type");
        statisticsModle.click_usract = o.optString("click_usract");
        statisticsModle.show_usract = o.optString("show_usract");

        statisticsModle.cardposlist = o.optString("cardposlist");
        statisticsModle.itemlist = o.optString("itemlist");
        statisticsModle.cardlist = o.optString("cardlist");
        statisticsModle.itemposlist = o.optString("itemposlist");
        statisticsModle.itemsourcelist = o.optString("itemsourcelist");
        // These fields use a null fallback, so an absent key leaves null instead of the empty
        // string that the plain optString calls give.
        statisticsModle.ptid = o.optString("ptid", null);
        statisticsModle.block = o.optString("block", null);
        statisticsModle.r_click_type = o.optString("r_click_type", null);
        statisticsModle.r_click_usract = o.optString("r_click_usract", null);
        statisticsModle.r_show_type = o.optString("r_show_type", null);
        statisticsModle.r_show_usract = o.optString("r_show_usract", null);
        statisticsModle.ptype = o.optString("ptype", null);

        statisticsModle.s_docids = o.optString("s_docids", null);
        statisticsModle.time_slice = o.optString("time_slice");
        statisticsModle.ad_zone_id = o.optString("ad_zone_id");
        statisticsModle.s_page = o.optInt("s_page");

        // c_rclktp is written only when the key exists, so an absent key keeps whatever value the
        // object already held.
        if (o.has("c_rclktp")) {
            statisticsModle.c_rclktp = o.optString("c_rclktp");
        }

        return statisticsModle;
    }
}
