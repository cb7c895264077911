/*
 * Lists the card internal names the client recognizes, and valueOfwithDefault maps a raw string to
 * one of them, falling back to unknown.
 */
package org.velreren.basecore.card;

public enum CardInternalNameEnum {
    /**
     * Fallback returned for any name that matches no constant.
     */
    unknown,
    ad,
    play_detail,
    hot_short_video_1,
    hot_short_video_4,
    comic_play_activity_entrance,
    relative_video_list,
    play_limit_free,
    play_collection,
    play_old_program,
    play_renew,
    play_around,
    play_series,
    play_subject,
    play_like,
    play_video_list,
    play_comment,
    play_focus, play_spoiler, play_subscribe2, play_reward, play_presenter,
    music,
    play_star,
    rank,
    star, play_read, play_ip, play_ad, play_native_ad, package_album, play_rec, play_ta_video, play_feed_switch, paopao_play_star, paopao_play_star_2, paopao_play_star_1,
    play_star_vote,
    paopao_play_detail,
    paopao_play_video_list,
    play_game_topic,
    play_commodity,//商品卡
    play_multi_camera,
    play_detail_float,
    play_dm_collection,
    play_relate_circle,
    play_hot_video,
    play_host,
    play_live_broadcast,
    play_live_channel,
    play_rap_custom,
    comic_play_like_free,
    knowledge_recommend, knowledge_recommend_v2,
    knowledge_episode_list,
    custom_play,
    all_card,
    player_club_video;
    public static CardInternalNameEnum valueOfwithDefault(String value) {
        try {
            // Enum.valueOf needs an exact, case-sensitive constant name. A null string
            // (NullPointerException) or a near miss such as "Play_detail"
            // (IllegalArgumentException) is caught, and either yields unknown.
            return Enum.valueOf(CardInternalNameEnum.class, value);
        } catch (Exception e) {
            return unknown;
        }

    }


}
