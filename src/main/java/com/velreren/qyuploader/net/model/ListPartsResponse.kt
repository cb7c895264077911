/*
 * Holds the list of uploaded parts that Gson reads from the "parts" field.
 */
package com.velreren.qyuploader.net.model

import com.google.gson.annotations.SerializedName
import com.velreren.qyuploader.net.base.BaseResponse

data class ListPartsResponse(@field:SerializedName("parts") var parts: List<PartSummary> = ArrayList()): BaseResponse()
