/*
 * Builds an in-memory Page tree from a card-style JSON response; parsePage is the only public
 * entry, and every other method is a private helper reached from it. parsePage fills page metadata
 * from "base" and "kvpairs", then hands the "cards" array to parseCards. parseCards builds each
 * Card and sends its "items" to one of four list parsers, chosen by show_type and subshow_type.
 * Shared helpers for events, texts, marks and statistics are reused at every depth, and children
 * keep back-references to their card, page or parent leaf. Fields are mostly assigned only when
 * their key is present, so absent keys keep whatever value the model object starts with.
 */
package org.velreren.basecore.card.tool;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.velreren.basecard.common.utils.CardLog;
import org.velreren.basecore.card.model.Card;
import org.velreren.basecore.card.model.CardBottomBanner;
import org.velreren.basecore.card.model.CardTopBanner;
import org.velreren.basecore.card.model.Kvpairs;
import org.velreren.basecore.card.model.Page;
import org.velreren.basecore.card.model.block.Block;
import org.velreren.basecore.card.model.block.Index;
import org.velreren.basecore.card.model.item.FilterLeafGroup;
import org.velreren.basecore.card.model.item.Sort;
import org.velreren.basecore.card.model.item.User;
import org.velreren.basecore.card.model.item._AD;
import org.velreren.basecore.card.model.item._B;
import org.velreren.basecore.card.model.statistics.CardStatistics;
import org.velreren.basecore.card.model.statistics.EventStatistics;
import org.velreren.basecore.card.model.statistics.PageStatistics;
import org.velreren.basecore.card.model.unit.CharacterForPad;
import org.velreren.basecore.card.model.unit.EVENT;
import org.velreren.basecore.card.model.unit.FilterLeaf;
import org.velreren.basecore.card.model.unit.TEXT;
import org.velreren.basecore.card.model.unit._MARK;
import com.velreren.video.child.utils.StringUtils;

/**
 * Holds no state of its own. All methods are static and each call builds fresh model objects, so
 * separate calls on separate inputs share no data inside this class.
 */
public class CardJsonParser {

    /**
     * Returns null for a null object or for a non-zero "code". When "code" is absent, nothing else
     * is read and an empty Page comes back, because every lookup sits inside the has("code")
     * block. Example: {"code":0,"cards":[]} gives a Page whose cards field is null, because
     * parseCards returns null for an empty array.
     */
    public static Page parsePage(JSONObject object){
        if(object != null){
            Page page = new Page();
            if(object.has("code")){
                // optLong turns a numeric string into a number, so "code":"0" passes the check as
                // well. A non-numeric value falls back to 0 and passes too.
                long code = object.optLong("code");
                if(code != 0){
                    return null;
                }
                // The base block must be read before "cards". parseCards copies page_t, page_name,
                // block, from_category_id and spid from the page into each card's statistics, so
                // these values have to be set first.
                if(object.has("base")) {
                    JSONObject base = object.optJSONObject("base");
                    if(base != null) {
                        if(base.has("name")) page.name = base.optString("name");
                        // page_name and page_t later reach each card's statistics as
                        // from_page_name and from_page_id.
                        if(base.has("page_name")) page.page_name = base.optString("page_name");
                        if(base.has("page_t")) page.page_t = base.optString("page_t");
                        if(base.has("page_st")) page.page_st = base.optString("page_st");
                        if(base.has("page_v")) page.page_v = base.optString("page_v");
                        if(base.has("page_banner")) page.page_banner = base.optString("page_banner");
                        if(base.has("page_desc")) page.page_desc = base.optString("page_desc");
                        // pg_size and is_baseline go through optInt, so a non-numeric value stores
                        // 0 rather than failing.
                        if(base.has("pg_size")) page.pg_size = base.optInt("pg_size");
                        if(base.has("is_baseline")) page.is_baseline = base.optInt("is_baseline");
                        if(base.has("statistics")) {
                            JSONObject statObject = base.optJSONObject("statistics");
                            if(statObject != null){
                                // page.statistics is created whenever "statistics" is an object,
                                // even if it holds none of the keys below. block and spid are
                                // stored only on the page, while from_category_id is written to
                                // both the page and its statistics.
                                page.statistics = new PageStatistics();
                                if(statObject.has("block")) page.block = statObject.optString("block");
                                if(statObject.has("from_category_id")) {
                                    page.from_category_id = statObject.optString("from_category_id");
                                    page.statistics.from_category_id = page.from_category_id;
                                }
                                if(statObject.has("spid")) page.spid = statObject.optString("spid");
                                if(statObject.has("log")) page.statistics.log = statObject.optString("log");

                            }
                        }
                        // Only a value that optInt reads as 1, such as 1 or "1", sets has_next to
                        // true. Values like 0, 2 or a non-numeric string give false. Without the
                        // key, has_next keeps its initial value.
                        if(base.has("has_next")){
                            int has = base.optInt("has_next");
                            if(has == 1){
                                page.has_next = true;
                            } else {
                                page.has_next = false;
                            }
                        }
                        if(base.has("next_url")) page.next_url = base.optString("next_url");
                        // exp_time is read as an int; a non-numeric value stores 0.
                        if(base.has("exp_time")) page.exp_time = base.optInt("exp_time");
                    }
                }
                // Page kvpairs are never read by the card parsing below, so the order of this call
                // relative to parseCards does not change the result.
                if(object.has("kvpairs")) {
                    parseKvpairs(page, object);
                }
                // The page is passed down so each card can point back to it and copy page-level
                // statistics. An empty cards array, or a "cards" value that is not an array,
                // assigns null here.
                if(object.has("cards")) page.cards = parseCards(object.optJSONArray("cards"), page);
            }
            return page;
        } else {
            return null;
        }
    }

