/*
 * Fills a Sort entity with its number, text and selected colour, and links it to the enclosing
 * Card when one is given. Nested "statistics" is handed to the holder's event statistics parser.
 */
package app.card.parser;

import org.json.JSONObject;
import org.velreren.basecore.card.model.Card;
import org.velreren.basecore.card.model.item.Sort;
import org.velreren.basecore.card.model.statistics.EventStatistics;

public class SortParser extends BaseParser {
    public SortParser(ParserHolder factory) {
        super(factory);
    }

    @Override
    public Sort newInstance() {
        return new Sort();
    }

    @Override
    public Sort fillFrom(Object block_entity, JSONObject jsonObject, Object blockmodel) {
        if (block_entity instanceof Sort) {
            Sort entity = (Sort) block_entity;
            // The card link is set before the JSON null check, so even a call that returns null
            // has already attached the card to the entity.
            if(blockmodel instanceof Card) {
                entity.card = (Card) blockmodel;
            }
            if (jsonObject == null) {
                return null;
            }
            entity.sortNum = jsonObject.optInt("sortNum");

            entity.sortText = jsonObject.optString("sortText");

            entity.selected_color = jsonObject.optString("selected_color");

            if(jsonObject.has("statistics")){
                if(factory != null && factory.getEventStatisticsParser() != null){
                    EventStatistics statistics = factory.getEventStatisticsParser().newInstance();
                    // The statistics parser receives null as its former entity rather than this
                    // call's block model.
                    entity.statistics = factory.getEventStatisticsParser().fillFrom(statistics,jsonObject.optJSONObject("statistics"),null);
                }
            }
            return entity;
        }
        return null;
    }
}
