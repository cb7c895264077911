/*
 * An IllegalStateException whose message combines a failure code with an optional message.
 */
package com.iqiyi.muses.data.entity

class FailureResponseException(
    val code: String,
    val msg: String?
) : IllegalStateException("Failure: ($code) $msg")
