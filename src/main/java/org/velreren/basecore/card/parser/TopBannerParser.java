/*
 * Fills a CardTopBanner from JSON: the card link from the parent, the name, subname and icon
 * strings, a title style and an effective flag. An optional item list is parsed by the holder's
 * BParser.
 */
package org.velreren.basecore.card.parser;

import org.json.JSONObject;
import org.velreren.basecore.card.model.Card;
import org.velreren.basecore.card.model.CardTopBanner;

public class TopBannerParser extends JsonParser<CardTopBanner> {
    public TopBannerParser(ParserHolder parserHolder) {
        super(parserHolder);
    }

    public CardTopBanner parse(CardTopBanner object, JSONObject jsonObject, Object parent) {
        if (object instanceof CardTopBanner) {
            Card card = null;
            // The card is kept in a local variable so that item_list can be parented to it; when
            // the parent is not a Card, it stays null.
            if (parent instanceof Card) {
                card = (Card) parent;
                object.card = card;
            }
            if (jsonObject != null) {
                // effective is true only for the exact value 1. A missing key gives 0, and values
                // such as 2 or -1 also give false.
                object.effective = jsonObject.optInt("effective") == 1;
                object.card_name = jsonObject.optString("card_name");
                object.subname = jsonObject.optString("subname");
                object.icon = jsonObject.optString("icon");
                object.icon_type = jsonObject.optString("icon_type");
                object.icon_size = jsonObject.optString("icon_size");
                object.icon_bigger = jsonObject.optString("icon_bigger");
                // item_list is left untouched when the key is absent; a value that is not an array
                // reaches BParser as null.
                if(jsonObject.has("item_list") && null != mParserHolder && null != mParserHolder.getBParser()) {
                    object.item_list = mParserHolder.getBParser().parse(jsonObject.optJSONArray("item_list"), card);
                }
                object.title_style = jsonObject.optString("title_style");

                return object;
            }
        }

        return null;
    }

    @Override
    public CardTopBanner newInstance() {
        return new CardTopBanner();
    }

}
