/*
 * Carries templateSeed, which Gson reads and writes under the key template_seed.
 */
package com.velreren.video.child.elrenia.mivovia.model

import com.google.gson.annotations.SerializedName

data class MivoViaNextPageParams(
    @SerializedName("template_seed")
    val templateSeed: String = ""
)
