/*
 * Pairs a host, which may be null, with the nested CloudControlConfig that carries the upload
 * policy.
 */
package com.velreren.qyuploader.net.model

import com.google.gson.annotations.SerializedName

data class OvenUploadParams(
    @SerializedName("host")
    var host:String?,
    @SerializedName("cloud_control_config")
    var cloudControlConfig:CloudControlConfig
)
