/*
 * Turns a JSON object into a CardTopBanner. It links the banner to the Card passed as model,
 * copies the flat name, icon and title fields, and hands the "item_list" array to the holder's
 * item parser. That call gets the same Card as its model, so nested items point back to the card
 * and not to the banner.
 */
package app.card.parser;

import org.json.JSONObject;
import org.velreren.basecore.card.model.Card;
import org.velreren.basecore.card.model.CardTopBanner;

/**
 * Parser for {@link CardTopBanner}.
 */
public class CardTopBannerParser<T extends CardTopBanner> extends BaseParser<T>{
    public CardTopBannerParser(ParserHolder holder) {
        super(holder);
    }

    @Override
    public T newInstance() {
        return (T) new CardTopBanner();
    }

    @Override
    public T fillFrom(T target, JSONObject json, Object model) {
        if (target instanceof CardTopBanner) {
            CardTopBanner cardBanner = (CardTopBanner) target;
            Card card = null;
            // The card link is set before the null-json check, so even a call that returns null
            // leaves the target pointing at the card.
            if (model instanceof Card) {
                card = (Card) model;
                cardBanner.card = card;
            }
            if (json == null) return null;

            // Only an integer 1 counts as effective; a missing key reads as 0 and so gives false.
            cardBanner.effective = json.optInt("effective") == 1;
            cardBanner.card_name = json.optString("card_name");
            cardBanner.subname = json.optString("subname");
            cardBanner.icon = json.optString("icon");
            cardBanner.icon_type = json.optString("icon_type");
            cardBanner.icon_size = json.optString("icon_size");
            cardBanner.icon_bigger = json.optString("icon_bigger");
            if(json.has("item_list"))
            {
                // Without a holder or an item parser, item_list stays unset even when the key is
                // present.
                if (factory != null && factory.getItemParser() != null) {
                    cardBanner.item_list = factory.getItemParser().parseList(json.optJSONArray("item_list"), card);
                }
            }
            cardBanner.title_style = json.optString("title_style");
            return (T) cardBanner;
        }
        return null;
    }
}
