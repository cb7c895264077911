/*
 * Wraps a single mutable access token string inside a data class.
 */
package com.velreren.qyuploader.net.model

import app.serialization.FieldName

data class CalvilinCredential(
    @FieldName("access_token")
    var accessToken: String
)
