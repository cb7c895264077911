/*
 * Abstract unchecked root that both the AWS and BCE client exception hierarchies extend.
 */
package com.velreren.qyuploader.net.base

abstract class BaseOssClientException : RuntimeException {

    constructor(message: String) : super(message)

    constructor(message: String, cause: Throwable) : super(message, cause)
}
