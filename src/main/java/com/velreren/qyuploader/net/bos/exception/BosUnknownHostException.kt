/*
 * A whole-retry subtype that passes its message and retryType straight up.
 */
package com.velreren.qyuploader.net.bos.exception

class BosUnknownHostException(message: String, retryType: Int) : BosNeedWholeRetryException(message, retryType)
