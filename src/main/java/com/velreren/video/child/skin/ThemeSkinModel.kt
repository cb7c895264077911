/*
 * Holds one theme skin: id, name, optional background images, optional navigation icons, and a
 * mutable status.
 */
package com.velreren.video.child.skin

import app.serialization.FieldName

// 皮肤模型
data class ThemeSkinModel(
    @FieldName(value = "skin_id")
    val skinId: String,
    @FieldName(value = "skin_name")
    val skinName: String,
    @FieldName(value = "skin_background_img")
    val skinBgImg: String?,
    @FieldName(value = "skin_background_img_top")
    val skinPadTopBg: String?,
    @FieldName(value = "skin_background_img_bottom")
    val skinPadBottomBg: String?,
    @FieldName(value = "skin_infos")
    val navIcons: List<NavIconInfo>?,
    @FieldName(value = "status")
    var status: Int
) {
    companion object {
        /**
         * The status codes are 0 for usable, 1 for currently in use and -1 for expired. Because
         * status is a var, it can be reassigned after parsing.
         */
        const val SKIN_STATUS_CAN_USE = 0
        const val SKIN_STATUS_USING = 1
        const val SKIN_STATUS_EXPIRED = -1
    }

    // 导航图标
    data class NavIconInfo(
        @FieldName(value = "skin_img")
        val iconUrl: String,
        @FieldName(value = "skin_name")
        val iconName: String
    )
}
