/*
 * Copies one click-event JSON object into an EVENT.Data entity, field by field, so later code
 * reads typed fields instead of the raw JSON. fillFrom is the entry point. It writes plain
 * strings, ints and booleans, builds a MiniPageModel from the mini-page fields, and resolves the
 * loading image. It hands two nested parts to other parsers: "ad_data" goes to the holder's ad
 * item parser, and "biz_params" goes to parseBizParams and parsePluginParams. The parser holder
 * given to the constructor is the shared source of sibling parsers. When the holder or a needed
 * sibling is null, that nested part is left unset.
 */
package app.card.parser;

import android.text.TextUtils;

import com.velreren.video.child.model.MiniPageModel;

import org.json.JSONObject;
import org.velreren.basecore.card.model.item._AD;
import org.velreren.basecore.card.model.unit.CardUtils;
import org.velreren.basecore.card.model.unit.EVENT;

import app.util6.TextHelper;

public class EventDataParser<T extends EVENT.Data> extends BaseParser {
    /**
     * The holder is passed to the base class; fillFrom later reaches it as factory to get the ad
     * item parser.
     */
    public EventDataParser(ParserHolder factory) {
        super(factory);
    }

    /**
     * Each call creates a new empty EVENT.Data, which is the kind of object fillFrom accepts and
     * fills.
     */
    @Override
    public EVENT.Data newInstance() {
        return new EVENT.Data();
    }

