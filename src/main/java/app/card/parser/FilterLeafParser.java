/*
 * Builds a tree of FilterLeaf nodes from nested JSON. Each leaf copies its id, name, colors and
 * flags, then parses its own "items" array recursively through this same parser, passing itself as
 * the model. A child therefore gets the leaf as its parent and inherits the parent's card. A
 * top-level leaf, whose model is not a FilterLeaf, gets neither a parent nor a card here, so only
 * a card already set on a parent flows down.
 */
package app.card.parser;

import org.json.JSONObject;
import org.velreren.basecore.card.model.unit.FilterLeaf;

/**
 * Parser for {@link org.velreren.basecore.card.model.unit.FilterLeaf}
 * reading the keys below:
 * <pre>
 *      {
 *           "leafId": "...",
 *           "leafName": "...",
 *           "leafGroup": "...",
 *           "isDefault": 0,
 *           "bg_color": "...",
 *           "font_color": "...",
 *           "selected_color": "...",
 *           "items": [...],
 *           "defaultSelected": "...",
 *           "hideThumbnail": "..."
 *      }
 * </pre>
 */

public class FilterLeafParser<T extends FilterLeaf> extends BaseParser<T>{

    public FilterLeafParser(ParserHolder holder) {
        super(holder);
    }

    @Override
    public T newInstance() {
        return (T) new FilterLeaf();
    }

    @Override
    public T fillFrom(T target, JSONObject json, Object model) {
        if (target instanceof FilterLeaf) {
            FilterLeaf leaf = (FilterLeaf) target;
            if (model instanceof FilterLeaf) {
                leaf.parent = (FilterLeaf) model;
                leaf.card = leaf.parent.card;
            }
            if (json == null) return null;
            leaf.id = json.optString("leafId");
            leaf.name = json.optString("leafName");
            leaf.leafGroup = json.optString("leafGroup");
            leaf.isDefault = json.optInt("isDefault");
            leaf.bg_color = json.optString("bg_color");
            leaf.font_color = json.optString("font_color");
            leaf.selected_color = json.optString("selected_color");
            if (json.has("items")) {
                // The raw List cast bridges the generic List<T> from parseList to the type of the
                // items field; an empty items array gives null from parseList, so items becomes
                // null.
                leaf.items = (java.util.List) parseList(json.optJSONArray("items"), leaf);
            }
            leaf.defaultSelected = json.optString("defaultSelected");
            leaf.hideThumbnail = json.optString("hideThumbnail");
            return (T) leaf;
        }
        return null;
    }

}
