/*
 * Serializable model of a card click event: the outer class holds the event's own fields plus one
 * nested Data holding its parameters, of which CardUtils reads tv_id, play_tv_id, album_id and
 * is_enabled_interaction. Data stores a raw JSON payload twice, as a transient JSONObject and as
 * its text. The text survives serialization, and getStringFromData rebuilds the object from it on
 * demand. PluginParams and BizParams are plain holders of five string fields each.
 */
package org.velreren.basecore.card.model.unit;

import com.velreren.video.child.model.MiniPageModel;

import java.io.Serializable;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.basecore.card.model.item._AD;
import org.velreren.basecore.card.model.statistics.EventStatistics;

import app.util6.TextHelper;

public class EVENT implements Serializable {

    /**
     * 该类作用为点击事件。
     * 如点击 头像、标题、播放按钮等任何事件
     */
    private static final long serialVersionUID = 1L;
    public int has_anchor;
    public int type;
    public String icon;
    public String txt;
    public String position;
    public Data data;
    public String show_order;
    public String type_page;
    public String icon_bigger;
    public String bg_img;
    public String content_type;
    public _AD adsData;
    /**
     * Transient, so Java serialization does not write it and it is null on a deserialized
     * instance.
     */
    public transient HashMap<String, String> localOther;
    public EventStatistics eventStatistics;
    public String originDataJsonText;
    
    public static class Data implements Serializable {
        public String id;
        public String aid;
        public String qipu_id;
        public String book_id;
        public String book_type;
        public String source_type;
        public String from_type;
        public String from_subtype;
        public String star_name;
        public String user_type;
        public String uid;
        public String name;
        public String relation;
        public String category_id;
        public String category;
        public String nick_name;
        public String mobile;
        public String icon;
        public String other_click_url;
        public String ishow_room_id;
        public String ishow_anchor_id;
        public String width;
        public String height;
        public String wall_id;
        public String tag;
        public String bizId;
        public String puzzle_id;
        public String puzzle_ip;
        public String scrawl_id;
        public String scrawl_ip;
        public String source;
        public String source1;
        public String source2;
        public String feed_id;
        public String service_entry;
        public String webview_style;
        public String webview_way;
        public String pingback;
        public String state;
        public int update_num;
        /**
         * CardUtils.indexOfTvId matches this as a second video id alongside tv_id.
         */
        public String play_tv_id;
        public BizParams biz_params;
        public String card_id;
        public String title;
        public String fc_code;
        public String data_filter;
        public String filter_type;
        public String other_statistics;
        public String url;
        public String data_filters;
        public String sub_load_img;
        public String load_img;
        public String componentName;
        public String mini_path;
        public String mini_username;
        public MiniPageModel miniPageModel;
        public String reward_total;
        public String reward_text;
        public String webview_type;
        public String shareUrl;
        public String h5_url;
        public String coupon_img;
        public String entity_id;
        public String vcid;
        public String dialog_title;
        public String dialog_image;
        public String sub_type;
        public int finished;
        public boolean need_authorized;
        public String zone_id;
        public String vote_id;
        public String text;
        public String entity_type;
        public int pop_duration;
        public String vip_type;
        public String vip_focus;
        public String vip_price;
        public String vip_activity_title;
        public String vip_expired_icon;
        public String vip_qrcode_url;
        public String cross;
        public String detailPage;
        public int has_update;
        public int is_3d;
        /**
         * Starts at 1 rather than 0 on a newly constructed Data.
         */
        public int t_3d = 1;
        public int duration;
        public String static_title;
        public String page_t;
        public String page_tags;
        public String page_st;
        public String page_id;
        public String page_type;

        public String menu_cid;
        public int payt;
        public int no_category_lib;
        public String bt;
        public String pp_id;
        public String ad;
        public String tv_id;
        public String vod_url;
        public boolean ignore_history;
        public String level;
        public String tts;
        public String bookps;

        public String  isWalletPwdSet;

        public _AD mAd;

