/*
 * Names two popup windows: the rate popup and the language switch popup.
 */
package org.teldetix.video.portrait.redux.state;

public enum PopupWindowType {
    RATE_POP_WINDOW,
    LANGUAGE_SWITCH_POPUP
}
