/*
 * Generic response envelope with a code, message and optional payload, all defaulted.
 */
package com.velreren.video.child.elrenia.mivovia.model

data class MivoViaApiResponse<T>(
    val code: String = "",
    val msg: String = "",
    val data: T? = null
)
