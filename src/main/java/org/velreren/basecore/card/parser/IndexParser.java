package org.velreren.basecore.card.parser;

import java.util.List;

import org.json.JSONObject;
import org.velreren.basecore.card.model.block.Block;
import org.velreren.basecore.card.model.block.Index;

/**
 * Parses a card's index ("common" or "float"): its block size, current block, whether more blocks
 * follow, and the blocks themselves.
 */
public class IndexParser extends JsonParser<Index> {

    public IndexParser(ParserHolder parserHolder) {
        super(parserHolder);
    }

    @Override
    @SuppressWarnings("unchecked")
    public Index parse(Index object, JSONObject jsonObject, Object parent) {
        if (object == null || jsonObject == null) {
            return null;
        }
        if (jsonObject.has("block_size")) object.block_size = jsonObject.optInt("block_size");
        if (jsonObject.has("block_now")) object.block_now = jsonObject.optString("block_now");
        if (jsonObject.has("has_more")) object.has_more = jsonObject.optBoolean("has_more");
        if (jsonObject.has("blocks") && mParserHolder != null) {
            // The blocks' items link back to the card the index belongs to.
            object.blocks = (List<Block>) mParserHolder.getBlockParser()
                    .parse(jsonObject.optJSONArray("blocks"), parent);
        }
        return object;
    }

    @Override
    public Index newInstance() {
        return new Index();
    }
}
