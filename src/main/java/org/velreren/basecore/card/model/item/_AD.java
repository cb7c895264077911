/*
 * Serializable ad item that carries flat string and int fields, an optional raw JSON string, and
 * two nested groups of extra fields. getJsonObj turns the raw string into a JSONObject on demand.
 * The nested InterActData and Data objects are held by reference and are serialized with the ad
 * because both implement Serializable.
 */
package org.velreren.basecore.card.model.item;

import android.text.TextUtils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class _AD extends _ITEM {
    private static final long serialVersionUID = 1L;
    public String adimg_h;
    public String adimg_w;
    public int partner_id;
    public int id;
    public int slot_id;
    public String album_id;
    public int type;
    public String banner_pic;
    public String popup_pic;
    public String list_logo;
    public String ad_name;
    public String ad_desc;
    /**
     * Raw JSON text, parsed by getJsonObj.
     */
    public String ad_json;
    public int open_type;
    public String pack_name;
    public String pack_version;
    public int call_app;
    public String ad_link;
    public String trd_link;
    public String t_icon;
    public String b_icon;
    public String app_dp;
    public int web_effective;
    public String app_details;

    public long uptime;


    /**
     * Parses ad_json anew on every call, so each caller gets its own JSONObject and edits to it do
     * not change ad_json. Returns null when ad_json is null or empty, or when it is not valid
     * JSON; in that case the stack trace is printed.
     */
    public JSONObject getJsonObj(){

        if (!TextUtils.isEmpty(ad_json)) {

            try {
                JSONObject jsonObject = new JSONObject(ad_json);
                return jsonObject;

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        return null;

    }

    /**
     * Left null unless a caller assigns it; nothing here creates it.
     */
    public InterActData interActData;
    /**
     * A plain value holder with no methods; implementing Serializable lets it be written out along
     * with the enclosing ad.
     */
    public static class InterActData implements Serializable {
        public String album_title;
        public String album_image;
        public String imageUrl;
        public String imageUrlPop;
        public String imageUrlbt;
        public String inter_posi_code;
        public String strategyType;
        public String interactsource;
        public String interact_block;
        public String interact_rseat;
        public String strategy_code;
        public String cover_code;
    }

    /**
     * Like interActData, this stays null unless a caller assigns it.
     */
    public Data data;

    /**
     * Holds extra ad fields, mostly strings, with no logic; as a static nested class it keeps no
     * reference to an enclosing ad.
     */
    public static class Data implements Serializable {
        public String amount;
        public int type;
        public String title;
        public String introduce;
        public String discounts_price;
        public String good_id;
        public int ntype;
        public String movie_id;
        public String old_price;
        public String now_price;
        public String cinema_id;
        public String transform_price;
        public String app_id;
        public int sign;
        public String date;
        public String movie_level;
        public String score;
        public String from_type;
        public String from_subtype;
        public String pid;
        public String event_id;
        public String game_id;
        public String parental_gate;
        public String qipu_id;
        public String mcnt;
        public String r_area;
        public String bstp;
        public String fc;
        public int duration;
        public String share_ico;
        public String event_type;
        public String bkt;
        public String block;
        public String rseat;
        public int login_first;
        public long deadline;
        public String webview_way;
        public int app_type;
        public String webName;
        public String webLink;
        public int open_type;
        public String fr;
        public String appoint;
        public String ext;
        public String e;
        public String pelteTroType;
        public String vipPayAutoRenew;
        public String member_service_id;
        public String month;
        public String page_id;
        public String marketExtendContent;
    }


}
