package com.velreren.video.child.elrenia.dubbing.model

import app.serialization.nul

/**
 * Unlike the entity fields, mData is non-null, so a response without "data" cannot build this
 * type.
 */
data class DubTemplateResp(
		@nul("data")
		val mData:DubTemplateEntity
)
