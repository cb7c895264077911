package org.velreren.basecore.card.parser;

import org.json.JSONObject;
import org.velreren.basecore.card.model.statistics.EventStatistics;

/**
 * Parses the "statistics" object of an event or item: the pingback fields sent when it is clicked.
 * Only the keys present are set.
 */
public class EventStatisticsParser extends JsonParser<EventStatistics> {

    public EventStatisticsParser(ParserHolder parserHolder) {
        super(parserHolder);
    }

    @Override
    public EventStatistics parse(EventStatistics object, JSONObject statistics, Object parent) {
        if (object == null || statistics == null) {
            return null;
        }
        if (statistics.has("tcid")) object.tcid = statistics.optString("tcid");
        if (statistics.has("taid")) object.taid = statistics.optString("taid");
        if (statistics.has("rtype")) object.rtype = statistics.optString("rtype");
        if (statistics.has("rclicktp")) object.rclicktp = statistics.optString("rclicktp");
        if (statistics.has("m_type")) object.m_type = statistics.optString("m_type");
        if (statistics.has("is_vip")) object.is_vip = statistics.optString("is_vip");
        if (statistics.has("docId")) object.docId = statistics.optString("docId");
        if (statistics.has("theme_id")) object.theme_id = statistics.optString("theme_id");
        if (statistics.has("t_type")) object.t_type = statistics.optString("t_type");
        if (statistics.has("siteId")) object.siteId = statistics.optString("siteId");
        if (statistics.has("channelId")) object.channelId = statistics.optString("channelId");
        if (statistics.has("fc")) object.fc = statistics.optString("fc");
        if (statistics.has("fv")) object.fv = statistics.optString("fv");
        if (statistics.has("log")) object.log = statistics.optString("log");
        return object;
    }

    @Override
    public EventStatistics newInstance() {
        return new EventStatistics();
    }
}
