/*
 * Fills a CardCartoon from one card's JSON object. Plain fields are copied directly, and nested
 * parts are handed to sub-parsers taken from the shared ParserHolder: banners, statistics, sort,
 * index, items, kvpairs and style. parse is the entry point. It calls parseCardItems only after
 * show_type and subshow_type are set, because those two values decide which parser reads "items".
 * Each sub-parser step is skipped when the holder or that parser is null, which leaves the field
 * unset. After parsing, the card statistics are given the card's id and order and, when the parent
 * is a Page, the page's identifiers.
 */
package com.velreren.video.child.parser;

import android.util.Log;

import com.velreren.video.child.model.CardCartoon;
import com.velreren.video.child.utils.DataParseUtil;

import org.json.JSONObject;
import org.velreren.basecard.common.utils.CardLog;
import org.velreren.basecore.card.model.Card;
import org.velreren.basecore.card.model.CardBottomBanner;
import org.velreren.basecore.card.model.CardTopBanner;
import org.velreren.basecore.card.model.Kvpairs;
import org.velreren.basecore.card.model.Page;
import org.velreren.basecore.card.model.block.Index;
import org.velreren.basecore.card.model.block.TabIndex;
import org.velreren.basecore.card.model.item.CircleProp;
import org.velreren.basecore.card.model.item.PropItem;
import org.velreren.basecore.card.model.statistics.CardStatistics;
import org.velreren.basecore.card.model.unit.Divider;
import org.velreren.basecore.card.model.unit.STYLE;
import org.velreren.basecore.card.parser.JsonParser;
import org.velreren.basecore.card.parser.ParserHolder;
import com.velreren.video.child.utils.StringUtils;

/**
 * Parser for one card; PageParserCartoon creates it with the page as parent.
 */
public class CardParserCartoon extends JsonParser
{
    public CardParserCartoon(ParserHolder parserHolder)
    {
        super(parserHolder);
    }

