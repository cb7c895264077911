/*
 * Open unchecked client exception for the BOS package, built from a message and an optional cause.
 */
package com.velreren.qyuploader.net.bos.exception

import com.velreren.qyuploader.net.base.BaseOssClientException

open class BceClientException : BaseOssClientException {

    constructor(message: String) : super(message)

    constructor(message: String, cause: Throwable) : super(message, cause)

}
