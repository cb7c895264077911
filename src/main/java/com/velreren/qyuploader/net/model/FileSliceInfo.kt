/*
 * Gson model of one planned slice: object name suffix, part number, byte range and that range's
 * md5.
 */
package com.velreren.qyuploader.net.model

import com.google.gson.annotations.SerializedName

internal data class FileSliceInfo(
        @SerializedName("object_name_suffix")
        var objectNameSuffix: String,
        @SerializedName("part_number")
        var partNumber: Int,
        @SerializedName("range")
        var range: String,
        @SerializedName("range_md5")
        var rangeMd5: String
)