        public String show_type;
        public int todayHasJoined;
        public int cxt;
        public String cxid;
        public int parental_gate;
        public int userCouldJoinTimes;
        public String eventId;
        public int require_login;
        public int require_vip;

        public String episode_type_v2;
        public String pop_text;
        
        public int change_ua;

        public String adPageId;
        public String game_code;
        public int ai_point_time;
        public int ad_index;

        public String page_name;
        public String page_sort;
        public String page_v;
        public int show_mini;

        public String user_id;

        public boolean show_market;

        public String refresh_page;

        public String biz_plugin;
        public String plugin_params_string;
        public String biz_id;
        public String work_type;
        public PluginParams plugin_params;

        public String code;
        public String msg;

        public int play_time;

        /**
         * Transient. After deserialization it is null, and getStringFromData parses jsonDataString
         * back into it on first use.
         */
        public transient JSONObject data;
        /**
         * Text copy of data that survives serialization. setData keeps the two in step, but
         * assigning data directly leaves this text unchanged.
         */
        public String jsonDataString;

        public String tab_block_id;
        public String tab_entity_id;
        public String tab_key;
        public String tab_id;

        public String album_id;
        public String back_position;
        public String button;
        public String buy_price;
        public String channel;
        public String character_qipuId;
        public int father_id;
        public String father_type;
        public String filter;
        /**
         * Raw string that CardUtils reads through parseBoolean, so "1", "yes" or "true" mean
         * enabled; setInteractionEnabled writes "true" or "false" here.
         */
        public String is_enabled_interaction;
        public int is_province;
        public String keyword;
        public String oid;
        public int open_type;
        public String playlist_id;
        public String resource_id;
        public String site;
        public String skip_note;
        public String status;
        public int t_pano;
        public String tag_must_open;
        public String tag_value;
        public String tags;
        public String target_id;
        public int time_nodes;
        public int type;
        public String type_page;
        public String v_status;
        public String vid;
        public String videoUrl;
        public int video_type;
        public String work_id;

        /**
         * Sets the object and its text copy together. Passing null clears both data and
         * jsonDataString.
         */
        public void setData(JSONObject data) {
            this.data = data;
            // toString takes a snapshot, so later changes to the same JSONObject do not reach
            // jsonDataString.
            if (data != null) {
                jsonDataString = data.toString();
            } else {
                jsonDataString = null;
            }
        }

        public String getEpisodeTypeV2() {
            // A field value, when present, takes priority over the payload.
            if (!TextHelper.isNullString(episode_type_v2)) {
                return episode_type_v2;
            }
            String value = getStringFromData("episode_type_v2");
            if (TextHelper.isNullString(value)) {
                // Payload values rejected by TextHelper.isNullString fall back to "0".
                value = "0";
            }
            return value;
        }

        public String getStringFromData(String key) {
            // Returns null only when neither the object nor its text is available.
            if (data == null && TextHelper.isNullString(jsonDataString)) {
                return null;
            }
            if (data != null) {
                // org.json optString returns an empty string for a missing key, not null.
                return data.optString(key);
            }
            try {
                // The parsed object is cached in data, so later calls skip parsing; this read
                // therefore changes the instance.
                data = new JSONObject(jsonDataString);
                return data.optString(key);
            } catch (JSONException e) {
                // On malformed text the exception is printed, null is returned and data stays
                // null, so each later call parses again.
                e.printStackTrace();
            }
            return null;
        }
    }
    
    /**
     * Same five field names as BizParams, but a separate type, so an instance of one cannot be
     * assigned to a field of the other.
     */
    public static class PluginParams implements Serializable {
        public String biz_dynamic_params;
        public String biz_statistics;
        public String biz_sub_id;
        public String biz_extend_params;
        public String biz_params;
    }

    public static class BizParams implements Serializable {
        public String biz_dynamic_params;
        public String biz_statistics;
        public String biz_sub_id;
        public String biz_extend_params;
        public String biz_params;
    }
}
