/*
 * Fills a Block from JSON: its name, a list of non-empty ids, its show and ptype strings, and its
 * item list, parsed through the holder's BParser with the owning card. It returns null when the
 * object is not a Block or the JSON is null.
 */
package org.velreren.basecore.card.parser;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.velreren.basecore.card.model.Card;
import org.velreren.basecore.card.model.block.Block;

/**
 * description : Block 解析
 */

public class BlockParser extends JsonParser {

    public BlockParser(ParserHolder parserHolder) {
        super(parserHolder);
    }


    @Override
    public Block parse(Object obj, JSONObject jsonObj, Object holder) {
        if (obj instanceof Block) {
            Block result = (Block) obj;
            Card card = null;
            if (holder instanceof Card) {
                card = (Card) holder;
                result.card = card;
            }
            if (jsonObj != null) {


                result.block = jsonObj.optString("block");
                if(jsonObj.has("ids")){
                    JSONArray idJsonArr = jsonObj.optJSONArray("ids");
                    // An absent or empty ids array leaves ids unchanged. Empty strings are
                    // skipped, so ["a","","b"] becomes [a, b].
                    if(idJsonArr != null && idJsonArr.length() > 0){
                        final int length = idJsonArr.length();
                        List<String> ids = new ArrayList<>();
                        String id = null;
                        for(int i = 0; i < length; i++){
                            id = idJsonArr.optString(i);
                            if(!TextUtils.isEmpty(id)){
                                ids.add(id);
                            }
                        }
                        result.ids = ids;
                    }

                }
                if(jsonObj.has("itemList") && mParserHolder != null && mParserHolder.getBParser() != null){
                    // The items are parsed with the card as holder, not the block.
                    result.itemList = mParserHolder.getBParser().parse(jsonObj.optJSONArray("itemList"),card);
                }
                // These two strings are always overwritten, "" when absent.
                result.showType = jsonObj.optString("block_show_type");
                result.pType = jsonObj.optString("block_ptype");

                return result;
            }
        }
        return null;
    }

    @Override
    public Block newInstance() {
        return new Block();
    }
}
