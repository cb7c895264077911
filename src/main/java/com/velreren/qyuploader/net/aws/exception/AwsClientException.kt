/*
 * Base unchecked exception for the AWS client side, built from a message and, optionally, an
 * underlying cause.
 */
package com.velreren.qyuploader.net.aws.exception

import com.velreren.qyuploader.net.base.BaseOssClientException

open class AwsClientException : BaseOssClientException {
    constructor(message: String) : super(message)

    constructor(message: String, cause: Throwable) : super(message, cause)
}
