/*
 * Gson model of a multipart plan: the slices to upload and how many there are.
 */
package com.velreren.qyuploader.net.model

import com.google.gson.annotations.SerializedName

internal data class CloudUploadResult(
    @SerializedName("multi_upload_info")
    var multiUploadInfo: MutableList<FileSliceInfo>,
    @SerializedName("multi_upload_num")
    var multiUploadNum: Int
)
