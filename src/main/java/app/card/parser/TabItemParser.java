/*
 * Fills a TabItem with its ctype and stype, links it to the enclosing Card, and parses its click
 * event through the parser holder.
 */
package app.card.parser;

import org.json.JSONObject;
import org.velreren.basecore.card.model.Card;
import org.velreren.basecore.card.model.item.TabItem;

public class TabItemParser<T extends TabItem> extends BaseParser {
    public TabItemParser(ParserHolder factory) {
        super(factory);
    }

    @Override
    public TabItem newInstance() {
        return new TabItem();
    }

    @Override
    public TabItem fillFrom(Object block_entity, JSONObject jsonObject, Object blockmodel) {
        if (block_entity instanceof TabItem) {
            TabItem entity = (TabItem) block_entity;

            entity.ctype = jsonObject.optInt("ctype");
            entity.stype = jsonObject.optInt("stype");

            if(blockmodel instanceof Card) {
                entity.card = (Card) blockmodel;
            }

            if(jsonObject.has("click_event")){
                if(factory != null) {
                    // The item itself, not the block model, is passed as the former entity of the
                    // event parse. The event is set only when the holder exists.
                    entity.click_event = factory.parseEvent(jsonObject.optJSONObject("click_event"),entity);
                }
            }
            return entity;
        }
        return null;
    }
}
