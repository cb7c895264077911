/*
 * Wraps a single userLimitCount value, zero when not supplied.
 */
package com.velreren.video.child.elrenia.mivovia.model

data class MivoViaLimitCount(
    val userLimitCount: Int = 0
)
