/*
 * Records the number and eTag returned for one uploaded part.
 */
package com.velreren.qyuploader.net.model

import com.velreren.qyuploader.net.base.BaseResponse

data class UploadPartResponse(var partNumber: Int = 0, var eTag: String = "") : BaseResponse() {
    /**
     * Builds a new PartETag on each read.
     */
    val partETag: PartETag
        get() = PartETag(partNumber, eTag)
}
