/*
 * Fills a Card from one card JSON object and hands its nested objects to the other parsers held by
 * the shared ParserHolder. Scalar fields are read first, then parseCardExtras picks a parser for
 * items by show_type and subshow_type. Dividers, banners, statistics, sort, index, download
 * resources and extra data follow. Every sub-parser receives the card as its parent, so nested
 * models link back to it, and the card itself links to the Page passed in. The order matters:
 * extras need the type fields already read, and statistics copy values from the top banner and
 * page handled before them.
 */
package app.card.parser;

import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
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

import app.log5.DebugLog2;
import app.util6.TextHelper;

public class CardParser extends BaseParser<Card> {
    public CardParser(ParserHolder factory) {
        super(factory);
    }

    @Override
    public Card newInstance() {
        return new Card();
    }

    /**
     * 解析可能存在的（扩展属性）
     */
    private void parseCardExtras(final Card cardModle, JSONObject o) {

        // show_type 814 carries prop data parsed straight from the card object: subshow_type 1
        // fills circleProp, 2 fills propItemList, and any other value is only logged. This is
        // independent of the items chain below, so an 814 card with items also gets bItems.
        if (cardModle.show_type == 814) {
            if (cardModle.subshow_type == 1) {
                cardModle.circleProp = CircleProp.parse(o);
            } else if (cardModle.subshow_type == 2) {
                cardModle.propItemList = PropItem.parse(o);
            } else {
                DebugLog2.debug("CardParser", "show_type =", cardModle.show_type,
                        ",card.subshow_type = ", cardModle.subshow_type);
            }
        }

        // Only the first matching branch parses items, so each card gets at most one of adItems,
        // userItems, filterItems, commentItems or bItems. For example show_type 105 with
        // subshow_type 3 goes to the ad item parser, 101 with 9 to the user parser, and 104 with 5
        // to the block parser. 105 with 6 falls through to the generic item parser as bItems.
        if (o.has("items") && ((cardModle.show_type == 105 && cardModle.subshow_type < 5)
                || (cardModle.show_type == 103 && cardModle.subshow_type == 2)
                || (cardModle.show_type == 103 && cardModle.subshow_type == 3)
                || (cardModle.show_type == 703))) { // 解析卡片广告
            if (factory != null && factory.getAdItemParser() != null) {
                cardModle.adItems = factory.getAdItemParser().parseList(o.optJSONArray("items"), cardModle);
            }
        } else if (o.has("items") && cardModle.show_type == 101 && (cardModle.subshow_type < 4 || cardModle.subshow_type == 9)) {
            if (factory != null && factory.getUserParser() != null) {
                cardModle.userItems = factory.getUserParser().parseList(o.optJSONArray("items"), cardModle);
            }

        } else if (o.has("items") && (cardModle.show_type == 104 && (cardModle.subshow_type == 2 || cardModle.subshow_type == 5))) {
            if (factory != null && factory.getBlockParser() != null) {
                cardModle.filterItems = factory.getBlockParser().parseList(o.optJSONArray("items"), cardModle);
            }
        } else if (o.has("items") && cardModle.show_type == 113 && cardModle.subshow_type == 16) {
            if (factory != null && factory.getBlockParser() != null) {
                cardModle.filterItems = factory.getBlockParser().parseList(o.optJSONArray("items"), cardModle);
            }
        } else if (o.has("items") && ((cardModle.show_type == 111 && cardModle.subshow_type == 5) || (cardModle.show_type == 117 && cardModle.subshow_type == 1))) {
            if (factory != null && factory.getBlockParser() != null) {
                cardModle.commentItems = factory.getLabelParser().parseList(o.optJSONArray("items"), cardModle);
            }
        } else if (o.has("items")) {
            if (factory != null && factory.getItemParser() != null) {
                cardModle.bItems = factory.getItemParser().parseList(o.optJSONArray("items"), cardModle);
            }
        }

        // layouts and tab_index are read whichever items branch ran; tab_index uses a fresh
        // instance from the flow parser, filled from the nested object.
        if (o.has("layouts") && factory != null && factory.getCardLayoutStyleParser() != null) {
            cardModle.layouts = factory.getCardLayoutStyleParser().parseList(o.optJSONArray("layouts"), cardModle);
        }
        if (o.has("tab_index") && factory != null && factory.getFlowParser() != null) {
            TabIndex tabIndex = factory.getFlowParser().newInstance();
            cardModle.tabIndex = factory.getFlowParser().fillFrom(tabIndex, o.optJSONObject("tab_index"), cardModle);
        }
    }

    /**
     * Collects the non-empty strings of dl_res in order; a missing or non-array key yields an
     * empty list, so dl_resList is set to a list, never null.
     */
    private List<String> parseDownloadResources(Card cardModle, JSONObject o) {
        List<String> urls = new ArrayList<String>();

        if (o.has("dl_res")) {
            JSONArray jsonArray = o.optJSONArray("dl_res");
            if (null != jsonArray) {
                int len = jsonArray.length();
                for (int i = 0; i < len; i++) {
                    String url = jsonArray.optString(i);
                    if (!TextUtils.isEmpty(url)) {
                        urls.add(url);
                    }
                }
            }
        }
        return urls;
    }

