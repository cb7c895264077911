/*
 * Copies a flat set of page-level key/value settings from one JSON object into a Kvpairs model,
 * plus one nested index block. PageParser obtains an empty model from newInstance, passes it to
 * parse with the "kvpairs" object, and stores the result on the page. Most fields are plain
 * copies; a few turn ints into booleans, rename keys, or supply non-empty defaults. The nested
 * "index.common" object is handed on to the index parser.
 */
package org.velreren.basecore.card.parser;

import org.json.JSONObject;
import org.velreren.basecore.card.model.Kvpairs;
import org.velreren.basecore.card.model.block.Index;

public class KvPairsParser<T extends Kvpairs> extends JsonParser {

    public KvPairsParser(ParserHolder parserHolder) {
        super(parserHolder);
    }

    @Override
    public Kvpairs parse(Object obj, JSONObject json, Object global) {
        // The caller's model is filled in place and the same instance is returned. Null comes back
        // when obj is not a Kvpairs or json is null.
        if (obj instanceof Kvpairs) {
            Kvpairs model = (Kvpairs) obj;

            if (json != null) {
                // Every field is overwritten even when its key is absent, because org.json's opt
                // methods fall back to defaults: optInt gives 0, optString gives "", and
                // optBoolean gives false. A reused model therefore loses its earlier values.
                model.hasUserData = json.optBoolean("hasUserData");
                model.updated = json.optInt("updated");
                model.subscribed = json.optInt("subscribed");
                model.column_num = json.optInt("column_num");
                model.isShow = json.optInt("isShow");
                model.avatar = json.optString("avatar");
                model.background = json.optString("background");
                model.followerCount = json.optInt("followerCount");
                model.iconType = json.optInt("iconType");
                model.iconType2 = json.optInt("iconType2");
                model.id = json.optInt("id");
                model.introduce = json.optString("introduce");
                model.name = json.optString("name");
                model.playCount = json.optInt("playCount");
                model.playlistCount = json.optInt("playlistCount");
                model.sortType1 = json.optString("sortType1");
                model.sortType1value = json.optString("sortType1value");
                model.sortType2 = json.optString("sortType2");
                model.sortType2value = json.optString("sortType2value");
                model.type = json.optInt("type");
                model.userType = json.optInt("userType");
                model.videoCount = json.optInt("videoCount");
                model.need_baidu_statistics = json.optString("need_baidu_statistics");
                model.no_search_result = json.optInt("no_search_result");
                model.qc_word = json.optString("qc_word");
                model.qc_real = json.optString("qc_real");
                model.qc_status = json.optInt("qc_status");

                // The explicit 0 is the same value optInt would return anyway for a missing or
                // non-numeric "all".
                model.all = json.optInt("all", 0);
                model.mbd = (json.optString("mbd"));
                model.show_old_data = json.optString("show_old_data");
                model.birthday = json.optString("birthday");
                model.occupation = json.optString("occupation");
                model.height = json.optString("height");
                model.description = json.optString("description");
                model.img = json.optString("img");
                model.birth_place = json.optString("birth_place");
                model.voice_text = json.optString("voice_text");
                model.P13N20_FORCE_SAFEDATA = json.optString("P13N20_FORCE_SAFEDATA");
                model.SLIDE30_FORCE_SAFEDATA = json.optString("SLIDE30_FORCE_SAFEDATA");
                model.TAGSET_FORCE_SAFEDATA = json.optString("TAGSET_FORCE_SAFEDATA");

                model.page_name = json.optString("page_name");
                model.page_title = json.optString("page_title");
                model.feed_num = json.optInt("feed_num");
                model.user_num = json.optInt("user_num");
                model.start_time = json.optString("start_time");
                model.end_time = json.optString("end_time");
                model.package_name = json.optString("package_name");
                model.pak_url = json.optString("pak_url");
                model.series_id = json.optString("series_id");
                model.crc = json.optString("crc");
                model.auto_dl = json.optInt("auto_dl");
                model.msg = json.optString("msg");

                // These three flags are true when the key is absent or equals 1. For example,
                // "inputBoxEnable": 0 gives false, and so does 2, because only an exact 1 maps to
                // true.
                model.inputBoxEnable = (json.optInt("inputBoxEnable", 1) == 1);
                model.fakeWriteEnable = (json.optInt("fakeWriteEnable", 1) == 1);
                model.contentDisplayEnable = (json.optInt("contentDisplayEnable", 1) == 1);

                // The JSON key differs from the field name here ("albumId" to album_id). The same
                // happens for "status" to status_code and for the snake-case keys mapped to
                // camelCase fields further down.
                model.album_id = json.optString("albumId");
                model.lines_style = json.optString("lines_style");
                model.lines_ratio_type = json.optString("lines_ratio_type");
                model.recommendation = json.optString("recommendation");

                model.totalVoteCount = json.optString("totalVoteCount");
                model.nextUpdateTime = json.optString("nextUpdateTime");
                model.show_img = json.optString("show_img");

                model.followerCount_txt = json.optString("followerCount_txt");
                model.playCount_txt = json.optString("playCount_txt");

                // Unlike the plain optString calls, these supply explicit fallbacks for absent
                // keys, e.g. chat_room_status "0", is_send_fake "1", default_tab "1", and
                // loginEnable "-1" further down.
                model.chat_room_status = json.optString("chat_room_status", "0");
                model.is_send_fake = json.optString("is_send_fake", "1");
                model.live_bullet_hell = json.optString("live_bullet_hell", "1");
                model.passport_id = json.optString("passport_id", "0");
                model.chat_room_id = json.optString("chat_room_id", "");
                model.chat_room_tab = json.optString("chat_room_tab", "");
                model.see_more_tab = json.optString("see_more_tab", "");
                model.chat_tab = json.optString("chat_tab", "");
                model.provider = json.optString("provider", "");
                model.default_tab = json.optString("default_tab", "1");
                model.not_auto_play = json.optString("not_auto_play");
                model.service_order_change = json.optString("service_order_change");
                model.is_show_pp = json.optString("is_show_pp");
                model.is_show_chat = json.optString("is_show_chat");
                model.wallJoin = json.optString("wallJoin");
                model.isAdministrator = json.optString("isAdministrator");
                model.isShutUp = json.optString("isShutUp");
                model.tab_status = json.optInt("tab_status");
                model.loginEnable = json.optString("loginEnable", "-1");

                model.pp_paopaoWall = json.optString("pp_paopaoWall");
                model.pp_inputBoxEnable = json.optString("pp_inputBoxEnable");
                model.pp_fakeWriteEnable = json.optString("pp_fakeWriteEnable");
                model.feedId = json.optString("feedId");
                model.wallId = json.optString("wallId");
                model.remainVotesToday = json.optInt("remainVotesToday");
                model.commentCount = json.optString("commentCount");
                model.share_tip_cids = json.optString("share_tip_cids");
                model.status_code = json.optString("status");
                model.status_tip = json.optString("status_tip");
                model.recommend_list = json.optString("recommend_list");
                model.chat_room_channel = json.optString("chat_room_channel");

                model.qitan_id = json.optString("qitan_id");

                // The numeric defaults differ per key: show_playrecord falls back to 1, while
                // down_refresh_next_page, can_del and show_recommend fall back to 0.
                model.downRefreshNextPage = json.optInt("down_refresh_next_page", 0);
                model.canDel = json.optInt("can_del", 0);
                model.hotRefreshDesc = json.optString("hot_refresh_desc", "");
                model.show_recommend = json.optInt("show_recommend", 0);
                model.show_playrecord = json.optInt("show_playrecord", 1);
                model.doc_id = json.optString("doc_id", "");

                // The index is built only when "index" is an object that itself holds an object
                // under "common". In every other case model.index keeps whatever value it already
                // had; it is not reset.
                if (json.has("index")) {
                    JSONObject index_obj = json.optJSONObject("index");
                    if (index_obj != null && (index_obj.has("common"))) {
                        JSONObject index_common_obj = index_obj.optJSONObject("common");
                        if (index_common_obj != null) {
                            // The index parser is reached through the ParserHolder.getInstance()
                            // singleton rather than the holder given to the constructor. The fresh
                            // Index is filled from the "common" object, and global is passed
                            // through unchanged.
                            Index index = ParserHolder.getInstance().getIndexParser().newInstance();
                            model.index = ParserHolder.getInstance().getIndexParser().parse(index, index_common_obj, global);
                        }
                    }
                }

                model.relate_video = json.optString("relate_video");
                model.hide_entry = json.optString("hide_entry");
                return model;
            }

        }
        // Reached when obj is not a Kvpairs or json is null.
        return null;
    }

    @Override
    public Kvpairs newInstance() {
        // Gives PageParser an empty model to hand back into parse.
        return new Kvpairs();
    }
}
