/*
 * Fills a Tab model by handing each part to other parsers from the holder: the tab header through
 * parseTabItem, and two item arrays through BParser.
 */
package org.velreren.basecore.card.parser;

import org.json.JSONObject;
import org.velreren.basecore.card.model.block.Tab;
import org.velreren.basecore.card.model.item.TabItem;

public class TabParser<T extends Tab> extends JsonParser<T> {
    public TabParser(ParserHolder parserHolder) {
        super(parserHolder);
    }

    @Override
    public T parse(T object, JSONObject jsonObject, Object parent)
    {
        // Requires a non-null jsonObject, which ParserHolder.parseTab checks before calling; any
        // key that is absent leaves its field untouched.
        if (object instanceof Tab) {
            // The tab item gets this Tab's own parent (normally the Card), so TabItemParser can
            // link the item to the card.
            if (jsonObject.has("tab_item") && null != mParserHolder) {
                TabItem tabItem = mParserHolder.parseTabItem(jsonObject.optJSONObject("tab_item"), parent);
                ((Tab) object).tabItem = tabItem;
            }

            if (jsonObject.has("items") && null != mParserHolder && null != mParserHolder.getBParser()) {
                ((Tab) object).items = mParserHolder.getBParser().parse(jsonObject.optJSONArray("items"), parent);
            }

            // The bottom_items array is parsed the same way as items but stored in the
            // bottomBanner field.
            if (jsonObject.has("bottom_items") && null != mParserHolder && null != mParserHolder.getBParser()) {
                ((Tab) object).bottomBanner = mParserHolder.getBParser().parse(jsonObject.optJSONArray("bottom_items"), parent);
            }

            return object;
        }

        return null;
    }

    @Override
    public T newInstance() {
        return (T)new Tab();
    }
}
