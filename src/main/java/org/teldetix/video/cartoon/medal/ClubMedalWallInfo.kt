/*
 * Holds one identity's medal wall: the identity id and name, the user's profile, one medal list
 * per category, and a flag for whether the identity is obtained.
 */
package org.teldetix.video.cartoon.medal

/**
 * Every property is nullable, so callers must handle a missing list or profile; hasObtain is the
 * only var and defaults to false when not passed.
 */
data class ClubMedalWallInfo(
    /** 身份 id*/
    val topic_medal_id: Int?,
    /** 身份名字*/
    val topic_medal_name:String?,
    /** 用户信息*/
    val userInfo: UserInfo?,
    /** 用户勋章列表*/
    val userMedalList: List<ClubMedalInfo>?,
    /** 粉丝勋章 */
    val fansMedalList: List<ClubMedalInfo>?,
    /** 作品勋章 */
    val workMedalList: List<ClubMedalInfo>?,
    /** 获得点赞勋章 */
    val likeMedalList: List<ClubMedalInfo>?,
    /** 原创配音勋章 */
    val dubbingMedalList: List<ClubMedalInfo>?,
    /** 成语接龙勋章 */
    val chengyuMedalList: List<ClubMedalInfo>?,
    /** 知识天数勋章 */
    val knowledgeDaysMedalList: List<ClubMedalInfo>?,
    /** 知识时长勋章 */
    val knowledgeHoursMedalList: List<ClubMedalInfo>?,
    /** 知识专辑勋章 */
    val knowledgeAlbumsMedalList: List<ClubMedalInfo>?,
    /** 绘本勋章 */
    val ipdrawMedalList: List<ClubMedalInfo>?,
    /** 是否获得该身份 */
    var hasObtain: Boolean? = false
) {
    /**
     * Profile fields, all nullable; no range is checked for gender or medalCount.
     */
    data class UserInfo(
        val nickname:String?,
        val icon:String?,
        val medalCount:Int?,
        val medalImg:String?,
        val gender:Int?
    )
}
