package org.velreren.basecore.card.parser;

import org.json.JSONObject;
import org.velreren.basecore.card.model.Card;
import org.velreren.basecore.card.model.CardTopBanner;

public class TopBannerParser extends JsonParser<CardTopBanner> {
    public TopBannerParser(ParserHolder parserHolder) {
        super(parserHolder);
    }

    /**
     * The card link is set even when jsonObject is null. In that case the result is null and the
     * banner is discarded.
     */
    public CardTopBanner parse(CardTopBanner object, JSONObject jsonObject, Object parent) {
        if (object instanceof CardTopBanner) {
            object = (CardTopBanner) object;
            Card card = null;
            if (parent instanceof Card) {
                card = (Card) parent;
                ((CardTopBanner) object).card = card;
            }
            if (jsonObject != null) {
                ((CardTopBanner) object).effective = jsonObject.optInt("effective") == 1;
                ((CardTopBanner) object).card_name = jsonObject.optString("card_name");
                ((CardTopBanner) object).subname = jsonObject.optString("subname");
                ((CardTopBanner) object).icon = jsonObject.optString("icon");
                ((CardTopBanner) object).icon_type = jsonObject.optString("icon_type");
                ((CardTopBanner) object).icon_size = jsonObject.optString("icon_size");
                ((CardTopBanner) object).icon_bigger = jsonObject.optString("icon_bigger");
                if(jsonObject.has("item_list") && null != mParserHolder && null != mParserHolder.getBParser()) {
                    ((CardTopBanner) object).item_list = mParserHolder.getBParser().parse(jsonObject.optJSONArray("item_list"), card);
                }
                ((CardTopBanner) object).title_style = jsonObject.optString("title_style");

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
