/*
 * Builds the button banner shown beneath items from its JSON object. It links the banner to the
 * parent card, reads the effective flag and hands item_list to the item parser from the shared
 * ParserHolder, with the same card as parent.
 */
package app.card.parser;

import org.json.JSONObject;
import org.velreren.basecore.card.model.Card;
import org.velreren.basecore.card.model.CardBottomBanner;

/**
 * 解析item下方的按钮数据 {@link CardBottomBanner}
 *
 */
public class BottomBannerParser extends BaseParser<CardBottomBanner> {
    public BottomBannerParser(ParserHolder factory) {
        super(factory);
    }

    @Override
    public CardBottomBanner newInstance() {
        return new CardBottomBanner();
    }

    @Override
    public CardBottomBanner fillFrom(CardBottomBanner bannerBottom, JSONObject o, Object card) {
        if (!(bannerBottom instanceof CardBottomBanner)) {
            return null;
        }

        Card cardModle = null;
        if (card instanceof Card) {
            cardModle = (Card) card;
            bannerBottom.card = cardModle;
        }
        if (null == o) {
            return null;
        }

        CardBottomBanner bannerModle = bannerBottom;
        // effective is true only for the integer 1; a missing key reads as 0 and gives false.
        bannerModle.effective = o.optInt("effective") == 1;
        // Reassigns the card link even when card was not a Card, so in that case the banner's card
        // ends up null.
        bannerBottom.card = cardModle;

        if (o.has("item_list") && factory != null && factory.getItemParser() != null) {
            bannerModle.item_list = factory.getItemParser().parseList(o.optJSONArray("item_list"), cardModle);
        }
        return bannerModle;
    }
}
