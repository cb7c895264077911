/*
 * Gson model that pairs an oss_type code and current_time with params of any type.
 */
package com.velreren.qyuploader.net.model

import com.velreren.qyuploader.net.param.NodeTypeAdapter
import com.google.gson.annotations.JsonAdapter as con
import com.google.gson.annotations.SerializedName as nul

/**
 * Gson uses NodeTypeAdapter for this type instead of reflective field mapping.
 */
@con(NodeTypeAdapter::class)
data class Node(
    @nul("oss_type")
    var ossType: Int,
    @nul("current_time")
    var time: Long,
    @nul("params")
    var params: Any?
)