    /**
     * Expects the outer response object and reads its "kvpairs" child. The caller checks only
     * has("kvpairs"). If that value is not a JSON object, optJSONObject returns null and no field
     * is read. page.kvpairs is assigned before that lookup, so it ends up non-null even then.
     */
    private static void parseKvpairs(Page page, JSONObject kvpairs) {
        page.kvpairs = new Kvpairs();
        kvpairs = kvpairs.optJSONObject("kvpairs");
        if(kvpairs == null) return;
        // optBoolean accepts a JSON boolean or the strings "true" and "false" in any letter case.
        // Any other value gives false.
        if(kvpairs.has("hasUserData")) page.kvpairs.hasUserData = kvpairs.optBoolean("hasUserData");
        if(kvpairs.has("updated")) page.kvpairs.updated = kvpairs.optInt("updated");
        if(kvpairs.has("subscribed")) page.kvpairs.subscribed = kvpairs.optInt("subscribed");
        if(kvpairs.has("isShow")) page.kvpairs.isShow = kvpairs.optInt("isShow");
        if(kvpairs.has("avatar")) page.kvpairs.avatar = kvpairs.optString("avatar");
        if(kvpairs.has("background")) page.kvpairs.background = kvpairs.optString("background");
        if(kvpairs.has("followerCount")) page.kvpairs.followerCount = kvpairs.optInt("followerCount");
        if(kvpairs.has("iconType")) page.kvpairs.iconType = kvpairs.optInt("iconType");
        if(kvpairs.has("iconType2")) page.kvpairs.iconType2 = kvpairs.optInt("iconType2");
        if(kvpairs.has("id")) page.kvpairs.id = kvpairs.optInt("id");
        if(kvpairs.has("introduce")) page.kvpairs.introduce = kvpairs.optString("introduce");
        if(kvpairs.has("name")) page.kvpairs.name = kvpairs.optString("name");
        if(kvpairs.has("playCount")) page.kvpairs.playCount = kvpairs.optInt("playCount");
        if(kvpairs.has("playlistCount")) page.kvpairs.playlistCount = kvpairs.optInt("playlistCount");
        if(kvpairs.has("sortType1")) page.kvpairs.sortType1 = kvpairs.optString("sortType1");
        if(kvpairs.has("sortType1value")) page.kvpairs.sortType1value = kvpairs.optString("sortType1value");
        if(kvpairs.has("sortType2")) page.kvpairs.sortType2 = kvpairs.optString("sortType2");
        if(kvpairs.has("sortType2value")) page.kvpairs.sortType2value = kvpairs.optString("sortType2value");
        if(kvpairs.has("type")) page.kvpairs.type = kvpairs.optInt("type");
        if(kvpairs.has("userType")) page.kvpairs.userType = kvpairs.optInt("userType");
        if(kvpairs.has("videoCount")) page.kvpairs.videoCount = kvpairs.optInt("videoCount");
        if(kvpairs.has("need_baidu_statistics")) page.kvpairs.need_baidu_statistics = kvpairs.optString("need_baidu_statistics");
        if(kvpairs.has("no_search_result")) page.kvpairs.no_search_result = kvpairs.optInt("no_search_result");
        if(kvpairs.has("qc_word")) page.kvpairs.qc_word = kvpairs.optString("qc_word");
        if(kvpairs.has("qc_real")) page.kvpairs.qc_real = kvpairs.optString("qc_real");
        if(kvpairs.has("qc_status")) page.kvpairs.qc_status = kvpairs.optInt("qc_status");
        // The explicit fallback of 0 matches the one-argument optInt, so a non-numeric "all" also
        // stores 0.
        if(kvpairs.has("all")) page.kvpairs.all = kvpairs.optInt("all", 0);
        if(kvpairs.has("mbd")) page.kvpairs.mbd = kvpairs.optString("mbd");
        if(kvpairs.has("show_old_data")) page.kvpairs.show_old_data = kvpairs.optString("show_old_data");
        if(kvpairs.has("birthday")) page.kvpairs.birthday = kvpairs.optString("birthday");
        if(kvpairs.has("occupation")) page.kvpairs.occupation = kvpairs.optString("occupation");
        if(kvpairs.has("height")) page.kvpairs.height = kvpairs.optString("height");
        if(kvpairs.has("description")) page.kvpairs.description = kvpairs.optString("description");
        if(kvpairs.has("img")) page.kvpairs.img = kvpairs.optString("img");
        if(kvpairs.has("birth_place")) page.kvpairs.birth_place = kvpairs.optString("birth_place");
        if(kvpairs.has("voice_text")) page.kvpairs.voice_text = kvpairs.optString("voice_text");
    }
    
