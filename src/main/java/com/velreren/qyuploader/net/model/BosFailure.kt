/*
 * Carries an error code, message and request id; with no annotations, Gson matches JSON keys to
 * these exact names, each defaulting to empty.
 */
package com.velreren.qyuploader.net.model

data class BosFailure (
    var code:String = "",
    var message:String = "",
    var requestId:String = ""
)
