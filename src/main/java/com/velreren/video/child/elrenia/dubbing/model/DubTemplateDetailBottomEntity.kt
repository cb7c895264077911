/*
 * Gson model for the lower part of a dubbing template detail: flags for related and more items, a
 * title, work and template lists, and activity info.
 */
package com.velreren.video.child.elrenia.dubbing.model

import com.google.gson.annotations.SerializedName

data class DubTemplateDetailBottomEntity(
		@SerializedName("hasRelated")
		var hasRelated:Boolean?,
		@SerializedName("hasMore")
		var hasMore: Boolean?,
		@SerializedName("title")
		var title:String?,
		@SerializedName("workList")
		var workList:MutableList<DubWorkEntity>?,
		@SerializedName("templates")
		var templates:MutableList<DubTemplateEntity>?,
		@SerializedName("activityInfo")
		var activityInfo:DubHomeTitleEntity?

)