    private static List<Card> parseCards(JSONArray array, Page page) {
    	// The card list is wrapped with Collections.synchronizedList, so single add and get calls
    	// on it lock the list. Iterating over it still needs the caller to hold that lock.
    	List<Card> cardList = Collections.synchronizedList(new ArrayList<Card>());
        // A null or empty array makes this method return null instead of an empty list. An array
        // that holds only non-object entries returns an empty, non-null list.
        if (array != null && array.length() >= 1) {
            for (int i = 0; i < array.length(); ++i) {
                JSONObject object = array.optJSONObject(i);
                if (object != null) {
                    Card card = new Card();
                    // Each card points back to its page. parsePage always passes a non-null page,
                    // so this link is set for every card it produces.
                    card.page = page;
                    // id is read as a string, so a numeric id such as 7 becomes "7".
                    if (object.has("id")) card.id = object.optString("id");
                    if (object.has("name")) card.name = object.optString("name");
                    // show_order, show_type and subshow_type must be read before the statistics
                    // and items steps below, because both steps depend on them.
                    if (object.has("show_order")) card.show_order = object.optInt("show_order");
                    if (object.has("show_type")) card.show_type = object.optInt("show_type");
                    if (object.has("subshow_type")) card.subshow_type = object.optInt("subshow_type");
                    if (object.has("meta_num")) {
                        card.meta_num = object.optInt("meta_num");
                    }
                    if (object.has("meta_num_banner")) {
                        card.meta_num_banner = object.optInt("meta_num_banner");
                    }
                    // has_banner, has_top_bg and has_bottom_bg all map 1 to true and any other
                    // number to false. An absent key leaves that flag untouched.
                    if (object.has("has_banner")) {
                        int has = object.optInt("has_banner");
                        if (has == 1) {
                            card.has_banner = true;
                        } else {
                            card.has_banner = false;
                        }
                    }
                    if (object.has("has_top_bg")) {
                        int has = object.optInt("has_top_bg");
                        if (has == 1) {
                            card.has_top_bg = true;
                        } else {
                            card.has_top_bg = false;
                        }
                    }
                    if (object.has("has_bottom_bg")) {
                        int has = object.optInt("has_bottom_bg");
                        if (has == 1) {
                            card.has_bottom_bg = true;
                        } else {
                            card.has_bottom_bg = false;
                        }
                    }
                    if (object.has("card_shownum")) card.card_shownum = object.optInt("card_shownum");
                    if (object.has("total_num")) card.total_num = object.optInt("total_num");
                    if (object.has("ad_str")) card.ad_str = object.optString("ad_str");
                    // The JSON key ad_type is stored in the field adType.
                    if (object.has("ad_type")) card.adType = object.optString("ad_type");
                    // The top banner must be parsed before the statistics step, which copies its
                    // card_name into from_card_name. If top_banner is not an object,
                    // parseTopBanner returns null and that copy is skipped.
                    if (object.has("top_banner")) card.top_banner = parseTopBanner(object.optJSONObject("top_banner"), card);
                    if (object.has("statistics"))
                        card.statistics = parseCardStatistics(object.optJSONObject("statistics"));
                    // Statistics are only filled in when the card had a statistics object. The
                    // card's own id, show_order and show_type are copied in so each record names
                    // its card. Example: a card with id "c1" and show_type 2 gives from_card_id
                    // "c1" and from_card_show_type 2.
                    if (card.statistics != null) {
                        card.statistics.from_card_id = card.id;
                        card.statistics.from_card_show_order = card.show_order;
                        card.statistics.from_card_show_type = card.show_type;
                        // page.page_t is stored as from_page_id. These page values come from the
                        // base block read earlier in parsePage, and they keep the page's initial
                        // values when base lacked them.
                        if (page != null) {
                            card.statistics.from_page_id = page.page_t;
                            card.statistics.from_page_block = page.block;
                            card.statistics.from_page_name = page.page_name;
                            card.statistics.from_category_id = page.from_category_id;
                            card.statistics.spid = page.spid;
                        }
                        // from_card_name is filled only when the card has a top banner object.
                        // Even then, the banner's card_name stays unset if that key was absent.
                        if (card.top_banner != null) card.statistics.from_card_name = card.top_banner.card_name;
                    }
                    if (object.has("bottom_banner"))
                        card.bottom_banner = parseBottomBanner(object.optJSONObject("bottom_banner"), card);
                    if (object.has("items")) {
                        // Exactly one list field is filled per card, chosen from show_type and
                        // subshow_type. A show_type of 105, or 103 with subshow 2 or 3, gives
                        // adItems, and 101 gives userItems. A show_type of 104 with subshow 2
                        // gives filterItems. Anything else, such as 103 with subshow 1 or 104 with
                        // subshow 1, gives bItems.
                        if (card.show_type == 105 || (card.show_type == 103 && card.subshow_type == 2) || (card.show_type == 103 && card.subshow_type == 3)) { // 广告实体
                            card.adItems = parseAds(object.optJSONArray("items"), card);
                        } else if (card.show_type == 101) {   // 人物实体
                            card.userItems = parseUsers(object.optJSONArray("items"), card);
                        } else if (card.show_type == 104 && card.subshow_type == 2) {   // 筛选排序
                            card.filterItems = parseFilterGroups(object.optJSONArray("items"), card);
                        } else {
                            card.bItems = parseItems(object.optJSONArray("items"), card);
                        }
                    }
                    // defaultSort and the sort list are stored independently. Nothing here checks
                    // that defaultSort matches a sortNum in sortItems.
                    if (object.has("defaultSort")) card.defaultSort = object.optInt("defaultSort");
                    if (object.has("sort")) card.sortItems = parseSorts(object.optJSONArray("sort"), card);
                    if (object.has("float_type")) card.float_type = object.optInt("float_type");
                    // Only index.common is parsed; any other key inside index is ignored.
                    if (object.has("index")) {
                        JSONObject index = object.optJSONObject("index");
                        if (index != null) {
                            if (index.has("common")) {
                                card.index = parseIndex(index.optJSONObject("common"), card);
                            }
                        }
                    }
                    // Cards are appended in array order. show_order is stored on each card but is
                    // not used to sort the list.
                    cardList.add(card);
                }
            }
        } else {
            cardList = null;
        }
        return cardList;
    }

    /**
     * Returns null for a null object. The banner's item_list goes through parseItems with the same
     * card, so those items link to the card itself rather than to the banner.
     */
    private static CardTopBanner parseTopBanner(JSONObject object, Card card) {
        CardTopBanner card_topbanner = null;
        if(object != null) {
            card_topbanner = new CardTopBanner();
            // As with the card flags, only 1 makes effective true, and an absent key leaves it
            // untouched.
            if(object.has("effective")) {
                int has = object.optInt("effective");
                if(has == 1){
                    card_topbanner.effective = true;
                } else {
                    card_topbanner.effective = false;
                }
            }
            card_topbanner.card = card;
            if(object.has("card_name")) card_topbanner.card_name = object.optString("card_name");
            if(object.has("subname")) card_topbanner.subname = object.optString("subname");
            if(object.has("icon")) card_topbanner.icon = object.optString("icon");
            if(object.has("icon_type")) card_topbanner.icon_type = object.optString("icon_type");
            if(object.has("item_list")) card_topbanner.item_list = parseItems(object.optJSONArray("item_list"), card);
            if(object.has("title_style")) card_topbanner.title_style = object.optString("title_style");
        }
        return card_topbanner;
    }

    /**
     * Has the same shape as the top banner, but only effective and item_list are read, and the
     * items again link to the card.
     */
    private static CardBottomBanner parseBottomBanner(JSONObject object, Card card) {
        CardBottomBanner card_bottombanner = null;

        if(object != null) {
            card_bottombanner = new CardBottomBanner();
            if(object.has("effective")) {
                int has = object.optInt("effective");
                if(has == 1){
                    card_bottombanner.effective = true;
                } else {
                    card_bottombanner.effective = false;
                }
            }
            card_bottombanner.card = card;
            if(object.has("item_list")) card_bottombanner.item_list = parseItems(object.optJSONArray("item_list"), card);
        }

        return card_bottombanner;
    }

