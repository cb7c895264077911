/*
 * Set of visible UI manager types; empty by default, so none are visible.
 */
package org.teldetix.video.portrait.redux.state

data class UIMgrVisibilityState(
    val visibleSet: Set<UIMgrType> = emptySet()
) {
    fun isVisible(type: UIMgrType): Boolean {
        return type in visibleSet
    }
}
