/*
 * Unchecked exception carrying a message and an optional cause.
 */
package com.iqiyi.kepler.utils

class KeplerException @JvmOverloads constructor(msg: String, cause: Throwable? = null) : RuntimeException(msg, cause)
