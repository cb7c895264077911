package com.velreren.qyuploader.net.base

/**
 * Marks an upload error after which the whole upload has to be retried, not only the failed part.
 */
interface WholeRetryable
