package com.velreren.video.child.elrenia.mivovia.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import app.serialization.con

/**
 * value holds JSON text and defaults to "{}", an empty object. It is serialized through
 * MivoViaRawJsonAdapter.
 */
@Parcelize
@con(MivoViaRawJsonAdapter::class)
data class MivoViaRawJson(
    val value: String = "{}",
) : Parcelable
