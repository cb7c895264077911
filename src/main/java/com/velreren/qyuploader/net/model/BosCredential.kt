/*
 * Holds the access key pair, session token and expiry time that Gson reads from snake_case JSON
 * keys into camelCase properties.
 */
package com.velreren.qyuploader.net.model

import com.google.gson.annotations.SerializedName

data class BosCredential(
    @SerializedName("access_key_id")
    var accessKeyId:String,
    @SerializedName("expire_time")
    var expireTime:Long,
    @SerializedName("secret_access_key")
    var secretAccessKey:String,
    @SerializedName("session_token")
    var sessionToken:String
)
