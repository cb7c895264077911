package org.velreren.basecore.card.parser;

import java.util.List;

import org.json.JSONObject;
import org.velreren.basecore.card.model.Card;
import org.velreren.basecore.card.model.Page;
import org.velreren.basecore.card.model.item._AD;
import org.velreren.basecore.card.model.item._B;

/**
 * Parses one card of a page: its ids and show type, banners, statistics, items, sorts and index.
 * The show type decides what the "items" are: ads (105, or 103 with sub type 2 or 3), users (101),
 * filter groups (104 with sub type 2), or plain items.
 */
public class CardParser extends JsonParser<Card> {

    public CardParser(ParserHolder parserHolder) {
        super(parserHolder);
    }

    @Override
    @SuppressWarnings("unchecked")
    public Card parse(Card card, JSONObject object, Object parent) {
        if (card == null || object == null) {
            return null;
        }
        // The page is linked first so the parsers below can reach it through the card.
        if (parent instanceof Page) {
            card.page = (Page) parent;
        }
        if (object.has("id")) card.id = object.optString("id");
        if (object.has("internal_name")) card.internal_name = object.optString("internal_name");
        if (object.has("name")) card.name = object.optString("name");
        if (object.has("bg_mode")) card.bg_mode = object.optString("bg_mode");
        if (object.has("show_order")) card.show_order = object.optInt("show_order");
        if (object.has("show_type")) card.show_type = object.optInt("show_type");
        if (object.has("subshow_type")) card.subshow_type = object.optInt("subshow_type");
        if (object.has("meta_num")) card.meta_num = object.optInt("meta_num");
        if (object.has("meta_num_banner")) card.meta_num_banner = object.optInt("meta_num_banner");
        if (object.has("has_banner")) card.has_banner = object.optInt("has_banner") == 1;
        if (object.has("has_top_bg")) card.has_top_bg = object.optInt("has_top_bg") == 1;
        if (object.has("has_bottom_bg")) card.has_bottom_bg = object.optInt("has_bottom_bg") == 1;
        if (object.has("top_bg_type")) card.top_bg_type = object.optInt("top_bg_type");
        if (object.has("bottom_bg_type")) card.bottom_bg_type = object.optInt("bottom_bg_type");
        if (object.has("card_shownum")) card.card_shownum = object.optInt("card_shownum");
        if (object.has("total_num")) card.total_num = object.optInt("total_num");
        if (object.has("ad_str")) card.ad_str = object.optString("ad_str");
        if (object.has("ad_type")) card.adType = object.optString("ad_type");
        if (mParserHolder == null) {
            return card;
        }
        // The top banner goes before the statistics, which take the card's name from it.
        JSONObject topBanner = object.optJSONObject("top_banner");
        if (topBanner != null) {
            TopBannerParser parser = mParserHolder.getTopBannerParser();
            card.top_banner = parser.parse(parser.newInstance(), topBanner, card);
        }
        JSONObject statistics = object.optJSONObject("statistics");
        if (statistics != null) {
            CardStatisticsParser parser = mParserHolder.getCardStatisticsParser();
            card.statistics = parser.parse(parser.newInstance(), statistics, card);
        }
        JSONObject bottomBanner = object.optJSONObject("bottom_banner");
        if (bottomBanner != null) {
            BottomBannerParser parser = mParserHolder.getBottomBannerParser();
            card.bottom_banner = parser.parse(parser.newInstance(), bottomBanner, card);
        }
        if (object.has("items")) {
            int showType = card.show_type;
            int subType = card.subshow_type;
            if (showType == 105 || (showType == 103 && (subType == 2 || subType == 3))) {
                card.adItems = (List<_AD>) mParserHolder.getADParser().parse(object.optJSONArray("items"), card);
            } else if (showType == 101) {
                card.userItems = mParserHolder.getUserParser().parse(object.optJSONArray("items"), card);
            } else if (showType == 104 && subType == 2) {
                card.filterItems = mParserHolder.getFilterLeafGroupParser().parse(object.optJSONArray("items"), card);
            } else {
                card.bItems = (List<_B>) mParserHolder.getBParser().parse(object.optJSONArray("items"), card);
            }
        }
        if (object.has("defaultSort")) card.defaultSort = object.optInt("defaultSort");
        if (object.has("sort")) card.sortItems = mParserHolder.getSortParser().parse(object.optJSONArray("sort"), card);
        if (object.has("float_type")) card.float_type = object.optInt("float_type");
        JSONObject index = object.optJSONObject("index");
        if (index != null) {
            IndexParser parser = mParserHolder.getIndexParser();
            JSONObject common = index.optJSONObject("common");
            if (common != null) {
                card.index = parser.parse(parser.newInstance(), common, card);
            }
            JSONObject floatIndex = index.optJSONObject("float");
            if (floatIndex != null) {
                card.float_index = parser.parse(parser.newInstance(), floatIndex, card);
            }
        }
        return card;
    }

    @Override
    public Card newInstance() {
        return new Card();
    }
}