    /**
     * Fills block_entity in place and returns that same object. It returns null when block_entity
     * is not an EVENT.Data or jsonObject is null, and in the null-JSON case the entity is not
     * touched. Missing keys fall back to the org.json defaults unless a default is given inline:
     * an empty string for optString, 0 for optInt and false for optBoolean. blockmodel is only
     * passed on to the ad item parser.
     */
    @Override
    public EVENT.Data fillFrom(Object block_entity, JSONObject jsonObject, Object blockmodel) {
        com.velreren.video.child.model.MiniPageModel miniPageModel;
        if (block_entity instanceof EVENT.Data) {
            if (jsonObject == null) {
                return null;
            }
            EVENT.Data entity = (EVENT.Data) block_entity;
            entity.setData(jsonObject);
            entity.id = jsonObject.optString("id");
            entity.album_id = jsonObject.optString("album_id");
            entity.open_type = jsonObject.optInt("open_type");
            entity.skip_note = jsonObject.optString("skip_note");
            entity.tab_block_id = jsonObject.optString("tab_block_id");
            entity.tv_id = jsonObject.optString("tv_id");
            // episode_type_v2 becomes "0" both when the key is absent (through the inline default)
            // and when it is present but empty (through the check below).
            entity.episode_type_v2 = jsonObject.optString("episode_type_v2", "0");
            if(TextUtils.isEmpty(entity.episode_type_v2)){
                entity.episode_type_v2 = "0";
            }

            // The interaction flag is derived by CardUtils from the whole object rather than read
            // from a single key here.
            entity.is_enabled_interaction = CardUtils.getInteractionString(jsonObject);
            entity.play_tv_id = jsonObject.optString("play_tv_id");

            entity.url = TextHelper.nullToEmpty(jsonObject.optString("url"));
            entity.other_click_url = TextHelper.nullToEmpty(jsonObject.optString("other_click_url"));
            entity.other_statistics = TextHelper.nullToEmpty(jsonObject.optString("other_statistics"));
            entity.eventId = jsonObject.optString("eventId");
            entity.vod_url = jsonObject.optString("vod_url");
            // show_mini and time_nodes fall back to 0 when the key is missing or not numeric.
            entity.show_mini = jsonObject.optInt("show_mini", 0);
            entity.time_nodes = jsonObject.optInt("time_nodes", 0);

            entity.vip_price = jsonObject.optString("vip_price");
            entity.vip_activity_title = jsonObject.optString("vip_activity_title");
            entity.buy_price = jsonObject.optString("buy_price");
            entity.ignore_history = jsonObject.optBoolean("ignore_history");
            entity.refresh_page = TextHelper.nullToEmpty(jsonObject.optString("refresh_page"));

            entity.ai_point_time = jsonObject.optInt("ai_point_time", 0);
            entity.play_time = jsonObject.optInt("play_time", 0);
            entity.finished = jsonObject.optInt("finished", 0);
            entity.duration = jsonObject.optInt("duration", 0);

            entity.game_code = jsonObject.optString("game_code");
            entity.code = jsonObject.optString("code");
            entity.status = jsonObject.optString("status");
            entity.need_authorized = jsonObject.optBoolean("need_authorized");

            entity.back_position = jsonObject.optString("back_position");

            entity.tag = jsonObject.optString("tag");
            entity.tags = jsonObject.optString("tags");
            entity.tag_value = jsonObject.optString("tag_value");
            entity.filter_type = jsonObject.optString("filter_type");
            entity.character_qipuId = jsonObject.optString("character_qipuId");
            entity.menu_cid = jsonObject.optString("menu_cid");

            entity.mini_username = jsonObject.optString("mini_username");
            entity.mini_path = jsonObject.optString("mini_path");
            entity.dialog_image = jsonObject.optString("dialog_image");
            entity.dialog_title = jsonObject.optString("dialog_title");
            entity.tts = jsonObject.optString("tts");
            entity.h5_url = jsonObject.optString("h5_url");
            entity.coupon_img = jsonObject.optString("coupon_img");

            // A new MiniPageModel is built on every successful fill from the seven mini-page
            // strings just read. entity.miniPageModel is therefore set even when all those keys
            // are absent, and its setters then receive empty strings.
            miniPageModel = new com.velreren.video.child.model.MiniPageModel();
            miniPageModel.setMini_username(entity.mini_username);
            miniPageModel.setMini_path(entity.mini_path);
            miniPageModel.setDialog_image(entity.dialog_image);
            miniPageModel.setDialog_title(entity.dialog_title);
            miniPageModel.setTts(entity.tts);
            miniPageModel.setH5_url(entity.h5_url);
            miniPageModel.setCoupon_img(entity.coupon_img);
            entity.miniPageModel = miniPageModel;

            // The loading image is chosen in two stages. Inside the "loading" object, type 0 sets
            // only load_img from "img", and type 1 also sets sub_load_img from "sub_img". Any
            // other type sets nothing, including a missing type, which is read as -1. If load_img
            // is still empty afterwards, the top-level "load_img" key is used. Example:
            // {"loading":{"type":2,"img":"a"},"load_img":"b"} gives load_img "b", while type 0
            // with img "a" gives "a".
            JSONObject schemeLoadingObject = jsonObject.optJSONObject("loading");
            if (schemeLoadingObject != null) {
                int type = schemeLoadingObject.optInt("type", -1);
                if (type == 0) {
                    entity.load_img = schemeLoadingObject.optString("img");
                } else if (type == 1) {
                    entity.sub_load_img = schemeLoadingObject.optString("sub_img");
                    entity.load_img = schemeLoadingObject.optString("img");
                }
            }

            if (TextUtils.isEmpty(entity.load_img)) {
                entity.load_img = jsonObject.optString("load_img");
            }
            entity.page_t = jsonObject.optString("page_t");
            entity.page_st = jsonObject.optString("page_st");
            entity.page_v = jsonObject.optString("page_v");
            entity.title = jsonObject.optString("title");
            entity.page_sort = jsonObject.optString("page_sort");
            entity.page_tags = jsonObject.optString("page_tags");
            entity.page_name = jsonObject.optString("page_name");
            entity.keyword = jsonObject.optString("keyword");
            // fall back to "key_word" when "keyword" is missing or empty
            if ("".equals(entity.keyword) || entity.keyword == null) {
                entity.keyword = jsonObject.optString("key_word");
            }
            entity.page_type = jsonObject.optString("page_type");
            entity.channel = jsonObject.optString("channel");
            entity.zone_id = jsonObject.optString("zone_id");

            entity.ad_index = jsonObject.optInt("ad_index");
            entity.ad = jsonObject.optString("ad");
            entity.no_category_lib = jsonObject.optInt("no_category_lib");

            // The nested ad is parsed only when the key exists and both the holder and its ad item
            // parser are present; otherwise mAd keeps whatever it held before. If "ad_data" is
            // present but not an object, optJSONObject yields null, and that null is what the ad
            // parser receives.
            if (jsonObject.has("ad_data")) {
                if (factory != null && factory.getAdItemParser() != null) {
                    _AD item = factory.getAdItemParser().newInstance();
                    entity.mAd = factory.getAdItemParser().fillFrom(
                            item, jsonObject.optJSONObject("ad_data"), blockmodel);
                }
            }

            entity.source = jsonObject.optString("source");
            entity.source_type = jsonObject.optString("source_type");
            entity.from_type = jsonObject.optString("from_type");
            entity.from_subtype = jsonObject.optString("from_subtype");
            entity.vote_id = jsonObject.optString("vote_id");

            entity.vid = jsonObject.optString("vid", "");
            entity.vcid = jsonObject.optString("vcid", "");

            entity.oid = jsonObject.optString("oid");
            entity.star_name = jsonObject.optString("star_name");
            entity.qipu_id = jsonObject.optString("qipu_id");
            entity.tab_id = jsonObject.optString("tab_id");
            entity.tab_entity_id = jsonObject.optString("tab_entity_id");
            entity.tab_key = jsonObject.optString("tab_key");



            entity.user_type = jsonObject.optString("user_type");
            entity.user_id = jsonObject.optString("user_id");
            entity.target_id = jsonObject.optString("target_id");
            entity.relation = jsonObject.optString("relation");
            entity.ishow_room_id = jsonObject.optString("ishow_room_id");
            entity.ishow_anchor_id = jsonObject.optString("ishow_anchor_id");

            entity.category_id = jsonObject.optString("category_id");
            entity.category  = jsonObject.optString("category");
            entity.site = jsonObject.optString("site");
            // Two similar keys feed different fields: "pageId" goes to page_id and "page_id" goes
            // to adPageId. Renaming either key or field changes which value lands where.
            entity.page_id = jsonObject.optString("pageId");
            entity.adPageId = jsonObject.optString("page_id");
            entity.button = jsonObject.optString("button");
            entity.pp_id = jsonObject.optString("pp_id");
            entity.wall_id = jsonObject.optString("wall_id");
            entity.type = jsonObject.optInt("type");
            entity.source1 = jsonObject.optString("source1");
            entity.feed_id = jsonObject.optString("feed_id");
            entity.isWalletPwdSet = jsonObject.optString("isWalletPwdSet");
            entity.source2 = jsonObject.optString("source2");
            entity.video_type = jsonObject.optInt("video_type");
            entity.reward_text = jsonObject.optString("reward_text");
            entity.reward_total = jsonObject.optString("reward_total");
            entity.aid = jsonObject.optString("aid");
            entity.t_pano = jsonObject.optInt("t_pano");
            entity.t_3d = jsonObject.optInt("t_3d");
            entity.card_id = jsonObject.optString("card_id");
            entity.is_3d = jsonObject.optInt("is_3d");
            entity.tag_must_open = jsonObject.optString("tag_must_open");
            entity.biz_id = jsonObject.optString("biz_id");
            entity.biz_plugin = jsonObject.optString("biz_plugin");

            // One key feeds three fields. plugin_params_string keeps the value's JSON text wrapped
            // under a "biz_params" key, and the same object is parsed into both plugin_params and
            // biz_params. Example: {"biz_params":{"biz_sub_id":"7"}} yields plugin_params_string
            // {"biz_params":{"biz_sub_id":"7"}} and two objects whose biz_sub_id is "7". If the
            // value is not a JSON object, its text is still wrapped, but both parsed objects are
            // null.
            if (jsonObject.has("biz_params")) {
                entity.plugin_params_string = jsonObject.optString("biz_params");
                // wrap the raw value as {"biz_params": ...}
                if (!TextUtils.isEmpty(entity.plugin_params_string)) {
                    entity.plugin_params_string = "{\"biz_params\":" + entity.plugin_params_string + "}";
                }
                entity.plugin_params = parsePluginParams(jsonObject.optJSONObject("biz_params"));
                entity.biz_params = parseBizParams(jsonObject.optJSONObject("biz_params"));
            }

            entity.uid = jsonObject.optString("uid");
            entity.detailPage = jsonObject.optString("detailPage");
            entity.videoUrl = jsonObject.optString("videoUrl");
            entity.msg = jsonObject.optString("msg");
            entity.icon = jsonObject.optString("icon", "");
            entity.name = jsonObject.optString("name", "");
            entity.shareUrl = jsonObject.optString("shareUrl");
            entity.service_entry = jsonObject.optString("service_entry");
            // update_num and has_update default to -1 instead of 0, so a missing key can be told
            // apart from an explicit zero.
            entity.update_num = jsonObject.optInt("update_num", -1);
            entity.has_update = jsonObject.optInt("has_update", -1);
            entity.is_province = jsonObject.optInt("is_province", 0);

            entity.v_status = jsonObject.optString("v_status");
            entity.todayHasJoined = jsonObject.optInt("todayHasJoined");
            entity.userCouldJoinTimes = jsonObject.optInt("userCouldJoinTimes", 0);
            entity.vip_focus = jsonObject.optString("vip_focus");
            // The QR-code field is read from the key "drcode_url", not from a key matching its own
            // name.
            entity.vip_qrcode_url = jsonObject.optString("drcode_url");
            entity.vip_expired_icon = jsonObject.optString("vip_expired_icon");
            entity.vip_type = jsonObject.optString("vip_type");

            entity.mobile = jsonObject.optString("mobile");
            entity.nick_name = jsonObject.optString("nick_name");
            entity.state = jsonObject.optString("state");
            entity.level = jsonObject.optString("level");
            entity.text = jsonObject.optString("text");
            entity.width = jsonObject.optString("width");
            entity.height = jsonObject.optString("height");
            entity.componentName = jsonObject.optString("componentName");
            entity.bizId = jsonObject.optString("bizId");
            entity.entity_id = jsonObject.optString("entity_id");
            entity.entity_type = jsonObject.optString("entity_type");

            entity.father_type = jsonObject.optString("father_type");
            entity.father_id = jsonObject.optInt("father_id");
            entity.bt = jsonObject.optString("bt");
            entity.payt = jsonObject.optInt("payt");
            entity.bookps = jsonObject.optString("bookps");
            entity.cxt = jsonObject.optInt("cxt");
            entity.cxid = jsonObject.optString("cxid");
            entity.cross = jsonObject.optString("cross");

            entity.webview_style = jsonObject.optString("webview_style");
            entity.webview_type = jsonObject.optString("webview_type");
            entity.webview_way = jsonObject.optString("webview_way");
            entity.type_page = jsonObject.optString("type_page");
            entity.pingback = jsonObject.optString("pingback");
            entity.parental_gate = jsonObject.optInt("parental_gate", 0);
            entity.require_login = jsonObject.optInt("require_login", 0);
            entity.require_vip = jsonObject.optInt("require_vip", 0);
            entity.change_ua = jsonObject.optInt("change_ua", 0);
            entity.playlist_id = jsonObject.optString("playlist_id");
            entity.scrawl_id = jsonObject.optString("scrawl_id");
            entity.scrawl_ip = jsonObject.optString("scrawl_ip");
            entity.show_type = jsonObject.optString("show_type");
            entity.puzzle_id = jsonObject.optString("puzzle_id");
            entity.puzzle_ip = jsonObject.optString("puzzle_ip");
            entity.static_title = jsonObject.optString("static_title");
            entity.fc_code = jsonObject.optString("fc_code");


            entity.work_id = jsonObject.optString("work_id");
            entity.work_type = jsonObject.optString("work_type");
            entity.sub_type = jsonObject.optString("sub_type");
            entity.resource_id = jsonObject.optString("resource_id");
            entity.data_filter = jsonObject.optString("data_filter");
            entity.data_filters = jsonObject.optString("data_filters");
            entity.pop_text = jsonObject.optString("pop_text");
            entity.pop_duration = jsonObject.optInt("pop_duration");
            entity.show_market = jsonObject.optBoolean("show_market");

            return entity;
        }
        // Any input that is not an EVENT.Data, including null, yields null without the JSON being
        // read.
        return null;
    }



