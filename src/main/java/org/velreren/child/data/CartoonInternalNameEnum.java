/*
 * Fixed set of tag names, with a lookup that falls back to unknown for any string that matches no
 * constant.
 */
package org.velreren.child.data;

public enum CartoonInternalNameEnum {
    unknown,
    comic_play_series,
    comic_play_detail,
    comic_playlist,
    play_like,
    play_like_new,
    hot_short_video_1,
    hot_short_video_4,
    comic_play_activity_entrance,
    relative_video_list,
    comic_play_like_free,
    knowledge_recommend,
    knowledge_recommend_v2,
    knowledge_episode_list,
    club_video,
    ;

    /**
     * valueOf is case-sensitive and throws on null or unmatched text, so "club_video" maps to
     * club_video while "CLUB_VIDEO" and null give unknown.
     */
    public static CartoonInternalNameEnum valueOfwithDefault(String tag) {
        try {
            return CartoonInternalNameEnum.valueOf(tag);
        } catch (Exception e) {
            return unknown;
        }
    }
}