    /**
     * Returns null for a null object. from_type and from_subtype are read as integers and stored
     * as strings. For example, "from_type":"7" or 7 becomes "7", while a non-numeric value such as
     * "x" becomes "0" through optInt's fallback.
     */
    private static CardStatistics parseCardStatistics(JSONObject object) {
        CardStatistics cardStatistics = null;
        if(object != null) {
            cardStatistics = new CardStatistics();
            if(object.has("from_type")) cardStatistics.from_type = StringUtils.maskNull(String.valueOf(object.optInt("from_type")));
            if(object.has("from_subtype")) cardStatistics.from_subtype = StringUtils.maskNull(String.valueOf(object.optInt("from_subtype")));
            if(object.has("event")) cardStatistics.event = StringUtils.maskNull(object.optString("event"));
            if(object.has("cardrctp")) cardStatistics.cardrctp = object.optInt("cardrctp");
            if(object.has("card_block")) cardStatistics.card_block = object.optString("card_block");
            if(object.has("source")) cardStatistics.source = object.optString("source");
            if(object.has("bucket")) cardStatistics.bucket = object.optString("bucket");
            if(object.has("event_id")) cardStatistics.eventId = object.optString("event_id");
            if(object.has("docs")) cardStatistics.docs = object.optInt("docs");
            if(object.has("search_time")) cardStatistics.search_time = object.optInt("search_time");
            // This log is the card-level one; per-item logs come from parseEventStatistics.
            if(object.has("log")) cardStatistics.log = object.optString("log");
        }
        return cardStatistics;
    }

    /**
     * Returns null only for a null object; otherwise an EVENT is built, even from {} with no
     * fields set. The data and statistics parts are created only when their values are JSON
     * objects.
     */
    private static EVENT parseEvent(JSONObject object) {
        EVENT event = null;
        if(object != null) {
            event = new EVENT();
            if(object.has("txt")) event.txt = object.optString("txt");
            if(object.has("type")) event.type = object.optInt("type");
            if(object.has("icon")) event.icon = object.optString("icon");
            // Event show_order is kept as a string, unlike the int show_order of cards and items.
            if(object.has("show_order")) event.show_order = object.optString("show_order");
            if(object.has("data")) {
                JSONObject data = object.optJSONObject("data");
                if(data != null) {
                    event.data = new EVENT.Data();
                    if(data.has("id")) event.data.id = data.optString("id");
                    if(data.has("album_id"))  event.data.album_id = data.optString("album_id");
                    if(data.has("open_type"))  event.data.open_type = data.optInt("open_type");
                    if(data.has("skip_note"))  event.data.skip_note = data.optString("skip_note");
                    if(data.has("tv_id")) event.data.tv_id = data.optString("tv_id");
                    if(data.has("play_tv_id")) event.data.play_tv_id = data.optString("play_tv_id");
                    if(data.has("url")) event.data.url = StringUtils.maskNull(data.optString("url"));
                    if(data.has("other_click_url")) event.data.other_click_url = StringUtils.maskNull(data.optString("other_click_url"));
                    if(data.has("other_statistics")) event.data.other_statistics = StringUtils.maskNull(data.optString("other_statistics"));
                    if(data.has("eventId")) event.data.eventId = data.optString("eventId");
                    if(data.has("vod_url")) event.data.vod_url = data.optString("vod_url");
                    // loading is read without a has() check; optJSONObject gives null when it is
                    // missing or not an object.
                    JSONObject loading = data.optJSONObject("loading");
                    if(loading != null) {
                        // A fallback of -1 means a missing or non-numeric type matches neither
                        // case, so no image is set. Type 0 sets only load_img, while type 1 sets
                        // both sub_load_img and load_img.
                        int loading_type = loading.optInt("type", -1);
                        switch(loading_type) {
                            case 0:
                                event.data.load_img = loading.optString("img");
                                break;
                            case 1:
                                event.data.sub_load_img = loading.optString("sub_img");
                                event.data.load_img = loading.optString("img");
                                break;
                        }
                    }
                    // The load_img key directly inside data is only a fallback, used when loading
                    // did not already supply a non-empty image. Example: loading of type 0 without
                    // "img" leaves load_img as "", so a data load_img of "a" then gives "a".
                    if(data.has("load_img") && TextUtils.isEmpty(event.data.load_img)) {
                        event.data.load_img = data.optString("load_img");
                    }
                    if(data.has("page_t"))  event.data.page_t = data.optString("page_t");
                    if(data.has("page_st")) event.data.page_st = data.optString("page_st");
                    if(data.has("page_v"))  event.data.page_v = data.optString("page_v");
                    if(data.has("title"))  event.data.title = data.optString("title");
                    if(data.has("page_sort"))  event.data.page_sort = data.optString("page_sort");
                    if(data.has("page_tags"))  event.data.page_tags = data.optString("page_tags");
                    if(data.has("page_name"))  event.data.page_name = data.optString("page_name");
                    if(data.has("keyword"))  event.data.keyword = data.optString("keyword");
                    if(data.has("page_type"))  event.data.page_type = data.optString("page_type");
                    if(data.has("channel"))  event.data.channel = data.optString("channel");
                    if(data.has("zone_id"))  event.data.zone_id = data.optString("zone_id");
                    if(data.has("ad_index"))  event.data.ad_index = data.optInt("ad_index");
                    if(data.has("ad"))  event.data.ad = data.optString("ad");
                    if(data.has("no_category_lib")) event.data.no_category_lib = data.optInt("no_category_lib");
                    if(data.has("ad_data")) {
                        JSONObject ad_data = data.optJSONObject("ad_data");
                        if(ad_data != null) {
                            // The embedded ad is parsed with a null card, so its card
                            // back-reference is null. It gets statistics only if ad_data carries
                            // its own statistics key.
                            event.data.mAd = parseAd(ad_data, null);
                        }
                    }
                    if(data.has("source")) event.data.source = data.optString("source");
                    if(data.has("source_type")) event.data.source_type = data.optString("source_type");
                    if(data.has("from_type")) event.data.from_type = data.optString("from_type");
                    if(data.has("from_subtype")) event.data.from_subtype = data.optString("from_subtype");
                    if(data.has("vote_id")) event.data.vote_id = data.optString("vote_id");
                    if(data.has("oid")) event.data.oid = data.optString("oid");
                    if(data.has("star_name")) event.data.star_name = data.optString("star_name");
                    if(data.has("qipu_id")) event.data.qipu_id = data.optString("qipu_id");
                }
            }
            // Every event statistics value is read as a string, so a numeric value comes back in
            // text form; for example, 12 becomes "12".
            if(object.has("statistics")) {
                JSONObject statistics = object.optJSONObject("statistics");
                if(statistics != null){
                    event.eventStatistics = new EventStatistics();
                    if(statistics.has("tcid")) event.eventStatistics.tcid = statistics.optString("tcid");
                    if(statistics.has("taid")) event.eventStatistics.taid = statistics.optString("taid");
                    if(statistics.has("rtype")) event.eventStatistics.rtype = statistics.optString("rtype");
                    if(statistics.has("rclicktp")) event.eventStatistics.rclicktp = statistics.optString("rclicktp");
                    if(statistics.has("m_type")) event.eventStatistics.m_type = statistics.optString("m_type");
                    if(statistics.has("is_vip")) event.eventStatistics.is_vip = statistics.optString("is_vip");
                    if(statistics.has("docId")) event.eventStatistics.docId = statistics.optString("docId");
                    if(statistics.has("theme_id")) event.eventStatistics.theme_id = statistics.optString("theme_id");
                    if(statistics.has("t_type")) event.eventStatistics.t_type = statistics.optString("t_type");
                    if(statistics.has("siteId")) event.eventStatistics.siteId = statistics.optString("siteId");
                    if(statistics.has("channelId")) event.eventStatistics.channelId = statistics.optString("channelId");
                    if(statistics.has("fc")) event.eventStatistics.fc = statistics.optString("fc");
                    if(statistics.has("fv")) event.eventStatistics.fv = statistics.optString("fv");
                    if(statistics.has("log")) event.eventStatistics.log = statistics.optString("log");
                }
            }
        }
        return event;
    }

