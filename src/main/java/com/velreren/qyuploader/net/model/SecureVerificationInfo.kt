/*
 * Carries a fallback string and a token, both required and mutable.
 */
package com.velreren.qyuploader.net.model

import app.serialization.FieldName

data class SecureVerificationInfo(
    @FieldName("fallback")
    var fallback: String,
    @FieldName("token")
    var token: String
)
