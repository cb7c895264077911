/*
 * Fills a TabItem from JSON with its two type codes, its owning Card and an optional click event,
 * which is parsed through the holder's event helper.
 */
package org.velreren.basecore.card.parser;

import org.json.JSONObject;
import org.velreren.basecore.card.model.Card;
import org.velreren.basecore.card.model.item.TabItem;
import org.velreren.basecore.card.model.unit.EVENT;

public class TabItemParser<T extends TabItem> extends JsonParser<T> {

    public TabItemParser(ParserHolder parserHolder) {
        super(parserHolder);
    }

    public T parse(T object, JSONObject jsonObject, Object parent)
    {
        // Requires a non-null jsonObject, which ParserHolder.parseTabItem ensures; ctype and stype
        // fall back to 0 when missing.
        if (object instanceof TabItem) {
            ((TabItem) object).ctype = jsonObject.optInt("ctype");
            ((TabItem) object).stype = jsonObject.optInt("stype");

            if (parent instanceof Card) {
                ((TabItem) object).card = (Card) parent;
            }

            // The event's parent is the TabItem itself, not the card. ParserHolder.parseEvent
            // returns null when click_event is not a JSON object.
            if (jsonObject.has("click_event") && null != mParserHolder) {
                EVENT event = mParserHolder.parseEvent(jsonObject.optJSONObject("click_event"), object);
                ((TabItem) object).click_event = event;
            }

            return object;
        }

        return null;
    }

    @Override
    public T newInstance() {
        return (T) new TabItem();
    }
}
