/*
 * Fills a Sort model from JSON. It links the Sort to its Card when the parent is one, copies the
 * sort number, text and selected colour, and hands any "statistics" object to the holder's
 * EventStatisticsParser.
 */
package org.velreren.basecore.card.parser;

import org.json.JSONObject;
import org.velreren.basecore.card.model.Card;
import org.velreren.basecore.card.model.item.Sort;
import org.velreren.basecore.card.model.statistics.EventStatistics;

public class SortParser extends JsonParser<Sort> {

    public SortParser(ParserHolder parserHolder) {
        super(parserHolder);
    }

    public Sort parse(Sort object, JSONObject jsonObject, Object parent) {
        // Returns null when object is null or jsonObject is null; with a null jsonObject the card
        // link has still been set on the object.
        if (object instanceof Sort) {
            if (parent instanceof Card) {
                object.card = (Card) parent;
            }
            if (jsonObject != null) {
                // optInt and optString return 0 and an empty string for missing keys, so these
                // three fields are overwritten on every call.
                object.sortNum = jsonObject.optInt("sortNum");
                object.sortText = jsonObject.optString("sortText");
                object.selected_color = jsonObject.optString("selected_color");
                if (jsonObject.has("statistics") && null != mParserHolder && null != mParserHolder.getEventStatisticsParser()) {
                    EventStatistics statistics = mParserHolder.getEventStatisticsParser().newInstance();
                    // Statistics here get a null parent, whereas UserParser passes the card.
                    statistics = mParserHolder.getEventStatisticsParser().parse(statistics, jsonObject.optJSONObject("statistics"), null);
                    object.statistics = statistics;
                }
                return object;
            }
        }
        return null;

    }

    @Override
    public Sort newInstance() {
        return new Sort();
    }

}
