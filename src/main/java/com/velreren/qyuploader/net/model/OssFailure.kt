/*
 * Gson-mapped error body with code, message and requestId. The no-arg constructor sets all three
 * to blank strings.
 */
package com.velreren.qyuploader.net.model

import com.google.gson.annotations.SerializedName as nul

data class OssFailure(
    @nul("code")
    var code: String,
    @nul("message")
    var message: String,
    @nul("requestId")
    var requestId: String
) {
    constructor() : this("", "", "")
}
