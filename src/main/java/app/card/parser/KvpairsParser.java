/*
 * Copies a large, flat set of page-level settings from one JSON object into a Kvpairs, with one
 * optString or optInt call per key. Missing keys therefore fall back to empty strings, to zero, or
 * to the explicit default given in the call. Only one key leads to nested parsing: "index" holding
 * a "common" object, which is handed to the holder's nav parser together with the original model.
 * Several field names differ from their JSON keys, so search by the string literal rather than by
 * the field.
 */
package app.card.parser;

import org.json.JSONObject;
import org.velreren.basecore.card.model.Kvpairs;
import org.velreren.basecore.card.model.block.Index;

/**
 * Parser for {@link org.velreren.basecore.card.model.Kvpairs}.
 */
public class KvpairsParser<T extends Kvpairs> extends BaseParser<T>{

    public KvpairsParser(ParserHolder holder) {
        super(holder);
    }

    @Override
    public T newInstance() {
        return (T) new Kvpairs();
    }

    @Override
    public T fillFrom(T target, JSONObject json, Object model) {
        if (target instanceof Kvpairs) {
            Kvpairs kvpairs = (Kvpairs) target;
            // A null json returns null, which parseList and parseMap treat as an element to skip.
            if (json == null) return null;

            // optBoolean is true only for a boolean true or the string "true"; a numeric 1 reads
            // as false.
            kvpairs.hasUserData = json.optBoolean("hasUserData");
            kvpairs.updated = json.optInt("updated");
            kvpairs.subscribed = json.optInt("subscribed");
            kvpairs.column_num = json.optInt("column_num");
            kvpairs.isShow = json.optInt("isShow");
            kvpairs.avatar = json.optString("avatar");
            kvpairs.background = json.optString("background");
            kvpairs.followerCount = json.optInt("followerCount");
            kvpairs.iconType = json.optInt("iconType");
            kvpairs.iconType2 = json.optInt("iconType2");
            kvpairs.id = json.optInt("id");
            kvpairs.introduce = json.optString("introduce");
            kvpairs.name = json.optString("name");
            kvpairs.playCount = json.optInt("playCount");
            kvpairs.playlistCount = json.optInt("playlistCount");
            kvpairs.sortType1 = json.optString("sortType1");
            kvpairs.sortType1value = json.optString("sortType1value");
            kvpairs.sortType2 = json.optString("sortType2");
            kvpairs.sortType2value = json.optString("sortType2value");
            kvpairs.type = json.optInt("type");
            kvpairs.userType = json.optInt("userType");
            kvpairs.videoCount = json.optInt("videoCount");
            kvpairs.need_baidu_statistics = json.optString("need_baidu_statistics");
            kvpairs.no_search_result = json.optInt("no_search_result");
            kvpairs.qc_word = json.optString("qc_word");
            kvpairs.qc_real = json.optString("qc_real");
            kvpairs.qc_status = json.optInt("qc_status");
            // The explicit 0 default matches optInt's own default, so a missing key and a zero
            // read the same.
            kvpairs.all = json.optInt("all", 0);
            kvpairs.mbd = json.optString("mbd");
            kvpairs.show_old_data = json.optString("show_old_data");
            kvpairs.birthday = json.optString("birthday");
            kvpairs.occupation = json.optString("occupation");
            kvpairs.height = json.optString("height");
            kvpairs.description = json.optString("description");
            kvpairs.img = json.optString("img");
            kvpairs.birth_place = json.optString("birth_place");
            kvpairs.voice_text = json.optString("voice_text");
            kvpairs.P13N20_FORCE_SAFEDATA = json.optString("P13N20_FORCE_SAFEDATA");
            kvpairs.SLIDE30_FORCE_SAFEDATA = json.optString("SLIDE30_FORCE_SAFEDATA");
            kvpairs.TAGSET_FORCE_SAFEDATA = json.optString("TAGSET_FORCE_SAFEDATA");
            kvpairs.page_name = json.optString("page_name");
            kvpairs.page_title = json.optString("page_title");
            kvpairs.feed_num = json.optInt("feed_num");
            kvpairs.user_num = json.optInt("user_num");
            kvpairs.start_time = json.optString("start_time");
            kvpairs.end_time = json.optString("end_time");
            kvpairs.package_name = json.optString("package_name");
            kvpairs.pak_url = json.optString("pak_url");
            kvpairs.series_id = json.optString("series_id");
            kvpairs.crc = json.optString("crc");
            kvpairs.auto_dl = json.optInt("auto_dl");
            kvpairs.msg = json.optString("msg");
            // These three flags default to enabled: a missing key reads as 1 and so as true, and
            // only an explicit value other than 1 turns them off. For example,
            // {"inputBoxEnable":0} gives false while {} gives true.
            kvpairs.inputBoxEnable = json.optInt("inputBoxEnable", 1) == 1;
            kvpairs.fakeWriteEnable = json.optInt("fakeWriteEnable", 1) == 1;
            kvpairs.contentDisplayEnable = json.optInt("contentDisplayEnable", 1) == 1;
            // The field and the key differ here: the JSON key is the camel-case albumId.
            kvpairs.album_id = json.optString("albumId");
            kvpairs.lines_style = json.optString("lines_style");
            kvpairs.lines_ratio_type = json.optString("lines_ratio_type");
            kvpairs.recommendation = json.optString("recommendation");
            kvpairs.totalVoteCount = json.optString("totalVoteCount");
            kvpairs.nextUpdateTime = json.optString("nextUpdateTime");
            kvpairs.show_img = json.optString("show_img");
            kvpairs.followerCount_txt = json.optString("followerCount_txt");
            kvpairs.playCount_txt = json.optString("playCount_txt");
            // From here the string defaults are explicit; a missing chat_room_status, for example,
            // reads as "0" instead of the empty string that a plain optString returns.
            kvpairs.chat_room_status = json.optString("chat_room_status", "0");
            kvpairs.is_send_fake = json.optString("is_send_fake", "1");
            kvpairs.live_bullet_hell = json.optString("live_bullet_hell", "1");
            kvpairs.passport_id = json.optString("passport_id", "0");
            kvpairs.chat_room_id = json.optString("chat_room_id", "");
            kvpairs.chat_room_tab = json.optString("chat_room_tab", "");
            kvpairs.see_more_tab = json.optString("see_more_tab", "");
            kvpairs.chat_tab = json.optString("chat_tab", "");
            kvpairs.provider = json.optString("provider", "");
            kvpairs.default_tab = json.optString("default_tab", "1");
            kvpairs.not_auto_play = json.optString("not_auto_play");
            kvpairs.service_order_change = json.optString("service_order_change");
            kvpairs.is_show_pp = json.optString("is_show_pp");
            kvpairs.is_show_chat = json.optString("is_show_chat");
            kvpairs.wallJoin = json.optString("wallJoin");
            kvpairs.isAdministrator = json.optString("isAdministrator");
            kvpairs.isShutUp = json.optString("isShutUp");
            kvpairs.tab_status = json.optInt("tab_status");
            // A missing loginEnable reads as "-1", not as the empty string.
            kvpairs.loginEnable = json.optString("loginEnable", "-1");
            kvpairs.pp_paopaoWall = json.optString("pp_paopaoWall");
            kvpairs.pp_inputBoxEnable = json.optString("pp_inputBoxEnable");
            kvpairs.pp_fakeWriteEnable = json.optString("pp_fakeWriteEnable");
            kvpairs.feedId = json.optString("feedId");
            kvpairs.wallId = json.optString("wallId");
            kvpairs.remainVotesToday = json.optInt("remainVotesToday");
            kvpairs.commentCount = json.optString("commentCount");
            kvpairs.share_tip_cids = json.optString("share_tip_cids");
            // The JSON key is "status", but the field is status_code.
            kvpairs.status_code = json.optString("status");
            kvpairs.status_tip = json.optString("status_tip");
            kvpairs.recommend_list = json.optString("recommend_list");
            kvpairs.chat_room_channel = json.optString("chat_room_channel");
            kvpairs.qitan_id = json.optString("qitan_id");
            // From here snake-case keys fill camel-case fields; for example,
            // "down_refresh_next_page" fills downRefreshNextPage and "can_del" fills canDel.
            kvpairs.downRefreshNextPage = json.optInt("down_refresh_next_page", 0);
            kvpairs.canDel = json.optInt("can_del", 0);
            kvpairs.hotRefreshDesc = json.optString("hot_refresh_desc", "");
            kvpairs.show_recommend = json.optInt("show_recommend", 0);
            // A missing key gives 1 here, but 0 for show_recommend above.
            kvpairs.show_playrecord = json.optInt("show_playrecord", 1);
            kvpairs.doc_id = json.optString("doc_id", "");
            // new_english_mode stays a string, so a missing key yields the literal text "false"
            // and not a boolean.
            kvpairs.new_english_mode = json.optString("new_english_mode", "false");
            kvpairs.totalWorks = json.optString("totalWorks", "");
            // The index is parsed only when "index" is an object that holds an object under
            // "common"; any other shape, such as an array or a string, leaves kvpairs.index
            // untouched.
            if(json.has("index")){
                JSONObject indexObj=json.optJSONObject("index");
                if(indexObj!=null){
                    if(indexObj.has("common")){
                        JSONObject common=indexObj.optJSONObject("common");
                        if(common!=null){
                            // The nav parser both creates and fills the Index and receives this
                            // call's model unchanged, so the Kvpairs' own model also becomes the
                            // Index's model.
                            Index index=factory.getNavParser().newInstance();
                            kvpairs.index=factory.getNavParser().fillFrom(index,common,model);
                        }
                    }
                }
            }
            // These trailing keys are read after index, but each assignment reads only its own
            // key, so their order relative to the index block does not matter.
            kvpairs.relate_video=json.optString("relate_video");
            kvpairs.hide_entry = json.optString("hide_entry");
            kvpairs.age_controls = json.optString("age_controls");
            kvpairs.collect_switch = json.optString("collect_switch");
            kvpairs.top_rank_note = json.optString("top_rank_note");
            return (T) kvpairs;
        }
        return null;
    }
}
