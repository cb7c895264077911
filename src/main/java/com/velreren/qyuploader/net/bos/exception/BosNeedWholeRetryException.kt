/*
 * A BCE client exception that also carries an integer retryType, with no cause.
 */
package com.velreren.qyuploader.net.bos.exception

open class BosNeedWholeRetryException(message: String, val retryType: Int) : BceClientException(message)
