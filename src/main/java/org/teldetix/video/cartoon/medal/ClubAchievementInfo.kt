/*
 * Mutable achievement record; every field is nullable with a null default, so a no-argument
 * instance can be built and filled in later.
 */
package org.teldetix.video.cartoon.medal

data class ClubAchievementInfo(
    var type: String? = null,
    var fans_count: String? = null,
    var fans_count_str: String? = null,
    var like_count: String? = null,
    var like_count_str: String? = null,
    var templates: List<Template>? = null
) {
    data class Template(
        var bg: String? = null,
        var font_color: String? = null
    )
}
