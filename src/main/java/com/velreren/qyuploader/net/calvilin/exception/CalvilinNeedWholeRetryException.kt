package com.velreren.qyuploader.net.calvilin.exception

import com.velreren.qyuploader.net.base.WholeRetryable

/**
 * 如果异常实现[WholeRetryable], 代表抛出的异常是需要整体重试的
 */
class CalvilinNeedWholeRetryException(message: String, val retryType: Int) : CalvilinException(message), WholeRetryable
