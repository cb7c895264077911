/*
 * AliNeedWholeRetryException subclass passing its message and retryType straight through
 * unchanged.
 */
package com.velreren.qyuploader.net.ali.exception

class AliUnknownHostException(
    message: String,
    retryType: Int
) : AliNeedWholeRetryException(message, retryType)
