/*
 * Tracks open popup windows as a set, so each type counts only once.
 */
package org.teldetix.video.portrait.redux.state

data class PopupWindowState(
    val showingPopups: Set<PopupWindowType> = emptySet()
) {
    fun hasAnyPopupShowing(): Boolean = showingPopups.isNotEmpty()
    
    fun isShowing(type: PopupWindowType): Boolean = type in showingPopups
    
    companion object {
        /**
         * Shared starting value with no popups showing.
         */
        val EMPTY = PopupWindowState()
    }
}
