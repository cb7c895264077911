package com.velreren.qyuploader.net.model

import app.serialization.nul

data class OssFailure(
    @nul("code")
    var code: String,
    @nul("message")
    var message: String,
    @nul("requestId")
    var requestId: String
) {
    /**
     * No-argument form fills every field with an empty string.
     */
    constructor() : this("", "", "")
}
