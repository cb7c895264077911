package org.velreren.basecore.card.parser;

import org.json.JSONObject;
import org.velreren.basecore.card.model.Card;
import org.velreren.basecore.card.model.Page;
import org.velreren.basecore.card.model.statistics.CardStatistics;
import com.velreren.video.child.utils.StringUtils;

/**
 * Parses a card's "statistics" object. When the parent is the card, the statistics also take the
 * card's and its page's origin fields, so the card's pingbacks say where they come from; the card
 * must have its id, show order, show type and top banner read first.
 */
public class CardStatisticsParser extends JsonParser<CardStatistics> {

    public CardStatisticsParser(ParserHolder parserHolder) {
        super(parserHolder);
    }

    @Override
    public CardStatistics parse(CardStatistics object, JSONObject jsonObject, Object parent) {
        if (object == null || jsonObject == null) {
            return null;
        }
        // from_type and from_subtype are read as numbers and kept as strings.
        if (jsonObject.has("from_type")) object.from_type = StringUtils.maskNull(String.valueOf(jsonObject.optInt("from_type")));
        if (jsonObject.has("from_subtype")) object.from_subtype = StringUtils.maskNull(String.valueOf(jsonObject.optInt("from_subtype")));
        if (jsonObject.has("event")) object.event = StringUtils.maskNull(jsonObject.optString("event"));
        if (jsonObject.has("cardrctp")) object.cardrctp = jsonObject.optInt("cardrctp");
        if (jsonObject.has("card_block")) object.card_block = jsonObject.optString("card_block");
        if (jsonObject.has("source")) object.source = jsonObject.optString("source");
        if (jsonObject.has("bucket")) object.bucket = jsonObject.optString("bucket");
        if (jsonObject.has("abtest")) object.abtest = jsonObject.optString("abtest");
        if (jsonObject.has("event_id")) object.eventId = jsonObject.optString("event_id");
        if (jsonObject.has("docs")) object.docs = jsonObject.optInt("docs");
        if (jsonObject.has("search_time")) object.search_time = jsonObject.optInt("search_time");
        if (jsonObject.has("log")) object.log = jsonObject.optString("log");

        if (parent instanceof Card) {
            Card card = (Card) parent;
            object.from_card_id = card.id;
            object.from_card_show_order = card.show_order;
            object.from_card_show_type = card.show_type;
            Page page = card.page;
            if (page != null) {
                object.from_page_id = page.page_t;
                object.from_page_block = page.block;
                object.from_page_name = page.page_name;
                object.from_category_id = page.from_category_id;
                object.spid = page.spid;
            }
            if (card.top_banner != null) {
                object.from_card_name = card.top_banner.card_name;
            }
        }
        return object;
    }

    @Override
    public CardStatistics newInstance() {
        return new CardStatistics();
    }
}
