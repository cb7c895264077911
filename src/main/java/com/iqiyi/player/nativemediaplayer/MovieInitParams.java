/*
 * Holds the per-movie settings passed to PrepareMovie or SetNextMovie as plain mutable public
 * fields with defaults, so a caller only sets what differs.
 */
package com.iqiyi.player.nativemediaplayer;

public class MovieInitParams {
    /**
     * Defaults to AT_IQIYI, not AT_Unknown.
     */
    public PlayerType type = PlayerType.AT_IQIYI;
    public String filename = "";
    public String tvid = "";
    public String vid = "";
    public String album_id = "";
    public boolean is_member = false;
    public long start_time = -1L;
    public String app_define = "";
    public int ad_state = 0;
    public String channel_id = "";
    public boolean force_cdn = true;
    public String collection_id = "";
    public String sub_gen_id = "";
    public String gen_id = "";
    public String baike_id = "";
    public String ugc_id = "";
    public String ugc_upload_id = "";
    public String s_id = "";
    public int         playback_scene  = 0;
    public boolean     is_video_offline = false;
    public long        current_video_timestamp = 0;
    public long        last_video_timestamp = 0;
    public String      ad_addtional_json_data = "";
    public String       pe = "";
    public String       ce = "";
    public String       de = "";
    public String       vrs_params = "";
    /**
     * Has no initializer, so it starts at 0 like any Java short field.
     */
    public short        user_type;
    /**
     * Starts at -1, unlike the other int fields here, which start at 0.
     */
    public int          video_source = -1;
};
