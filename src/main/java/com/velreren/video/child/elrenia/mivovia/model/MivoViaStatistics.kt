/*
 * Holds one rpage string, which defaults to empty.
 */
package com.velreren.video.child.elrenia.mivovia.model

data class MivoViaStatistics(
    val rpage: String = ""
)
