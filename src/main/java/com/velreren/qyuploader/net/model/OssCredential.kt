/*
 * Gson-mapped storage credential holding an access key ID, a secret access key, a session token
 * and an expire_time value.
 */
package com.velreren.qyuploader.net.model

import com.google.gson.annotations.SerializedName as nul

data class OssCredential(
    @nul("access_key_id")
    var accessKeyId: String,
    @nul("expire_time")
    var expireTime: Long,
    @nul("secret_access_key")
    var secretAccessKey: String,
    @nul("session_token")
    var sessionToken: String
)