    /**
     * Returns null for a null or empty array, and an empty list when no entry is an object. Items
     * from the card, its banners and its index blocks all receive the same card.
     */
    private static List<_B> parseItems(JSONArray items, Card card) {
        List<_B> itemList = null;
        if(items != null && items.length() >= 1) {
            itemList = new ArrayList<>();
            for(int i = 0; i < items.length(); ++i) {
                JSONObject object = items.optJSONObject(i);
                if(object != null) {
                    _B item = new _B();
                    // The null check lets a caller pass null and leave item.card untouched. Every
                    // caller in this class passes a non-null card.
                    if(card != null)
                    item.card = card;
                    if(object.has("_id")) item._id = object.optString("_id");
                    if(object.has("stype")) item.stype = object.optInt("stype");
                    if(object.has("ctype")) item.ctype = object.optInt("ctype");
                    if(object.has("img")) item.img = object.optString("img");
                    if(object.has("label")) item.label = object.optInt("label");
                    if(object.has("other")) {
                        JSONObject other = object.optJSONObject("other");
                        if(other != null) {
                            if(other.has("_pc")) item._pc = other.optString("_pc");
                            if(other.has("up")) item.up = other.optString("up");
                            if(other.has("play_status")) item.play_status = other.optString("play_status");
                            if(other.has("sub_ctype")) item.sub_ctype = other.optString("sub_ctype");
                            // film_top_icon is assigned even when the key is absent, taking the
                            // empty string that optString returns for a missing name.
                            item.film_top_icon = other.optString("film_top_icon");
                        }
                    }
                    if(object.has("show_order")) item.show_order = object.optInt("show_order");
                    // The marks, extra_events, meta and click_event helpers each return null for a
                    // value of the wrong type. parseTexts also returns null for an empty array, so
                    // these fields can be null even when their key is present.
                    if(object.has("marks")) item.marks = parseMarks(object.optJSONObject("marks"));
                    if(object.has("extra_events")) item.extra_events = parseExtraEvents(object.optJSONObject("extra_events"));
                    if(object.has("meta")) item.meta = parseTexts(object.optJSONArray("meta"));
                    if(object.has("click_event")) item.click_event = parseEvent(object.optJSONObject("click_event"));
                    // Every key in "other" is also copied into a string map, so values not mapped
                    // to fields above stay reachable. Nested objects and numbers are stored
                    // through optString's string form. If "other" is present but is not an object,
                    // the map is not built.
                    if(object.optJSONObject("other") != null) {
                        JSONObject other = object.optJSONObject("other");
                        item.other = new HashMap<>();
                        Iterator<String> iterator = other.keys();
                        while (iterator.hasNext()) {
                            String key = iterator.next();
                            item.other.put(key, other.optString(key, ""));
                        }
                    }
                    // object is non-null at this point, as parseEventStatistics requires.
                    EventStatistics eventStatistics = parseEventStatistics(object);
                    item.statistics = eventStatistics;
                    itemList.add(item);
                }
            }
        }
        return itemList;
    }
    
    /**
     * Follows the same rule as parseItems, giving null for a null or empty array. videoCount and
     * followerCount are kept as strings here, while the page kvpairs store fields of the same
     * names as ints.
     */
    private static List<User> parseUsers(JSONArray items, Card card){
    	List<User> userList = null;
    	if(items != null && items.length() > 0){
    		userList = new ArrayList<>();
    		for (int i = 0; i < items.length(); i++) {
                JSONObject object = items.optJSONObject(i);
                if (object != null) {
                	User userItem = new User();
                	userItem.card = card;
                	if(object.has("id")) userItem.id = object.optString("id");
                	if(object.has("name")) userItem.name = object.optString("name");
                	if(object.has("avatar")) userItem.avatar = object.optString("avatar");
                	if(object.has("userType")) userItem.userType = object.optInt("userType");
                	if(object.has("iconType")) userItem.iconType = object.optInt("iconType");
                	if(object.has("videoCount")) userItem.videoCount = object.optString("videoCount");
                	if(object.has("followerCount")) userItem.followerCount = object.optString("followerCount");
                	if(object.has("verified")) userItem.verified = object.optInt("verified");
                	if(object.has("verifiedType")) userItem.verifiedType = object.optInt("verifiedType");
                	if(object.has("type")) userItem.type = object.optInt("type");
                	if(object.has("meta")) userItem.meta = parseTexts(object.optJSONArray("meta"));
                	if(object.has("click_event")) userItem.click_event = parseEvent(object.optJSONObject("click_event"));
                	userItem.statistics = parseEventStatistics(object);
                	userList.add(userItem);
                }
    		}
    	}
    	return userList;
    }

