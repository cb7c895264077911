/*
 * Fills a block Index with paging data (block size, current block and has_more). It parses the
 * "blocks" array through the holder's action parser, passing the enclosing Card as model when one
 * was given.
 */
package app.card.parser;

import org.json.JSONObject;
import org.velreren.basecore.card.model.Card;
import org.velreren.basecore.card.model.block.Index;

/**
 * Parser for {@link Index}, found under "index" / "common":
 * <pre>
 *      "index": {
 *          "common":{
 *          "blocks": [
 *
 *           ]
 *          }
 *      }
 * </pre>
 */

public class IndexParser extends BaseParser<Index> {

    public IndexParser(ParserHolder holder) {
        super(holder);
    }

    @Override
    public Index newInstance() {
        return new Index();
    }

    @Override
    public Index fillFrom(Index target, JSONObject json, Object model) {
        if (target instanceof Index) {
            Index index = target;
            // A model that is not a Card becomes null, so the blocks are then parsed with no card.
            Card card = (model instanceof Card) ? (Card) model : null;
            if (json == null) return null;
            index.block_size=json.optInt("block_size");
            index.block_now=json.optString("block_now");
            // optBoolean accepts a boolean true or the string "true"; a missing key gives false.
            index.has_more=json.optBoolean("has_more");
            if (json.has("blocks")) {
                if (factory != null && factory.getActionParser() != null) {
                    index.blocks=factory.getActionParser().parseList(json.optJSONArray("blocks"),card);
                }
            }
            return index;
        }
        return null;
    }
}
