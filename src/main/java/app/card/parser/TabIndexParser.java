/*
 * Fills a TabIndex with its tab count and current tab, and links it to the enclosing Card. The
 * "tabs" array is parsed into a list through the holder's banner parser.
 */
package app.card.parser;

import org.json.JSONObject;
import org.velreren.basecore.card.model.Card;
import org.velreren.basecore.card.model.block.TabIndex;

public class TabIndexParser<T extends TabIndex> extends BaseParser {
    public TabIndexParser(ParserHolder factory) {
        super(factory);
    }

    @Override
    public TabIndex newInstance() {
        return new TabIndex();
    }

    @Override
    public TabIndex fillFrom(Object block_entity, JSONObject jsonObject, Object blockmodel) {
        if (block_entity instanceof TabIndex) {
            TabIndex entity = (TabIndex) block_entity;

            // Both counts default to 0 when their keys are absent.
            entity.tab_size = jsonObject.optInt("tab_size");
            entity.current_tab = jsonObject.optInt("current_tab");

            if(blockmodel instanceof Card){
                entity.card = (Card) blockmodel;
            }

            if (jsonObject.has("tabs") ) {
                if (factory != null && factory.getBannerParser() != null) {
                    // blockmodel is forwarded so the list parser receives the same card context as
                    // this call.
                    entity.tabs = factory.getBannerParser().parseList(
                            jsonObject.optJSONArray("tabs"), blockmodel);
                }
            }

            return entity;
        }
        return null;
    }
}
