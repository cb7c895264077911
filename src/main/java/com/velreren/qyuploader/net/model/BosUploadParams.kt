/*
 * Groups endpoint, bucket and object id with a nested BosCredential, so one JSON object parses
 * together with its credential sub-object.
 */
package com.velreren.qyuploader.net.model

import com.google.gson.annotations.SerializedName

data class BosUploadParams (
    @SerializedName("endpoint")
    var endpoint:String,
    @SerializedName("bucket")
    var bucket:String,
    @SerializedName("object_id")
    var objectId:String,
    @SerializedName("credential")
    var credential:BosCredential
)
