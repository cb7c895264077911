/*
 * Immutable player settings; single-item looping is off by default.
 */
package org.teldetix.video.portrait.redux.state

data class PlayerConfigState(
        val isSingleLoop: Boolean = false
)
