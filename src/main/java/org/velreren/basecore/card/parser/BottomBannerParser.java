/*
 * Fills a card's bottom banner from JSON: an effective flag and an item list parsed by the
 * holder's BParser. It returns null when the object is not a CardBottomBanner or the JSON is null.
 */
package org.velreren.basecore.card.parser;

import org.json.JSONObject;
import org.velreren.basecore.card.model.Card;
import org.velreren.basecore.card.model.CardBottomBanner;

public class BottomBannerParser extends JsonParser {
    public BottomBannerParser(ParserHolder parserHolder) {
        super(parserHolder);
    }

    @Override
    public CardBottomBanner parse(Object obj, JSONObject jsonObj, Object holder) {
        if (obj instanceof CardBottomBanner) {
            CardBottomBanner result = (CardBottomBanner) obj;
            Card card = null;
            if (holder instanceof Card) {
                card = (Card) holder;
                result.card = card;
            }
            if (jsonObj != null) {
                // Only the value 1 counts as effective. A missing key reads as 0 and gives false.
                result.effective = jsonObj.optInt("effective") == 1;
                result.card = card;
                // Without "item_list", or without a BParser, item_list keeps its existing value.
                if (jsonObj.has("item_list")) {
                    if (mParserHolder != null && mParserHolder.getBParser() != null) {
                        result.item_list = mParserHolder.getBParser()
                                .parse(jsonObj.optJSONArray("item_list"), card);
                    }
                }
                return result;
            }
        }
        return null;
    }

    @Override
    public CardBottomBanner newInstance() {
        return new CardBottomBanner();
    }
}
