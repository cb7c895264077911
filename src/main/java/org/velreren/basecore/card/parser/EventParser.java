package org.velreren.basecore.card.parser;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;
import org.velreren.basecore.card.model.unit.EVENT;

/**
 * Parses a click or extra event: its text, type, icon and order, what it opens ("data") and its
 * statistics.
 */
public class EventParser extends JsonParser<EVENT> {

    public EventParser(ParserHolder parserHolder) {
        super(parserHolder);
    }

    @Override
    public EVENT parse(EVENT object, JSONObject jsonObject, Object parent) {
        if (object == null || jsonObject == null) {
            return null;
        }
        if (jsonObject.has("txt")) object.txt = jsonObject.optString("txt");
        if (jsonObject.has("type")) object.type = jsonObject.optInt("type");
        if (jsonObject.has("icon")) object.icon = jsonObject.optString("icon");
        if (jsonObject.has("show_order")) object.show_order = jsonObject.optString("show_order");
        if (mParserHolder != null) {
            JSONObject data = jsonObject.optJSONObject("data");
            if (data != null) {
                EventDataParser dataParser = mParserHolder.getEventDataParser();
                object.data = dataParser.parse(dataParser.newInstance(), data, object);
            }
            JSONObject statistics = jsonObject.optJSONObject("statistics");
            if (statistics != null) {
                EventStatisticsParser statisticsParser = mParserHolder.getEventStatisticsParser();
                object.eventStatistics = statisticsParser.parse(statisticsParser.newInstance(), statistics, object);
            }
        }
        return object;
    }

    /**
     * Parses every event of the "extra_events" object, keyed by its name (for example "button").
     * Returns null for a null object.
     */
    public HashMap<String, EVENT> parseExtraEvent(JSONObject jsonObject, Object parent) {
        if (jsonObject == null) {
            return null;
        }
        HashMap<String, EVENT> events = new HashMap<>();
        Iterator<String> keys = jsonObject.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            JSONObject eventObject = jsonObject.optJSONObject(key);
            if (eventObject == null) {
                continue;
            }
            EVENT event = parse(newInstance(), eventObject, parent);
            if (event != null) {
                events.put(key, event);
            }
        }
        return events;
    }

    @Override
    public EVENT newInstance() {
        return new EVENT();
    }
}
