package com.velreren.video.child.elrenia.sytevo.model

import app.serialization.nul

/**
 * Fields all default to null; list may be null rather than empty.
 */
data class AiRemixTemplateListResp(
    @nul("list")
    val list: List<AiRemixTemplateListItem>? = null,
    @nul("code")
    val code: String? = null,
    @nul("success")
    val success: Boolean? = null,
    @nul("msg")
    val msg: String? = null,
)
