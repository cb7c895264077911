package com.velreren.qyuploader.net.base

/**
 * Base of the storage services' response bodies.
 */
open class BaseResponse
