/*
 * Gson response wrapper holding the template detail under the "data" key, which is null when the
 * key is missing.
 */
package com.velreren.video.child.elrenia.sytevo.model

import com.google.gson.annotations.SerializedName

data class AiRemixGetTemplateResp(
    @field:SerializedName("data")
    val data: AiRemixTemplateDetailData? = null
)
