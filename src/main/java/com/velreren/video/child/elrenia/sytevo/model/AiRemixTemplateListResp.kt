/*
 * Holds a list of template entries together with the code, success flag and message from the same
 * response.
 */
package com.velreren.video.child.elrenia.sytevo.model

import com.google.gson.annotations.SerializedName

/**
 * Any field may be null if its key is absent.
 */
data class AiRemixTemplateListResp(
    @SerializedName("list")
    val list: List<AiRemixTemplateListItem>? = null,
    @SerializedName("code")
    val code: String? = null,
    @SerializedName("success")
    val success: Boolean? = null,
    @SerializedName("msg")
    val msg: String? = null,
)
