package com.velreren.qyuploader.net.base

/**
 * A failure reported by a storage service (as opposed to one on the client side): the http
 * status and the service's own error code.
 */
interface OssServiceExceptional {
    var statusCode: Int
    var errorCode: String?
    var errorType: ErrorType

    /** Whether the failure came from the service, from the client, or could not be told. */
    enum class ErrorType {
        Service,
        Client,
        Unknown
    }
}
