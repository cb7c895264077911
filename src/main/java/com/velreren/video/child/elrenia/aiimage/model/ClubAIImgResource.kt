/*
 * Deserialized option config: whether selection is needed, the option type, style 1 or 2
 * (single-row by default), and the option list.
 */
package com.velreren.video.child.elrenia.aiimage.model

import app.serialization.FieldName

class ClubAIImgResource {
    @FieldName("need_select")
    var needSelect: Boolean = false

    @FieldName("option_type")
    var optionType: String? = null

    @FieldName("option_style")
    var optionStyle: Int = OPTION_STYLE_SINGLE_ROW

    @FieldName("options")
    var options: List<ClubAIImgOptions>? = null

    companion object {
        const val OPTION_STYLE_SINGLE_ROW = 1
        const val OPTION_STYLE_DOUBLE_ROW = 2
    }
}
