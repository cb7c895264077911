/*
 * Fills a FilterLeafGroup from JSON and mirrors subId and subName into the generic id and name
 * fields. The "items" array is parsed with the holder's shelf parser, and statistics are attached
 * whenever the holder supplies an event-statistics parser. Nested shelves receive the group itself
 * as their model, while statistics receive the model this call was given.
 */
package app.card.parser;

import org.json.JSONObject;
import org.velreren.basecore.card.model.Card;
import org.velreren.basecore.card.model.item.FilterLeafGroup;
import org.velreren.basecore.card.model.statistics.EventStatistics;

/**
 * Parser for {@link org.velreren.basecore.card.model.item.FilterLeafGroup}
 * reading the keys below:
 * <pre>
 *     {
 *          "subId": "...",
 *          "subName": "...",
 *          "items": [...],
 *          "statistics": {...}
 *     }
 * </pre>
 */

public class FilterLeafGroupParser<T extends FilterLeafGroup> extends BaseParser<T>{

    public FilterLeafGroupParser(ParserHolder holder) { super(holder);}
    @Override
    public T newInstance() {
        return (T) new FilterLeafGroup();
    }

    @Override
    public T fillFrom(T target, JSONObject json, Object model) {
        if (target instanceof FilterLeafGroup) {
            FilterLeafGroup leafGroup = (FilterLeafGroup) target;
            if (model instanceof Card) {
                leafGroup.card = (Card) model;
            }
            if (json == null) return null;
            // id and name are overwritten only when these keys exist, so a group without them
            // keeps whatever values the instance already held.
            if (json.has("subId")) {
                leafGroup.subId = json.optString("subId");
                leafGroup.id = leafGroup.subId;
            }
            if (json.has("subName")) {
                leafGroup.subName = json.optString("subName");
                leafGroup.name = leafGroup.subName;
            }
            if (json.has("items")) {
                if(factory != null && factory.getShelfParser() != null){
                    leafGroup.items = factory.getShelfParser().parseList(json.optJSONArray("items"), leafGroup);
                }
            }
            // Runs even when "statistics" is absent; optJSONObject then yields null, and the field
            // holds whatever that parser returns for a null object.
            if(factory!=null&&factory.getEventStatisticsParser()!=null){
                EventStatistics eventStatistics=factory.getEventStatisticsParser().newInstance();
                leafGroup.statistics=factory.getEventStatisticsParser().fillFrom(eventStatistics,json.optJSONObject("statistics"),model);
            }
            return (T) leafGroup;
        }
        return null;
    }
}