    /**
     * Returns null unless object is a Card. parent, when it is a Page, becomes the card's page and
     * feeds the page fields of the card statistics.
     */
    @Override
    public Card parse(Object object, JSONObject jobject, Object parent)
    {
        CardCartoon cardcartoon = null;
        if (object instanceof Card)
        {
            CardCartoon card = (CardCartoon)object;
            Page page = null;
            if (parent instanceof Page)
            {
                page = (Page)parent;
                card.page = page;
            }
            // A missing key gives "" from optString and 0 from optInt, so absent fields end up
            // empty or zero rather than null.
            card.id = jobject.optString("id");
            card.has_committer = jobject.optInt("has_committer");
            card.name = jobject.optString("name");
            card.internal_name = jobject.optString("internal_name");
            card.show_order = jobject.optInt("show_order");
            card.order = jobject.optInt("order");
            card.show_type = jobject.optInt("show_type");
            card.subshow_type = jobject.optInt("subshow_type");
            card.meta_num = jobject.optInt("meta_num");
            card.meta_num_banner = jobject.optInt("meta_num_banner");
            card.bg_mode = jobject.optString("bg_mode");
            // Only the value 1 counts as true. A value of 0, 2 or a missing key gives false.
            card.has_banner = jobject.optInt("has_banner") == 1;
            card.is_cupid = jobject.optInt("is_cupid", 0) == 1;
            // Must run after show_type and subshow_type are read, since parseCardItems branches on
            // both.
            parseCardItems(card, jobject);
            // A Divider is created only when one of its two keys is present. has_top_bg and
            // top_bg_type then write into the same Divider object. divider_theme copies bg_mode,
            // which must already be read above.
            if (jobject.has("has_top_bg"))
            {
                card.has_top_bg = jobject.optInt("has_top_bg") == 1;
                if (card.top_divider == null)
                {
                    card.top_divider = new Divider(card);
                }
                card.top_divider.has_divider = card.has_top_bg;
                card.top_divider.divider_theme = card.bg_mode;
            }
            if (jobject.has("top_bg_type"))
            {
                card.top_bg_type = jobject.optInt("top_bg_type");
                if (card.top_divider == null)
                {
                    card.top_divider = new Divider(card);
                }
                card.top_divider.divider_type = card.top_bg_type;
            }
            // The bottom divider follows the same rules as the top one, using the bottom keys.
            if (jobject.has("has_bottom_bg"))
            {
                card.has_bottom_bg = jobject.optInt("has_bottom_bg") == 1;
                if (card.bottom_divider == null)
                {
                    card.bottom_divider = new Divider(card);
                }
                card.bottom_divider.has_divider = card.has_bottom_bg;
                card.bottom_divider.divider_theme = card.bg_mode;
            }
            if (jobject.has("bottom_bg_type"))
            {
                card.bottom_bg_type = jobject.optInt("bottom_bg_type");
                if (card.bottom_divider == null)
                {
                    card.bottom_divider = new Divider(card);
                }
                card.bottom_divider.divider_type = card.bottom_bg_type;
            }
            card.card_shownum = jobject.optInt("card_shownum");
            card.total_num = jobject.optInt("total_num");
            // Defaults to null, so a missing "ad_str" can be told apart from an empty one.
            // "ad_type" below works the same way.
            card.ad_str = jobject.optString("ad_str", null);
            card.float_type = jobject.optInt("float_type");
            card.defaultSort = jobject.optInt("defaultSort");
            card.pp = jobject.optString("pp");
            card.tab_id = jobject.optString("tab_id");
            card.img_ratio = jobject.optString("img_ratio");
            card.show_all = jobject.optInt("show_all", 0);
            card.adType = jobject.optString("ad_type", null);
            // The sub-parser's newInstance supplies an empty model, and parse fills it; the value
            // parse returns is what gets stored on the card.
            if (jobject.has("top_banner") && mParserHolder != null && mParserHolder.getTopBannerParser() != null)
            {
                CardTopBanner cardtopbanner = mParserHolder.getTopBannerParser().newInstance();
                card.top_banner = mParserHolder.getTopBannerParser().parse(cardtopbanner, jobject.optJSONObject("top_banner"), card);
            }
            if (jobject.has("bottom_banner") && mParserHolder != null && mParserHolder.getBottomBannerParser() != null)
            {
                CardBottomBanner cardbottombanner = mParserHolder.getBottomBannerParser().newInstance();
                card.bottom_banner = mParserHolder.getBottomBannerParser().parse(cardbottombanner, jobject.optJSONObject("bottom_banner"), card);
            }
            if (jobject.has("statistics") && mParserHolder != null && mParserHolder.getCardStatisticsParser() != null)
            {
                CardStatistics cardstatistics = mParserHolder.getCardStatisticsParser().newInstance();
                card.statistics = mParserHolder.getCardStatisticsParser().parse(cardstatistics, jobject.optJSONObject("statistics"), card);
                // Statistics are filled in only when parsing returned an object. These fields link
                // click and view statistics back to this card and its page.
                if (card.statistics != null)
                {
                    card.statistics.from_card_id = card.id;
                    card.statistics.from_card_show_order = card.show_order;
                    card.statistics.from_card_show_type = card.show_type;
                    if (page != null)
                    {
                        // For example, page_t "5" with page_st "12" gives from_page_id "5:12".
                        // With an empty page_st it gives just "5".
                        if (StringUtils.isEmpty(page.page_st))
                        {
                            card.statistics.from_page_id = page.page_t;
                        } else
                        {
                            card.statistics.from_page_id = (new StringBuilder()).append(page.page_t).append(":").append(page.page_st).toString();
                        }
                        card.statistics.from_page_block = page.block;
                        card.statistics.from_page_name = page.page_name;
                        card.statistics.from_category_id = page.from_category_id;
                        card.statistics.spid = page.spid;
                    }
                    // The card name comes from the top banner, so the top banner has to be parsed
                    // before the statistics, as it is above.
                    if (card.top_banner != null)
                    {
                        card.statistics.from_card_name = card.top_banner.card_name;
                    }
                }
            }
            if (jobject.has("sort") && mParserHolder != null && mParserHolder.getSortParser() != null)
            {
                card.sortItems = mParserHolder.getSortParser().parse(jobject.optJSONArray("sort"), card);
            }
            // "index" may hold two sub-objects. "common" fills card.index and "float" fills
            // card.float_index, each from a fresh Index instance.
            if (jobject.has("index"))
            {
                JSONObject jsonobject = jobject.optJSONObject("index");
                if (jsonobject != null && mParserHolder != null && mParserHolder.getIndexParser() != null)
                {
                    if (jsonobject.has("common"))
                    {
                        Index index = mParserHolder.getIndexParser().newInstance();
                        card.index = mParserHolder.getIndexParser().parse(index, jsonobject.optJSONObject("common"), card);
                    }
                    if (jsonobject.has("float"))
                    {
                        Index index1 = mParserHolder.getIndexParser().newInstance();
                        card.float_index = mParserHolder.getIndexParser().parse(index1, jsonobject.optJSONObject("float"), card);
                    }
                }
            }
            // The same item parser handles both "extra_items" here and the main items. Here it
            // reads a JSON array; "data" below passes a single JSON object instead.
            if (jobject.has("extra_items") && mParserHolder != null && mParserHolder.getBParser() != null)
            {
                card.extra_bItems = mParserHolder.getBParser().parse(jobject.optJSONArray("extra_items"), card);
            }
            card.next_path = jobject.optString("next_path");
            if (jobject.has("data") && mParserHolder != null && mParserHolder.getBParser() != null)
            {
                card.data = mParserHolder.getBParser().parse(jobject.optJSONObject("data"), card);
            }
            card.tv_up = jobject.optString("tv_up");
            card.tv_down = jobject.optString("tv_down");
            // When the key is missing, pingback_switch defaults to "1".
            card.pingback_switch = jobject.optString("pingback_switch", "1");
            if (jobject.has("pp_ext"))
            {
                card.pp_ext = jobject.optJSONObject("pp_ext");
                // Logs pp_ext at error level every time the key is present.
                Log.e("cardjObj", (new StringBuilder()).append("cardjObj ").append(card.pp_ext).toString());
            }
            if (jobject.has("kvpairs") && mParserHolder != null && mParserHolder.getKvpairsParser() != null)
            {
                Kvpairs kvpairs = mParserHolder.getKvpairsParser().newInstance();
                JSONObject jsonobject1 = jobject.optJSONObject("kvpairs");
                card.kvpairs = mParserHolder.getKvpairsParser().parse(kvpairs, jsonobject1, card);
                // Keeps the raw JSON next to the parsed Kvpairs, so later code can read keys the
                // parser does not map.
                card.kvpairsMap = jsonobject1;
            }
            if (jobject.has("style") && mParserHolder != null && mParserHolder.getStyleParser() != null)
            {
                STYLE style = mParserHolder.getStyleParser().newInstance();
                card.style = mParserHolder.getStyleParser().parse(style, jobject.optJSONObject("style"), card);
            }
            card.thumbnail_color = jobject.optString("thumbnail_color");
            // cardcartoon is assigned only here, so the method returns null when object is not a
            // Card.
            cardcartoon = card;
        }
        return cardcartoon;
    }

