package com.velreren.qyuploader.net.calvilin.exception

import com.velreren.qyuploader.net.base.BaseOssClientException

/**
 * CalvilinException
 *
 * 奇传上传时的自定义异常
 */
open class CalvilinException : BaseOssClientException {

    /**
     * Base type for Calvilin upload failures, so callers can catch them apart from other client
     * errors.
     */
    constructor(message: String) : super(message)

    constructor(message: String, cause: Throwable) : super(message, cause)
}
