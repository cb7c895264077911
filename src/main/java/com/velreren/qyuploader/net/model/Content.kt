/*
 * Gson model of one stored object: its key, eTag and size, with empty and zero defaults.
 */
package com.velreren.qyuploader.net.model

import com.google.gson.annotations.SerializedName

internal data class Content(
        @SerializedName("key")
        var key: String = "",
        @SerializedName("eTag")
        var eTag: String = "",
        @SerializedName("size")
        var size: Int = 0
)
