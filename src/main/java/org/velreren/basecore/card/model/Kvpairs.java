package org.velreren.basecore.card.model;

import java.io.Serializable;

import org.velreren.basecore.card.model.block.Index;

/**
 * The key/value settings a page or card carries besides its content ("kvpairs" in the card JSON):
 * page behaviour switches, paging and refresh, chat room and profile data, and the navigation index.
 * Filled by the Kvpairs parsers.
 */
public class Kvpairs implements Serializable {

    private static final long serialVersionUID = 1L;

    public String P13N20_FORCE_SAFEDATA;
    public String SLIDE30_FORCE_SAFEDATA;
    public String TAGSET_FORCE_SAFEDATA;
    public String age_controls;
    public String album_id;
    public int all;
    public int auto_dl;
    public String avatar;
    public String background;
    public String birth_place;
    public String birthday;
    public String block;
    public int canDel;
    public String chat_room_channel;
    public String chat_room_id;
    public String chat_room_status;
    public String chat_room_tab;
    public String chat_tab;
    public String collect_switch;
    public int column_num;
    public String commentCount;
    public boolean contentDisplayEnable;
    public String crc;
    public String default_tab;
    public String description;
    public String doc_id;
    public int downRefreshNextPage;
    public String end_time;
    public boolean fakeWriteEnable;
    public String feedId;
    public int feed_num;
    public int followerCount;
    public String followerCount_txt;
    public boolean hasUserData;
    public String height;
    public String hide_entry;
    public String hotRefreshDesc;
    public int iconType;
    public int iconType2;
    public int id;
    public String img;
    public Index index;
    public boolean inputBoxEnable;
    public String introduce;
    public String isAdministrator;
    public int isShow;
    public String isShutUp;
    public String is_send_fake;
    public String is_show_chat;
    public String is_show_pp;
    public String lines_ratio_type;
    public String lines_style;
    public String live_bullet_hell;
    public String loginEnable;
    public String mbd;
    public String msg;
    public String name;
    public String need_baidu_statistics;
    public String new_english_mode;
    public String nextUpdateTime;
    public int no_search_result;
    public String not_auto_play;
    public String occupation;
    public String package_name;
    public String page_name;
    public String page_title;
    public String pak_url;
    public String passport_id;
    public int playCount;
    public String playCount_txt;
    public int playlistCount;
    public String pp_fakeWriteEnable;
    public String pp_inputBoxEnable;
    public String pp_paopaoWall;
    public String provider;
    public String qc_real;
    public int qc_status;
    public String qc_word;
    public String qitan_id;
    public String recommend_list;
    public String recommendation;
    public String relate_video;
    public int remainVotesToday;
    public String see_more_tab;
    public String series_id;
    public String service_order_change;
    public String share_tip_cids;
    public String show_img;
    public String show_old_data;
    public int show_playrecord;
    public int show_recommend;
    public String sortType1;
    public String sortType1value;
    public String sortType2;
    public String sortType2value;
    public String start_time;
    public String status_code;
    public String status_tip;
    public int subscribed;
    public int tab_status;
    public String top_rank_note;
    public String totalVoteCount;
    public String totalWorks;
    public int type;
    public int updated;
    public int userType;
    public int user_num;
    public int videoCount;
    public String voice_text;
    public String wallId;
    public String wallJoin;
}
