package com.velreren.qyuploader.net.bos.exception

import com.velreren.qyuploader.net.base.OssServiceExceptional

/**
 * BOS counterpart of AwsServiceException: a service-side failure with its status code, error code
 * and request ID.
 */
class BceServiceException : BceClientException, OssServiceExceptional {
    override var errorType = OssServiceExceptional.ErrorType.Unknown
    override var statusCode: Int = 0
    override var errorCode: String? = null
    var requestId: String? = null

    constructor(message: String) : super(message)

    /**
     * Appends status code, error code and request ID to the base text; unset fields print as 0 or
     * null.
     */
    override val message: String
        get() {
            val builder = StringBuilder()
            builder.append(super.message)
            builder.append(" (Status Code: ").append(statusCode)
            builder.append("; Error Code: ").append(errorCode)
            builder.append("; Request ID: ").append(requestId)
            builder.append(")")
            return builder.toString()
        }
}
