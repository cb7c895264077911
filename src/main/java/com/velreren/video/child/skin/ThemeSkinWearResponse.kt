/*
 * Response to a skin wear request: a result code plus a message, successful when the code equals
 * SUCCESS_CODE.
 */
package com.velreren.video.child.skin

import app.serialization.FieldName

data class ThemeSkinWearResponse(
    @FieldName(value = "resultCode")
    val code: String,
    val message: String
) {
    companion object {
        const val SUCCESS_CODE = "A00000"
    }
}
