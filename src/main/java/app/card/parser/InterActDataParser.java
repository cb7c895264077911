/*
 * Fills an _AD.InterActData entity from JSON by copying twelve string keys, and returns null for a
 * wrong entity type or null JSON.
 */
package app.card.parser;

import org.json.JSONObject;
import org.velreren.basecore.card.model.item._AD;

public class InterActDataParser extends BaseParser {
    public InterActDataParser(ParserHolder factory) {
        super(factory);
    }

    @Override
    public _AD.InterActData newInstance() {
        return new _AD.InterActData();
    }

    /**
     * Missing keys become empty strings. There is no nested parsing, and neither blockmodel nor
     * the parser holder is used.
     */
    @Override
    public _AD.InterActData fillFrom(Object block_entity, JSONObject jsonObject, Object blockmodel) {
        if (block_entity instanceof _AD.InterActData) {
            if (jsonObject == null) {
                return null;
            }
            _AD.InterActData entity = (_AD.InterActData) block_entity;

            entity.inter_posi_code = jsonObject.optString("inter_posi_code");
            entity.cover_code = jsonObject.optString("cover_code");
            entity.strategy_code = jsonObject.optString("strategy_code");
            entity.imageUrl = jsonObject.optString("imageUrl");
            entity.imageUrlbt = jsonObject.optString("imageUrlbt");
            // imageUrlPop is fed from the key "imageUrlqp", so the JSON key and the field name
            // differ.
            entity.imageUrlPop = jsonObject.optString("imageUrlqp");
            entity.album_image = jsonObject.optString("album_image");
            entity.album_title = jsonObject.optString("album_title");

            entity.interact_block = jsonObject.optString("interact_block");
            entity.interact_rseat = jsonObject.optString("interact_rseat");
            entity.interactsource = jsonObject.optString("interactsource");
            entity.strategyType = jsonObject.optString("strategyType");
            return entity;
        }

        return null;
    }
}
