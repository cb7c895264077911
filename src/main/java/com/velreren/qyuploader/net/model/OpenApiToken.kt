/*
 * Gson-mapped access token with its expired_in value. The no-arg constructor supplies blank
 * defaults.
 */
package com.velreren.qyuploader.net.model

import com.google.gson.annotations.SerializedName as nul

data class OpenApiToken(
    @nul("access_token")
    val accessToken: String,
    @nul("expired_in")
    val expireIn: Long
) {
    constructor() : this("", 0L)
}
