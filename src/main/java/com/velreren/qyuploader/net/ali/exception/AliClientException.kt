/*
 * Client-side exception for the Ali path, built from a message and an optional cause.
 */
package com.velreren.qyuploader.net.ali.exception

import com.velreren.qyuploader.net.base.BaseOssClientException

open class AliClientException : BaseOssClientException {
    constructor(message: String) : super(message)

    constructor(message: String, cause: Throwable) : super(message, cause)
}
