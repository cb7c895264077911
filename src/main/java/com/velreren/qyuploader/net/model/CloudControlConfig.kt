/*
 * Wraps the integer that Gson reads from the JSON key upload_policy.
 */
package com.velreren.qyuploader.net.model

import com.google.gson.annotations.SerializedName

data class CloudControlConfig (
    @SerializedName("upload_policy")
    var uploadPolicy:Int
)
