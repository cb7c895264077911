/*
 * A whole-retry subtype that passes its message and retryType straight up.
 */
package com.velreren.qyuploader.net.aws.exception

class AwsUnknownHostException(message: String, retryType: Int) : AwsNeedWholeRetryException(message, retryType)