	/**
	 * Builds a BizParams from the nested "biz_params" object by copying five string keys, each of
	 * which becomes an empty string when missing. A null object yields null; this happens when
	 * fillFrom found a value that is not a JSON object.
	 */
	protected EVENT.BizParams parseBizParams(JSONObject jsonObject) {
		if(jsonObject == null){
			return null;
		}
		EVENT.BizParams biz_params = new EVENT.BizParams();

		// The nested object may itself hold a "biz_params" key, and that value lands in
		// biz_params.biz_params.
		biz_params.biz_params = jsonObject.optString("biz_params");
		biz_params.biz_extend_params = jsonObject.optString("biz_extend_params");
		biz_params.biz_sub_id = jsonObject.optString("biz_sub_id");
		biz_params.biz_dynamic_params = jsonObject.optString("biz_dynamic_params");
		biz_params.biz_statistics = jsonObject.optString("biz_statistics");

		return biz_params;
	}

	/**
	 * Reads the same five keys as parseBizParams, but into a PluginParams. fillFrom calls both
	 * with the same object, so the two results carry identical values.
	 */
	protected EVENT.PluginParams parsePluginParams(JSONObject jsonObject) {
		if(jsonObject == null){
			return null;
		}
		EVENT.PluginParams plugin_params = new EVENT.PluginParams();

		plugin_params.biz_sub_id = jsonObject.optString("biz_sub_id");
		plugin_params.biz_params = jsonObject.optString("biz_params");
		plugin_params.biz_dynamic_params = jsonObject.optString("biz_dynamic_params");
		plugin_params.biz_extend_params = jsonObject.optString("biz_extend_params");
		plugin_params.biz_statistics = jsonObject.optString("biz_statistics");

		return plugin_params;

	}

}