    /**
     * Looks up only the four corner keys tr, tl, br and bl; a corner whose value is not an object
     * is left out. A non-null input always yields a map, which may be empty.
     */
    private static Map<String, _MARK> parseMarks(JSONObject object) {
        Map<String, _MARK> markMap = null;
        if(object != null) {
            markMap = new HashMap<>();
            // The local variable is reused for each corner, and each result is checked before
            // insertion, so a null corner never enters the map.
            _MARK mark = parseMark("tr", object);
            if(mark != null) markMap.put("tr", mark);
            mark = parseMark("tl", object);
            if(mark != null) markMap.put("tl", mark);
            mark = parseMark("br", object);
            if(mark != null) markMap.put("br", mark);
            mark = parseMark("bl", object);
            if(mark != null) markMap.put("bl", mark);
        }
        return markMap;
    }
    
    private static _MARK parseMark(String sub, JSONObject object){
    	if(object != null){
    		JSONObject mark = object.optJSONObject(sub);
    		if(mark != null){
    			_MARK markItem = new _MARK();
    			if(mark.has("t")) markItem.t = mark.optString("t");
    			if(mark.has("n")) markItem.n = mark.optString("n");
    			if(mark.has("type")) markItem.type = mark.optInt("type");
    			// img and w use null as the fallback, so a missing key stores null. The other
    			// string fields of the mark are simply not assigned when their key is absent.
    			markItem.img = mark.optString("img", null);
    			markItem.w = mark.optString("w", null);
    			if(mark.has("h")) markItem.h = mark.optString("h");
    			return markItem;
    		}
    	}
    	return null;
    }

    /**
     * Only the "button" event is read. The map is empty but non-null when the object has no button
     * object.
     */
    private static Map<String, EVENT> parseExtraEvents(JSONObject object) {
        Map<String, EVENT> eventMap = null;

        if(object != null) {
            eventMap = new HashMap<>();
            if(object.has("button")) {
                EVENT event = parseEvent(object.optJSONObject("button"));
                if(event != null) eventMap.put("button", event);
            }
        }

        return eventMap;
    }

    /**
     * Returns null for a null or empty array. Entries that are not objects are skipped, so the
     * list can be shorter than the array.
     */
    private static List<TEXT> parseTexts(JSONArray texts) {
        List<TEXT> textList = null;
        if(texts != null && texts.length() >= 1) {
            textList = new ArrayList<>();
            for(int i = 0; i < texts.length(); ++i) {
                JSONObject obj = texts.optJSONObject(i);
                if(obj != null) {
                    TEXT text = new TEXT();
                    if(obj.has("stype")) text.stype = obj.optInt("stype");
                    if(obj.has("text")) text.text = obj.optString("text");
                    if(obj.has("max_line")) text.max_line = obj.optInt("max_line");
                    if(obj.has("_id")) text._id = obj.optString("_id");
                    // extra_type must be read before extra, because it decides which of two
                    // layouts the extra object is parsed with. A text without extra_type keeps
                    // that field's initial value for the test below.
                    if(obj.has("extra_type")) text.extra_type = obj.optInt("extra_type");
                    if(obj.has("extra")) {
                        JSONObject extra = obj.optJSONObject("extra");
                        if(extra != null) {
                            // Any extra_type other than 6 uses the price and label layout. Type 6
                            // uses a user layout whose numeric fields arrive as strings.
                            if (text.extra_type != 6) {
                                TEXT.Extra extra1 = new TEXT.Extra();
                                if (extra.has("price")) extra1.price = extra.optString("price");
                                if (extra.has("name")) extra1.name = extra.optString("name");
                                if (extra.has("color")) extra1.color = extra.optString("color");
                                if (extra.has("r_color")) extra1.r_color = extra.optString("r_color");
                                if (extra.has("r_type")) extra1.r_type = extra.optInt("r_type");
                                if (extra.has("txt")) extra1.txt = extra.optString("txt");
                                // Falls back to r_txt when txt is still null after the line above.
                                // If r_txt is also absent, optString gives the empty string.
                                if (null == extra1.txt) extra1.txt = extra.optString("r_txt");
                                if (extra.has("r_img")) extra1.r_img = extra.optString("r_img");
                                if (extra.has("img")) extra1.img = extra.optString("img");
                                if (extra.has("r_n")) extra1.r_n = extra.optString("r_n");
                                if (extra.has("n")) extra1.n = extra.optString("n");
                                // The characters array is taken from the text entry itself, next
                                // to extra rather than inside it, and is attached only in this
                                // layout.
                                JSONArray characters = obj.optJSONArray("characters");
                                if(characters != null) extra1.characterForPadList = parseCharacters(characters);
                                text.extra = extra1;
                            } else {
                                text.extra = new TEXT.Extra();
                                // In this layout, id, name and avatar are plain strings and become
                                // the empty string when missing.
                                text.extra.id = extra.optString("id");
                                // Each number is parsed in its own try block, so one bad value
                                // does not stop the rest. A missing key gives "", which makes
                                // Integer.parseInt throw; the error is logged and that field keeps
                                // its initial value. Example: btn "1" or the JSON number 1 sets
                                // btn to true, while "0" sets it to false.
                                try {
                                    int btn = Integer.parseInt(extra.optString("btn"));
                                    text.extra.btn = btn == 1;
                                } catch (Exception e) {
                                    CardLog.e("CardJsonParser", e);
                                }
                                try {
                                    text.extra.verified = Integer.parseInt(extra.optString("verified"));
                                } catch (Exception e) {
                                    CardLog.e("CardJsonParser", e);
                                }
                                text.extra.name = extra.optString("name");
                                try {
                                    text.extra.type = Integer.parseInt(extra.optString("type"));
                                } catch (Exception e) {
                                    CardLog.e("CardJsonParser", e);
                                }
                                text.extra.avatar = extra.optString("avatar");
                                try {
                                    text.extra.verifiedType = Integer.parseInt(extra.optString("verifiedType"));
                                } catch (Exception e) {
                                    CardLog.e("CardJsonParser", e);
                                }
                                try {
                                    text.extra.iconType = Integer.parseInt(extra.optString("iconType"));
                                } catch (Exception e) {
                                    CardLog.e("CardJsonParser", e);
                                }
                            }
                        }
                    }
                    textList.add(text);
                }
            }
        }

        return textList;
    }

    /**
     * Returns an empty list rather than null for a null or empty array. Each object entry adds
     * exactly one ad, because parseAd returns an ad for any non-null object.
     */
    private static List<_AD> parseAds(JSONArray objs, Card card) {
    	List<_AD> ads = new ArrayList<>();
    	if(objs != null && objs.length() >= 1) {
           	for (int i = 0; i < objs.length(); i++) {
                JSONObject obj = objs.optJSONObject(i);
                if (obj != null) {
                    ads.add(parseAd(obj, card));
                }
            }
        }
        return ads;
    }

