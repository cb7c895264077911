package com.velreren.qyuploader.net.model

import app.serialization.FieldName

/**
 * One of the parts which are multipart uploaded
 */
data class PartSummary(
    @FieldName("partNumber")
    var partNumber: Int = 0,
    @FieldName("eTag")
    var eTag: String = ""
)
