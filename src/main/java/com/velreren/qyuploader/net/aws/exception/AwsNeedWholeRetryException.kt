/*
 * An AWS client exception that also carries an integer retryType, with no cause.
 */
package com.velreren.qyuploader.net.aws.exception

open class AwsNeedWholeRetryException(message: String, val retryType: Int) : AwsClientException(message)
