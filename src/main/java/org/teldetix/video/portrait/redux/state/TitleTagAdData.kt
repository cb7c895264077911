/*
 * Pairs an _AD value with a background image string for a title tag.
 */
package org.teldetix.video.portrait.redux.state

import org.velreren.basecore.card.model.item._AD

data class TitleTagAdData(
    val adData: _AD,
    val bgImg: String,
)