    /**
     * Used for card ad items and, with a null card, for the ad_data object inside an event.
     * Returns null only for a null object.
     */
    private static _AD parseAd(JSONObject obj, Card card){
    	if(obj != null) {
    		_AD item = new _AD();
            item.card = card;
    		if(obj.has("slot_id"))  item.slot_id  = obj.optInt("slot_id");
    		if(obj.has("partner_id"))  item.partner_id  = obj.optInt("partner_id");
    		if(obj.has("web_effective"))  item.web_effective  = obj.optInt("web_effective");
    		if(obj.has("pack_version"))  item.pack_version  = obj.optString("pack_version");
    		if(obj.has("type"))  item.type  = obj.optInt("type");
    		if(obj.has("open_type"))  item.open_type  = obj.optInt("open_type");
    		if(obj.has("trd_link"))  item.trd_link  = obj.optString("trd_link");
    		if(obj.has("id"))  item.id  = obj.optInt("id");
    		if(obj.has("ad_link"))  item.ad_link  = obj.optString("ad_link");
    		if(obj.has("call_app"))  item.call_app  = obj.optInt("call_app");
    		// ad_json may be a string holding JSON or a nested object. For an object, optString
    		// returns its JSON text, so the first branch parses that text. A parse failure is
    		// logged and leaves data unassigned. The branch below runs only when the string counts
    		// as empty to StringUtils.isEmptyStr.
    		if(obj.has("ad_json")) {
                item.ad_json = obj.optString("ad_json");
                if(!StringUtils.isEmptyStr(item.ad_json)) {
                    try {
                        item.data = parseAdData(new JSONObject(item.ad_json));
                    } catch (Exception e) {
                        CardLog.e("CardJsonParser", e);
                    }
                } else {
                    JSONObject ad_json = obj.optJSONObject("ad_json");
                    if(ad_json != null)
                        item.data = parseAdData(ad_json);
                }
            }
    		if(obj.has("ad_name"))  item.ad_name  = obj.optString("ad_name");
    		if(obj.has("list_logo"))  item.list_logo  = obj.optString("list_logo");
            if(obj.has("popup_pic"))  item.popup_pic  = obj.optString("popup_pic");
    		if(obj.has("uptime"))  item.uptime  = obj.optLong("uptime");
    		if(obj.has("ad_desc"))  item.ad_desc  = obj.optString("ad_desc");
    		if(obj.has("banner_pic"))  item.banner_pic  = obj.optString("banner_pic");
    		if(obj.has("app_dp"))  item.app_dp  = obj.optString("app_dp");
    		if(obj.has("pack_name"))  item.pack_name  = obj.optString("pack_name");
    		if(obj.has("app_details"))  item.app_details  = obj.optString("app_details");
    		if(obj.has("adimg_w"))  item.adimg_w  = obj.optString("adimg_w");
    		if(obj.has("adimg_h"))  item.adimg_h  = obj.optString("adimg_h");
    		// The ad's statistics come from the ad object's own statistics key, not from inside
    		// ad_json.
    		item.statistics = parseEventStatistics(obj);
    		return item;
        } else {
            return null;
        }
    }
    
    /**
     * Returns null only for null input. app_type is the only field converted from a string,
     * through StringUtils.toInt with 0 passed as the fallback; every other field is stored as a
     * string.
     */
    private static _AD.Data parseAdData(JSONObject obj){
        if(obj != null) {
        	_AD.Data item = new _AD.Data();
        	if(obj.has("ntype"))  item.ntype  = obj.optInt("ntype");
        	if(obj.has("page_id"))  item.page_id  = obj.optString("page_id");
        	if(obj.has("app_type"))  item.app_type  = StringUtils.toInt(obj.optString("app_type"), 0);
        	if(obj.has("event_type"))  item.event_type  = obj.optString("event_type");
        	if(obj.has("event_id"))  item.event_id  = obj.optString("event_id");
        	if(obj.has("movie_id"))  item.movie_id  = obj.optString("movie_id");
        	if(obj.has("score"))  item.score  = obj.optString("score");
        	if(obj.has("now_price"))  item.now_price  = obj.optString("now_price");
        	if(obj.has("movie_level"))  item.movie_level  = obj.optString("movie_level");
        	if(obj.has("from_type"))  item.from_type  = obj.optString("from_type");
        	if(obj.has("from_subtype"))  item.from_subtype  = obj.optString("from_subtype");
        	if(obj.has("cinema_id"))  item.cinema_id  = obj.optString("cinema_id");
        	if(obj.has("game_id"))  item.game_id  = obj.optString("game_id");
        	if(obj.has("app_id"))  item.app_id  = obj.optString("app_id");
        	if(obj.has("good_id"))  item.good_id  = obj.optString("good_id");
        	if(obj.has("member_service_id"))  item.member_service_id  = obj.optString("member_service_id");
        	if(obj.has("old_price"))  item.old_price  = obj.optString("old_price");
        	if(obj.has("transform_price"))  item.transform_price  = obj.optString("transform_price");
        	if(obj.has("fc"))  item.fc  = obj.optString("fc");
        	if(obj.has("month"))  item.month  = obj.optString("month");
        	if(obj.has("date"))  item.date  = obj.optString("date");
        	return item;
        } else {
            return null;
        }
    }

    /**
     * Returns null for a null or empty array. Each group is passed as the parent of its leaves,
     * which compiles because FilterLeafGroup is a FilterLeaf, so every leaf's parent chain ends at
     * its group.
     */
    private static List<FilterLeafGroup> parseFilterGroups(JSONArray array, Card card) {
        List<FilterLeafGroup> groups = null;
        if(array != null) {
            int len = array.length();
            if(len > 0) {
                groups = new ArrayList<>();
                for(int i = 0; i < len; i++) {
                    JSONObject item = array.optJSONObject(i);
                    if(item != null) {
                        FilterLeafGroup group = new FilterLeafGroup();
                        group.card = card;
                        if(item.has("subId")) {
                            group.subId   = item.optString("subId");
                            // parse id & name for base class
                            group.id   = group.subId;
                        }
                        if(item.has("subName")) {
                            group.subName   = item.optString("subName");
                            // parse id & name for base class
                            group.name   = group.subName;
                        }
                        if(item.has("items"))  group.items = parseFilterLeaves(group, item.optJSONArray("items"));
                        groups.add(group);
                    }
                }
            }
        }
        return groups;
    }

