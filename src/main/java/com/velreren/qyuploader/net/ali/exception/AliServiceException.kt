/*
 * Service-side exception holding the status code, error code, request id and error type, which
 * default to 0, null, null and Unknown until set.
 */
package com.velreren.qyuploader.net.ali.exception

import com.velreren.qyuploader.net.base.OssServiceExceptional

class AliServiceException : AliClientException, OssServiceExceptional {
    override var errorCode: String? = null
    var requestId: String? = null
    override var statusCode: Int = 0
    override var errorType: OssServiceExceptional.ErrorType = OssServiceExceptional.ErrorType.Unknown


    override val message: String?
        get() = super.message + " (Status Code: " + statusCode + "; Error Code: " + errorCode + "; Request ID: " + requestId + ")"

    constructor(message: String) : super(message)

    constructor(message: String, cause: Throwable) : super(message, cause)
}
