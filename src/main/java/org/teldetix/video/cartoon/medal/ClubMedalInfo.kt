/*
 * Holds one club medal's display and progress fields; every property has a default, so an instance
 * can be built with no arguments and filled in later.
 */
package org.teldetix.video.cartoon.medal

/**
 * Generated equals, hashCode and copy cover all fourteen properties; level starts at 1.
 */
data class ClubMedalInfo(
    var medalType: String? = null,
    var medalId: String? = null,
    var medalIcon: String? = null,
    var medalImg: String? = null,
    // 完成后图标
    var medalImgComplete: String? = null,
    var medalName: String? = null,
    var medalComplete: Boolean = false,
    var medalRequire: String? = null,
    var medalGetTime: String? = null,
    var medalRankText: String? = null,
    var medalProcess: String? = null,
    var hasShow: Boolean? = false,
    // 成语游戏使用 session
    var chengyuGameSession: String? = null,
    var level: Int = 1,
)
