/*
 * Client exception carrying an integer retryType that is chosen by whoever throws it.
 */
package com.velreren.qyuploader.net.ali.exception

open class AliNeedWholeRetryException(
    message: String,
    val retryType: Int
) : AliClientException(message)
