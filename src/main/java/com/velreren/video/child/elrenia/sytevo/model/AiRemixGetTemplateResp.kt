package com.velreren.video.child.elrenia.sytevo.model

import app.serialization.nul

/**
 * A missing or null "data" field leaves data null rather than failing.
 */
data class AiRemixGetTemplateResp(
    @field:nul("data")
    val data: AiRemixTemplateDetailData? = null
)
