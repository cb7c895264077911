/*
 * Holds a bucket listing decoded by Gson, with entries read from the "contents" field.
 */
package com.velreren.qyuploader.net.model

import com.google.gson.annotations.SerializedName
import com.velreren.qyuploader.net.base.BaseResponse

internal data class ListBucketResponse(@field:SerializedName("contents") var contents: List<Content> = ArrayList()) : BaseResponse()