    /**
     * Recurses into each leaf's own items with that leaf as the parent, so the nesting depth
     * follows the JSON. Each level returns null for a missing or empty array. Example: a group g
     * holding leaf a, which holds leaf b, gives b.parent == a and a.parent == g.
     */
    private static List<FilterLeaf> parseFilterLeaves(FilterLeaf parent, JSONArray array) {
        List<FilterLeaf> leaves = null;
        if(array != null) {
            int len = array.length();
            if(len > 0) {
                leaves = new ArrayList<>();
                for(int i = 0; i < len; i++) {
                    JSONObject item = array.optJSONObject(i);
                    if(item != null) {
                        FilterLeaf leaf = new FilterLeaf();
                        leaf.parent = parent;
                        // Leaves write leafId and leafName straight into id and name, whereas
                        // groups keep subId and subName and copy them into id and name.
                        if(item.has("leafId"))   leaf.id   = item.optString("leafId");
                        if(item.has("leafName"))   leaf.name   = item.optString("leafName");
                        if(item.has("leafGroup"))   leaf.leafGroup   = item.optString("leafGroup");
                        if(item.has("isDefault"))   leaf.isDefault   = item.optInt("isDefault");
                        if(item.has("items"))  leaf.items = parseFilterLeaves(leaf, item.optJSONArray("items"));
                        leaves.add(leaf);
                    }
                }
            }
        }
        return leaves;
    }

    /**
     * Returns null for a null or empty array. Each sort links to the card and carries statistics
     * only if its entry has a statistics key.
     */
    private static List<Sort> parseSorts(JSONArray array, Card card) {
        List<Sort> sorts = null;
        if(array != null) {
            int len = array.length();
            if(len > 0) {
                sorts = new ArrayList<>();
                for(int i = 0; i < len; i++) {
                    JSONObject item = array.optJSONObject(i);
                    if(item != null) {
                        Sort sort = new Sort();
                        sort.card = card;
                        if(item.has("sortNum"))
                            sort.sortNum = item.optInt("sortNum");
                        if(item.has("sortText"))
                            sort.sortText = item.optString("sortText");
                        sort.statistics = parseEventStatistics(item);
                        sorts.add(sort);
                    }
                }
            }
        }
        return sorts;
    }

    /**
     * Block entries that are not objects are skipped. Empty ids are dropped. An ids array with only empty strings
     * gives an empty, non-null list.
     */
    private static Index parseIndex(JSONObject index, Card card) {
        Index ret = null;
        if(index != null) {
            ret = new Index();
            if(index.has("block_size")) ret.block_size = index.optInt("block_size");
            if(index.has("block_now")) ret.block_now = index.optString("block_now");
            // has_more goes through optBoolean, so only a boolean or a "true" or "false" string in
            // any letter case is read; any other value gives false.
            if(index.has("has_more")) ret.has_more = index.optBoolean("has_more");
            if(index.has("blocks")) {
                JSONArray blocks = index.optJSONArray("blocks");
                // ret.blocks stays unassigned when the array is missing or empty. If every entry
                // is a non-object, blocks becomes an empty list.
                if(blocks != null && blocks.length() > 0) {
                    List<Block> blockList = new ArrayList<>();
                    int length = blocks.length();
                    for(int i = 0; i < length; i++) {
                        JSONObject blockObj = blocks.optJSONObject(i);
                        if(blockObj == null) continue;
                        Block block = new Block();
                        if(blockObj.has("block")) block.block = blockObj.optString("block");
                        if(blockObj.has("ids")) {
                            JSONArray ids = blockObj.optJSONArray("ids");
                            if(ids != null && ids.length() > 0) {
                                int size = ids.length();
                                List<String> idList = new ArrayList<>();
                                for(int j = 0; j < size; j++) {
                                    // A non-string id is kept in its text form; for example, 42
                                    // becomes "42".
                                    String id = ids.optString(j);
                                    if(!TextUtils.isEmpty(id))
                                        idList.add(id);
                                }
                                block.ids = idList;
                            }
                        }
                        // Block items are linked to the same card as the card's own items.
                        if(blockObj.has("itemList"))
                            block.itemList = parseItems(blockObj.optJSONArray("itemList"), card);
                        blockList.add(block);
                    }
                    ret.blocks = blockList;
                }
            }
        }
        return ret;
    }

    /**
     * The caller must pass a non-null object. Returns null when there is no "statistics" key. If
     * the value is present but is not an object, the returned statistics carry no log. Only "log"
     * is read.
     */
    private static EventStatistics parseEventStatistics(JSONObject object){
        EventStatistics statistics = null;
        if(object.has("statistics")){
            statistics = new EventStatistics();
            JSONObject jsonObject = object.optJSONObject("statistics");
            if(jsonObject != null && jsonObject.has("log")){
                statistics.log = jsonObject.optString("log");
            }
        }
        return statistics;
    }

    /**
     * Returns an empty list for a null or empty array, never null. Only non-null objects reach
     * parseCharacter, so no null entries are added.
     */
    private static List<CharacterForPad> parseCharacters(JSONArray characters) {
        List<CharacterForPad> characterForPadList = new ArrayList<>();
        if (characters != null && characters.length() >= 1) {
            for (int i = 0; i < characters.length(); i++) {
                JSONObject obj = characters.optJSONObject(i);
                if (obj != null) {
                    characterForPadList.add(parseCharacter(obj));
                }
            }
        }
        return characterForPadList;
    }

    /**
     * Every field is assigned whether or not its key is present, so a missing key stores the empty
     * string from optString. The JSON key pp_ext is stored as ppExt.
     */
    private static CharacterForPad parseCharacter(JSONObject characters) {
        CharacterForPad item = null;
        if(characters != null) {
            item = new CharacterForPad();
            item.id = characters.optString("id");
            item.name = characters.optString("name");
            item.icon = characters.optString("icon");
            item.role = characters.optString("role");
            item.character = characters.optString("character");
            item.ppExt = characters.optString("pp_ext");
        }
        return item;
    }
}
