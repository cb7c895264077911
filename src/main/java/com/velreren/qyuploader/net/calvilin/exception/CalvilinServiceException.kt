/*
 * Carries an error code and message from the Calvilin upload SDK through the shared
 * OssServiceExceptional interface, so handlers that read errorCode, errorType and statusCode can
 * treat it like any other service error.
 */
package com.velreren.qyuploader.net.calvilin.exception

import com.velreren.qyuploader.net.base.OssServiceExceptional

/**
 * CalvilinServiceException
 *
 * 奇传上传 SDK 错误
 */
class CalvilinServiceException(
    errorCode: String?,
    message: String
) : CalvilinException(message), OssServiceExceptional {

    /**
     * Only errorCode holds real state; it may be null and can be reassigned after construction.
     */
    override var errorCode: String? = errorCode

    // 始终视为服务端错误,设置无效
    override var errorType: OssServiceExceptional.ErrorType
        get() = OssServiceExceptional.ErrorType.Service
        set(value) {}

    // 状态码固定为 0,设置无效
    override var statusCode: Int
        get() = 0
        set(value) {}
}
