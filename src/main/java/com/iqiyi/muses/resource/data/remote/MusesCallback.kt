/*
 * Abstract SignedRequester subclass whose subclasses must supply a string tag.
 */
package com.iqiyi.muses.resource.data.remote

import com.iqiyi.muses.data.remote.requester.SignedRequester

abstract class MusesCallback : SignedRequester() {

    abstract fun getTag(): String

    companion object
}
