/*
 * Turns one block JSON object into a Block: the block is first linked to its parent card, then its
 * name, id list, item list and display type fields are copied over. The item list goes to the item
 * parser from the shared ParserHolder, which receives the same card so the parsed items link back
 * to it.
 */
package app.card.parser;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.velreren.basecore.card.model.Card;

import org.velreren.basecore.card.model.block.Block;

/**
 * block数据解析类
 */
public class BlockParser extends BaseParser<Block> {

    public BlockParser(ParserHolder factory) {
        super(factory);
    }

    @Override
    public Block newInstance() {
        return new Block();
    }

    @Override
    public Block fillFrom(Block block, JSONObject o, Object card) {
        // Returns null when block is not a Block. The card link is set before the null check
        // on o, so a null JSON object still leaves the block attached to its card.
        if (!(block instanceof Block)) {
            return null;
        }

        Card _cardModle = null;
        Block blockModle = block;
        if (card instanceof Card) {
            _cardModle = (Card) card;
            block.card = _cardModle;
        }
        if (null == o) {
            return null;
        }
        block.block = o.optString("block");

        if (o.has("ids")) {
            JSONArray array = o.optJSONArray("ids");
            // ids is assigned only for a non-empty array, so a missing, empty or non-array value
            // leaves any earlier list in place; empty entries are skipped, e.g. ["a", "", "b"]
            // yields [a, b].
            if (array != null && array.length() > 0) {
                int size = array.length();
                List<String> ids = new ArrayList<String>();
                for (int i = 0; i < size; i++) {

                    String id = array.optString(i);
                    if (!TextUtils.isEmpty(id)) {
                        ids.add(id);
                    }

                }
                blockModle.ids = ids;
            }
        }

        // The item parser receives _cardModle, which stays null when the parent object was not a
        // Card.
        if (o.has("itemList") && factory != null && factory.getItemParser() != null) {
            blockModle.itemList = factory.getItemParser().parseList(o.optJSONArray("itemList"), _cardModle);
        }
        blockModle.showType = o.optString("block_show_type");
        blockModle.pType = o.optString("block_ptype");
        return blockModle;
    }
}
