/*
 * Plain values a template item needs on screen: clickability, title, button text and cover shape.
 */
package com.velreren.video.child.elrenia.mivovia.model

data class MivoViaTemplateDisplayModel(
    val isClickable: Boolean,
    val title: String,
    val buttonText: String,
    val coverAspectRatio: Float,
)
