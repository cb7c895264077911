/*
 * Fills a TabIndex from JSON with its tab count and current tab position, a link back to the
 * owning Card, and the list of tabs, which is delegated to the holder's TabParser.
 */
package org.velreren.basecore.card.parser;

import java.util.List;

import org.json.JSONObject;
import org.velreren.basecore.card.model.Card;
import org.velreren.basecore.card.model.block.Tab;
import org.velreren.basecore.card.model.block.TabIndex;

public class TabIndexParser<T extends TabIndex> extends JsonParser<T> {

    public TabIndexParser(ParserHolder parserHolder) {
        super(parserHolder);
    }

    public T parse(T object, JSONObject jsonObject, Object parent)
    {
        // Requires a non-null jsonObject, which ParserHolder.parseTabIndex checks before calling.
        // tab_size and current_tab fall back to 0 when missing.
        if (object instanceof TabIndex) {
            ((TabIndex) object).tab_size = jsonObject.optInt("tab_size");
            ((TabIndex) object).current_tab = jsonObject.optInt("current_tab");

            if (parent instanceof Card) {
                ((TabIndex) object).card = (Card) parent;
            }

            // Tabs receive the same parent passed in here (normally the Card), not the TabIndex. A
            // "tabs" value that is not an array reaches TabParser as null.
            if (jsonObject.has("tabs") && null != mParserHolder && null != mParserHolder.getTabParser()) {
                List<Tab> tabList = mParserHolder.getTabParser().parse(jsonObject.optJSONArray("tabs"), parent);
                ((TabIndex) object).tabs = tabList;
            }

            return object;

        }
        return null;
    }

    @Override
    public T newInstance() {
        return (T) new TabIndex();
    }
}
