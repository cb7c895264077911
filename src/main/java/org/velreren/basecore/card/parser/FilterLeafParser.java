package org.velreren.basecore.card.parser;

import org.json.JSONArray;
import org.json.JSONObject;
import org.velreren.basecore.card.model.unit.FilterLeaf;

import java.util.ArrayList;
import java.util.List;

/**
 * Parses a filter leaf and, recursively, the leaves under it; each leaf points back to the leaf it
 * belongs to.
 */
public class FilterLeafParser extends JsonParser<FilterLeaf> {

    public FilterLeafParser(ParserHolder parserHolder) {
        super(parserHolder);
    }

    @Override
    public FilterLeaf parse(FilterLeaf leaf, JSONObject item, Object parent) {
        if (leaf == null || item == null) {
            return null;
        }
        if (parent instanceof FilterLeaf) {
            leaf.parent = (FilterLeaf) parent;
        }
        if (item.has("leafId")) leaf.id = item.optString("leafId");
        if (item.has("leafName")) leaf.name = item.optString("leafName");
        if (item.has("leafGroup")) leaf.leafGroup = item.optString("leafGroup");
        if (item.has("isDefault")) leaf.isDefault = item.optInt("isDefault");
        if (item.has("items")) leaf.items = parseChildren(item.optJSONArray("items"), leaf);
        return leaf;
    }

    /**
     * The leaves of the array with the given leaf as their parent; null when there are none.
     */
    public List<FilterLeaf> parseChildren(JSONArray array, FilterLeaf parent) {
        if (array == null || array.length() == 0) {
            return null;
        }
        List<FilterLeaf> leaves = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            FilterLeaf leaf = parse(newInstance(), array.optJSONObject(i), parent);
            if (leaf != null) {
                leaves.add(leaf);
            }
        }
        return leaves;
    }

    @Override
    public FilterLeaf newInstance() {
        return new FilterLeaf();
    }
}
