/*
 * Holds only string constants and no methods. Interface fields are implicitly public static final,
 * so each id is a compile-time constant that Java copies into the code using it, and a changed
 * value reaches that code only after it is recompiled.
 */
package org.velreren.video.module.message.exbean.actions;

/**
 * 定义MessageModule中包含的所有红点的id
 */

public interface IReddotMessageAction {

    //“我的”
    String MY_MSG_REDDOT = "my_msg_redot";
    /**
     * Every value in this interface is distinct, so a new id must use a string not already taken
     * here to stay apart from the others.
     */
    String MY_GAME_DOWNLOAD_REDDOT = "my_game_download_reddot";
    String MY_COLLECTION_REDDOT = "my_collection_reddot";
    String MY_DOWNLOAD_REDDOT = "my_download_reddot";
    String MY_SUBSCRIBE_REDDOT = "my_subscribe_reddot";
    String MY_COMIC_REDDOT = "my_comic_reddot";

    //追剧小红点
    String MY_SEGMENT_REDDOT = "my_segment_reddot";

    /** 泡泡社区首页导航栏“热点”处小红点 */
    String NAVI_TAB_HOTSPOT = "navi_tab_hotspot";

    /** 泡泡社区首页导航栏Tab“关注” */
    String NAVI_TAB_FRIEND = "navi_tab_firend";


    /**
     * “我的”tab标签中“我的热点”--我已添加的热点小红点标识
     */
    String MY_PAOPAO_GROUP_REDDOT = "my_paopao_group_reddot";

    /**
     * “热点”tab标签中“新增热点”--新增的热点小红点标识
     */
    String HOTSPOT_ADD_GROUP_REDDOT = "hotspot_add_group_reddot";

    /**
     * Navigation tab ids for the my, vip and service tabs, which share the navi_tab_ prefix with
     * the community tabs above.
     */
    String NAVI_TAB_MY = "navi_tab_my";
    String NAVI_TAB_VIP = "navi_tab_vip";
    String NAVI_TAB_SERVICE_LIST = "navi_tab_service_list";
    String NAVI_TAB_SERVICE_POSTER = "navi_tab_service_poster";

    /**
     * These ids carry a pps_ prefix, which keeps them apart from the plain navi_tab_ ids above.
     */
    String PPS_NAVI_TAB_VIDEO = "pps_navi_tab_video";
    String PPS_NAVI_TAB_FOLLOW = "pps_navi_tab_follow";
    /**
     * pps >>> “关注”下tab标签中“新增播主”--新增的播主/搬运小红点标识
     */
    String PPS_FOLLOW_ADD_GROUP_REDDOT = "pps_follow_add_group_reddot";

}
