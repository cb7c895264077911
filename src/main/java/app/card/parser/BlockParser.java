package app.card.parser;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.velreren.basecore.card.model.Card;

import app.card.block.BlockInfo;

/**
 * block数据解析类
 */
public class BlockParser extends BaseParser<BlockInfo> {

    public BlockParser(ParserHolder factory) {
        super(factory);
    }

    @Override
    public BlockInfo newInstance() {
        return new BlockInfo();
    }

    @Override
    public BlockInfo fillFrom(Object block, JSONObject o, Object card) {
        // Returns null when block is not a BlockInfo. The card link is set before the null check
        // on o, so a null JSON object still leaves the block attached to its card.
        if (!(block instanceof BlockInfo)) {
            return null;
        }

        Card _cardModle = null;
        BlockInfo blockModle = (BlockInfo) block;
        if (card instanceof Card) {
            _cardModle = (Card) card;
            ((BlockInfo) block).card = _cardModle;
        }
        if (null == o) {
            return null;
        }
        ((BlockInfo) block).block = o.optString("block");

        if (o.has("ids")) {
            JSONArray array = o.optJSONArray("ids");
            if (array != null && array.length() > 0) {
                int size = array.length();
                List<String> ids = new ArrayList<String>();
                for (int i = 0; i < size; i++) {

                    // optString yields an empty string for missing entries, and those are dropped.
                    // ids keeps its old value when the array is absent or empty.
                    String id = array.optString(i);
                    if (!TextUtils.isEmpty(id)) {
                        ids.add(id);
                    }

                }
                blockModle.ids = ids;
            }
        }

        if (o.has("itemList") && factory != null && factory.getItemParser() != null) {
            // Items are parsed against the card rather than the block, so each item links back to
            // the owning Card.
            blockModle.itemList = factory.getItemParser().parseList(o.optJSONArray("itemList"), _cardModle);
        }
        blockModle.blockShowType = o.optString("block_show_type");
        blockModle.blockPtype = o.optString("block_ptype");
        return blockModle;
    }
}