    @Override
    /**
     * 开始从cardjobj 中完善相关的信息
     */
    public Card fillFrom(Card obj, JSONObject o, Object obj1) {

        // instanceof fails here only for a null obj, which yields null; o must be non-null because
        // it is read below without a check.
        if (!(obj instanceof Card)) {
            return null;
        }

        Card cardModle = obj;
        Page pageModle = null;

        // The page link is set only when the parent is a Page; it is also kept in pageModle for
        // the statistics fields filled further down.
        if (obj1 instanceof Page) {
            pageModle = (Page) obj1;
            cardModle.page = pageModle;
        }

        cardModle.id = o.optString("id");
        cardModle.has_committer = o.optInt("has_committer");
        cardModle.name = o.optString("name");
        cardModle.internal_name = o.optString("internal_name");
        cardModle.show_order = o.optInt("show_order");
        cardModle.order = o.optInt("order");
        cardModle.show_type = o.optInt("show_type");
        cardModle.subshow_type = o.optInt("subshow_type");
        cardModle.meta_num = o.optInt("meta_num");
        cardModle.meta_num_banner = o.optInt("meta_num_banner");
        // bg_mode is read before the divider blocks below, which copy it into each divider's
        // theme.
        cardModle.bg_mode = o.optString("bg_mode");
        // has_banner and is_cupid are true only for the integer 1; absent keys read as 0 and give
        // false.
        cardModle.has_banner = o.optInt("has_banner") == 1;
        cardModle.is_cupid = o.optInt("is_cupid", 0) == 1;
        // Runs after show_type and subshow_type are set, since it chooses parsers from them.
        parseCardExtras(cardModle, o);

        // Either has_top_bg or top_bg_type creates top_divider on demand, and the null check lets
        // the second key reuse the divider made by the first; the bottom divider follows the same
        // pattern.
        if (o.has("has_top_bg")) {
            cardModle.has_top_bg = o.optInt("has_top_bg") == 1;
            if (cardModle.top_divider == null) {
                cardModle.top_divider = new Divider(cardModle);
            }
            cardModle.top_divider.has_divider = cardModle.has_top_bg;
            cardModle.top_divider.divider_theme = cardModle.bg_mode;

        }
        if (o.has("top_bg_type")) {
            cardModle.top_bg_type = o.optInt("top_bg_type");

            if (cardModle.top_divider == null) {
                cardModle.top_divider = new Divider(cardModle);
            }
            cardModle.top_divider.divider_type = cardModle.top_bg_type;
        }

        if (o.has("has_bottom_bg")) {
            cardModle.has_bottom_bg = o.optInt("has_bottom_bg") == 1;
            if (cardModle.bottom_divider == null) {
                cardModle.bottom_divider = new Divider(cardModle);
            }

            cardModle.bottom_divider.has_divider = cardModle.has_bottom_bg;
            cardModle.bottom_divider.divider_theme = cardModle.bg_mode;
        }
        if (o.has("bottom_bg_type")) {
            cardModle.bottom_bg_type = o.optInt("bottom_bg_type");
            if (cardModle.bottom_divider == null) {
                cardModle.bottom_divider = new Divider(cardModle);
            }
            cardModle.bottom_divider.divider_type = cardModle.bottom_bg_type;
        }

        cardModle.card_shownum = o.optInt("card_shownum");
        cardModle.total_num = o.optInt("total_num");
        // ad_str and adType (below) stay null when absent, while the plain optString fields get an
        // empty string.
        cardModle.ad_str = o.optString("ad_str", null);
        cardModle.float_type = o.optInt("float_type");
        cardModle.defaultSort = o.optInt("defaultSort");

        cardModle.pp = o.optString("pp");
        cardModle.tab_id = o.optString("tab_id");
        cardModle.img_ratio = o.optString("img_ratio"); //整体图片比例
        cardModle.show_all = o.optInt("show_all", 0);

        cardModle.adType = o.optString("ad_type", null);

        // top_banner is parsed before statistics so its card_name can be copied into the
        // statistics further down.
        if (o.has("top_banner") && factory != null && factory.getCardTopBannerParser() != null) {
            CardTopBanner banner = factory.getCardTopBannerParser().newInstance();
            cardModle.top_banner = factory.getCardTopBannerParser().fillFrom(banner, o.optJSONObject("top_banner"), cardModle);
        }

        if (o.has("bottom_banner") && factory != null && factory.getButtonParser() != null) {
            CardBottomBanner banner = factory.getButtonParser().newInstance();
            cardModle.bottom_banner = factory.getButtonParser().fillFrom(banner, o.optJSONObject("bottom_banner"), cardModle);

        }
        CardStatistics statistics;
        // Statistics come from the parser returned by getImageParser and are then stamped with the
        // card's id, show order and show type.
        if (o.has("statistics") && factory != null && factory.getImageParser() != null) {
            statistics = factory.getImageParser().newInstance();
            statistics = factory.getImageParser().fillFrom(statistics, o.optJSONObject("statistics"), cardModle);
            cardModle.statistics = statistics;

            if (statistics != null) {
                statistics.from_card_id = cardModle.id;
                statistics.from_card_show_order = cardModle.show_order;
                statistics.from_card_show_type = cardModle.show_type;

                // 如果有page，则说明page信息可以补全
                if (pageModle != null) {

                    // from_page_id joins page_t and page_st with a colon, e.g. page_t "2" and
                    // page_st "7" give "2:7"; without page_st it is page_t alone.
                    if (!TextHelper.isNullString(pageModle.page_st)) {
                        cardModle.statistics.from_page_id = pageModle.page_t + ":" + pageModle.page_st;
                    } else {
                        cardModle.statistics.from_page_id = pageModle.page_t;
                    }

                    cardModle.statistics.from_page_block = pageModle.block;
                    cardModle.statistics.from_page_name = pageModle.page_name;
                    cardModle.statistics.from_category_id = pageModle.from_category_id;
                    cardModle.statistics.spid = pageModle.spid;
                }

                if (cardModle.top_banner != null) {
                    cardModle.statistics.from_card_name = cardModle.top_banner.card_name;
                }
            }
        }

        // 解析卡片排序信息
        if (o.has("sort") && factory != null && factory.getCommonParser() != null) {
            cardModle.sortItems = factory.getCommonParser().parseList(o.optJSONArray("sort"), cardModle);
        }
        // common and float each get their own fresh Index from the nav parser; either may be
        // absent, which leaves the matching field untouched.
        if (o.has("index")) {
            JSONObject index = o.optJSONObject("index");
            if (null != index && factory != null && factory.getNavParser() != null) {
                if (index.has("common")) {
                    Index common_index = factory.getNavParser().newInstance();
                    cardModle.index = factory.getNavParser().fillFrom(common_index, index.optJSONObject("common"), cardModle);
                }
                if (index.has("float")) {
                    Index float_index = factory.getNavParser().newInstance();
                    cardModle.float_index = factory.getNavParser().fillFrom(float_index, index.optJSONObject("float"), cardModle);
                }
            }
        }
        // 解析这个资源列表。
        cardModle.dl_resList = parseDownloadResources(cardModle, o);
        if (o.has("extra_items") && factory != null && factory.getItemParser() != null) {
            cardModle.extra_bItems = factory.getItemParser().parseList(o.optJSONArray("extra_items"), cardModle);
        }

        cardModle.next_path = o.optString("next_path");
        if (o.has("data") && factory != null && factory.getItemParser() != null) {
            // data is parsed by the item parser as a map rather than a list.
            cardModle.data = factory.getItemParser().parseMap(o.optJSONObject("data"), cardModle);
        }

        // 下发tv
        cardModle.tv_up = o.optString("tv_up");
        cardModle.tv_down = o.optString("tv_down");
        // pingback_switch defaults to "1" when the key is absent.
        cardModle.pingback_switch = o.optString("pingback_switch", "1");

        // pp_ext keeps the raw JSON object rather than a parsed model.
        if (o.has("pp_ext")) {
            cardModle.pp_ext = o.optJSONObject("pp_ext");
            Log.e("cardjObj", "cardjObj " + cardModle.pp_ext);
        }

        if (o.has("other")) {
            JSONObject other = o.optJSONObject("other");
            // A new map replaces any previous mOthers, and every value is stored in its string
            // form through optString.
            cardModle.mOthers = new HashMap<String, Object>();
            Iterator<String> it = other.keys();
            while (it.hasNext()) {
                String key = it.next();
                cardModle.mOthers.put(key, other.optString(key, null));
            }
        }
        // kvpairs is kept twice: parsed by the relation parser into kvpairs, and as the raw object
        // in kvpairsMap.
        if (o.has("kvpairs") && factory != null && factory.getRelationParser() != null) {
            Kvpairs kvs = factory.getRelationParser().newInstance();
            JSONObject kvp = o.optJSONObject("kvpairs");
            cardModle.kvpairs = factory.getRelationParser().fillFrom(kvs, kvp, cardModle);
            cardModle.kvpairsMap = kvp;
        }
        if (o.has("style") && factory != null && factory.getCouponParser() != null) {
            STYLE style = factory.getCouponParser().newInstance();
            cardModle.style = factory.getCouponParser().fillFrom(style, o.optJSONObject("style"), cardModle);
        }
        cardModle.thumbnail_color = o.optString("thumbnail_color");

        return cardModle;
    }
}
