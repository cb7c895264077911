/*
 * Maps card name strings onto a fixed set of constants, with unknown as the fallback.
 * valueOfwithDefault converts a name and returns unknown instead of throwing when the name does
 * not match.
 */
package com.iqiyi.qyplayercardview.util;

public enum CardV3InternalName {
    /**
     * The value valueOfwithDefault returns for any name that matches no constant.
     */
    unknown,
    ad,
    play_detail,
    play_detail_float,
    play_limit_free,
    play_collection,
    play_star_vote,
    play_old_program,
    play_dm_collection,
    play_renew,
    play_spoiler,
    play_fullscene,
    play_around,
    play_series,
    play_subject,
    play_like,
    play_video_list,
    play_comment,
    play_focus,
    play_subscribe,
    play_reward,
    play_vip_operation,
    play_presenter,
    music,
    play_star,
    rank,
    star,
    play_read,
    play_ip,
    play_ad,
    package_album,
    play_rec,
    play_ta_video,
    play_feed_switch,
    paopao_play_star,
    paopao_play_star_2,
    paopao_play_star_1,
    paopao_play_detail,
    paopao_play_video_list,
    play_game_topic,
    play_game_live,
    play_multi_camera,
    play_relate_circle,
    play_hot_video,
    play_music,
    play_host,
    play_comment_template,
    play_commodity,
    play_guidance,
    all_card;

    /**
     * The match is exact and case-sensitive: "Play_detail" or a null name makes valueOf throw, and
     * the catch turns that into unknown. Callers always get a constant back, never an exception.
     */
    public static CardV3InternalName valueOfwithDefault(String name) {
        CardV3InternalName style;
        try {
            style = CardV3InternalName.valueOf(name);
        } catch (Exception e) {
            style = unknown;
        }
        return style;
    }
}
