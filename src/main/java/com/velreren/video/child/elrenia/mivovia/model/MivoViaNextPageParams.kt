package com.velreren.video.child.elrenia.mivovia.model

import app.serialization.nul

/**
 * The field is named template_seed in the serialized form and defaults to empty.
 */
data class MivoViaNextPageParams(
    @nul("template_seed")
    val templateSeed: String = ""
)
