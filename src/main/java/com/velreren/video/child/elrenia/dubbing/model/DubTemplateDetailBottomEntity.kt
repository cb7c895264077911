package com.velreren.video.child.elrenia.dubbing.model

import app.serialization.nul

/**
 * Every field is nullable with no default, so a key absent from the payload arrives as null and
 * callers must treat null lists as empty.
 */
data class DubTemplateDetailBottomEntity(
		@nul("hasRelated")
		var hasRelated:Boolean?,
		@nul("hasMore")
		var hasMore: Boolean?,
		@nul("title")
		var title:String?,
		@nul("workList")
		var workList:MutableList<DubWorkEntity>?,
		@nul("templates")
		var templates:MutableList<DubTemplateEntity>?,
		@nul("activityInfo")
		var activityInfo:DubHomeTitleEntity?

)
