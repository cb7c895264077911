/*
 * Holds the single DubTemplateEntity read from the response's "data" key.
 */
package com.velreren.video.child.elrenia.dubbing.model

import com.google.gson.annotations.SerializedName

data class DubTemplateResp(
		@SerializedName("data")
		val mData:DubTemplateEntity
)
