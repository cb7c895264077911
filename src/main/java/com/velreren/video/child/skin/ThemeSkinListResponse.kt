/*
 * Response holding a result code and an optional list of theme skins; success is signalled by
 * SUCCESS_CODE.
 */
package com.velreren.video.child.skin

import app.serialization.FieldName

data class ThemeSkinListResponse(
    @FieldName(value = "resultCode")
    val code: String,
    @FieldName(value = "skinModelList")
    val skinList: List<ThemeSkinModel>?
) {
    companion object {
        const val SUCCESS_CODE = "A00000"
    }
}
