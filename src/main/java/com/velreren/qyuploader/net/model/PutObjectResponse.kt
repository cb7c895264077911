package com.velreren.qyuploader.net.model

import app.serialization.FieldName
import callback4.MetadataHolder

/**
 * The generated equals and hashCode compare only eTag, not inherited MetadataHolder state.
 */
data class PutObjectResponse(
    /**
     * The etag of the upload object
     */
    @FieldName("eTag")
    var eTag: String = ""

) : MetadataHolder()
