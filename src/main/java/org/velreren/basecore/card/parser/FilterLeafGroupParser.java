package org.velreren.basecore.card.parser;

import org.json.JSONObject;
import org.velreren.basecore.card.model.Card;
import org.velreren.basecore.card.model.item.FilterLeafGroup;

/**
 * Parses a filter group of a filter card: its sub id and name (also its id and name as a leaf),
 * its leaves and its statistics.
 */
public class FilterLeafGroupParser extends JsonParser<FilterLeafGroup> {

    public FilterLeafGroupParser(ParserHolder parserHolder) {
        super(parserHolder);
    }

    @Override
    public FilterLeafGroup parse(FilterLeafGroup group, JSONObject item, Object parent) {
        if (group == null || item == null) {
            return null;
        }
        if (parent instanceof Card) {
            group.card = (Card) parent;
        }
        if (item.has("subId")) {
            group.subId = item.optString("subId");
            group.id = group.subId;
        }
        if (item.has("subName")) {
            group.subName = item.optString("subName");
            group.name = group.subName;
        }
        if (mParserHolder != null) {
            if (item.has("items")) {
                group.items = mParserHolder.getFilerLeafParser().parseChildren(item.optJSONArray("items"), group);
            }
            group.statistics = mParserHolder.parseItemStatistics(item, parent);
        }
        return group;
    }

    @Override
    public FilterLeafGroup newInstance() {
        return new FilterLeafGroup();
    }
}
