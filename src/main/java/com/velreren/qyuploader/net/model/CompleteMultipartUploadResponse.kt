/*
 * Gson result of completing a multipart upload, adding bucket and location to BaseResponse;
 * bucketName reads the key "bucket".
 */
package com.velreren.qyuploader.net.model

import com.google.gson.annotations.SerializedName
import com.velreren.qyuploader.net.base.BaseResponse

internal data class CompleteMultipartUploadResponse(
        @SerializedName("bucket")
        var bucketName: String? = null,
        var location: String? = null
) : BaseResponse()