    /**
     * Supplies the empty card that callers pass to parse as its object argument.
     */
    @Override
    public CardCartoon newInstance()
    {
        return new CardCartoon();
    }

    /**
     * Fills the card's item lists. The parser used depends on the pair (show_type, subshow_type).
     */
    private void parseCardItems(CardCartoon cardcartoon, JSONObject jsonobject)
    {
        // For show_type 814, subshow 1 gives circleProp, subshow 2 gives propItemList, and any
        // other subshow is only logged. This check is separate from the "items" routing below, so
        // a 814 card still has its items parsed.
        if (cardcartoon.show_type == 814)
        {
            if (cardcartoon.subshow_type == 1)
            {
                cardcartoon.circleProp = CircleProp.parse(jsonobject);
            } else
            if (cardcartoon.subshow_type == 2)
            {
                cardcartoon.propItemList = PropItem.parse(jsonobject);
            } else
            {
                CardLog.e("CardParser", "show_type =", Integer.valueOf(cardcartoon.show_type), ",card.subshow_type = ", Integer.valueOf(cardcartoon.subshow_type));
            }
        }
        if (jsonobject.has("items"))
        {
            // Since && binds tighter than ||, each clause is one (show_type, subshow) pair. For
            // example, 105/3 goes to the ad parser, 101/9 to the user parser, and 103/1 falls
            // through to the default item parser. When a branch matches but its parser is null,
            // the items stay unparsed; they do not fall back to the default parser.
            if (cardcartoon.show_type == 105 && cardcartoon.subshow_type < 5 || cardcartoon.show_type == 103 && cardcartoon.subshow_type == 2 || cardcartoon.show_type == 103 && cardcartoon.subshow_type == 3 || cardcartoon.show_type == 703 && cardcartoon.subshow_type == 1)
            {
                if (mParserHolder != null && mParserHolder.getADParser() != null)
                {
                    cardcartoon.adItems = mParserHolder.getADParser().parse(jsonobject.optJSONArray("items"), cardcartoon);
                }
            } else
            if (cardcartoon.show_type == 101 && (cardcartoon.subshow_type < 4 || cardcartoon.subshow_type == 9))
            {
                if (mParserHolder != null && mParserHolder.getUserParser() != null)
                {
                    cardcartoon.userItems = mParserHolder.getUserParser().parse(jsonobject.optJSONArray("items"), cardcartoon);
                }
            } else
            if (cardcartoon.show_type == 104 && (cardcartoon.subshow_type == 2 || cardcartoon.subshow_type == 5) || cardcartoon.show_type == 113 && cardcartoon.subshow_type == 16)
            {
                if (mParserHolder != null && mParserHolder.getFilterLeafGroupParser() != null)
                {
                    cardcartoon.filterItems = mParserHolder.getFilterLeafGroupParser().parse(jsonobject.optJSONArray("items"), cardcartoon);
                }
            } else
            if (cardcartoon.show_type == 111 && cardcartoon.subshow_type == 5 || cardcartoon.show_type == 117 && cardcartoon.subshow_type == 1)
            {
                if (mParserHolder != null && mParserHolder.getCommentParser() != null)
                {
                    cardcartoon.commentItems = mParserHolder.getCommentParser().parse(jsonobject.optJSONArray("items"), cardcartoon);
                }
            } else
            if (mParserHolder != null && mParserHolder.getBParser() != null)
            {
                cardcartoon.bItems = mParserHolder.getBParser().parse(jsonobject.optJSONArray("items"), cardcartoon);
            }
        }
        if (jsonobject.has("other"))
        {
            // "other" is turned back into text and deserialized into CardCartoon.Other through
            // DataParseUtil.
            cardcartoon.other = DataParseUtil.parseObject(jsonobject.optJSONObject("other").toString(), CardCartoon.Other.class);
        }
        // Read last, after all items are parsed.
        if (jsonobject.has("tab_index") && mParserHolder != null && mParserHolder.getTabIndexParser() != null)
        {
            TabIndex tabindex = mParserHolder.getTabIndexParser().newInstance();
            cardcartoon.tabIndex = mParserHolder.getTabIndexParser().parse(tabindex, jsonobject.optJSONObject("tab_index"), cardcartoon);
        }
    }
}
