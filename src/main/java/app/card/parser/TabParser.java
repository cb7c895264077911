/*
 * Fills a Tab from three optional keys. "tab_item" goes through the holder's parseTabItem, while
 * "items" and "bottom_items" both go through the holder's item parser, the latter being stored in
 * bottomBanner. Each nested call receives the same model this parser was given.
 */
package app.card.parser;

import org.json.JSONObject;
import org.velreren.basecore.card.model.block.Tab;

/**
 * Parser for {@link org.velreren.basecore.card.model.block.Tab}
 * reading the keys below:
 * <pre>
 *     {
 *         "tab_item": {...},
 *         "items": [...],
 *         "bottom_items": [...]
 *     }
 * </pre>
 */
public class TabParser<T extends Tab> extends BaseParser<T>{
    public TabParser(ParserHolder holder) {
        super(holder);
    }

    @Override
    public T newInstance() {
        return (T) new Tab();
    }

    @Override
    public T fillFrom(T target, JSONObject json, Object model) {
        if (target instanceof Tab) {
            Tab tab = (Tab) target;
            // json must be non-null here, because json.has is called with no null check before it.
            if (json.has("tab_item")) {
                if (factory != null) {
                    tab.tabItem = factory.parseTabItem(json.optJSONObject("tab_item"), model);
                }
            }
            if (json.has("items")) {
                if (factory != null && factory.getItemParser() != null) {
                    tab.items = factory.getItemParser().parseList(json.optJSONArray("items"), model);
                }
            }
            if (json.has("bottom_items")) {
                if (factory != null && factory.getItemParser() != null) {
                    // The bottom_items list is stored in bottomBanner, a name that differs from
                    // the key.
                    tab.bottomBanner = factory.getItemParser().parseList(json.optJSONArray("bottom_items"), model);
                }
            }
            return (T) tab;
        }
        return null;
    }
}
