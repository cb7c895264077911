/*
 * Gson result of starting a multipart upload, carrying the uploadId on top of BaseResponse.
 */
package com.velreren.qyuploader.net.model

import com.velreren.qyuploader.net.base.BaseResponse

internal data class InitiateMultipartUploadResponse(var uploadId: String? = null) : BaseResponse()
