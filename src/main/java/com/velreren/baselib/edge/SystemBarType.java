package com.velreren.baselib.edge;

/**
 * The kinds of window insets a view can be padded by (status bar, navigation bar, keyboard ...).
 */
public enum SystemBarType {
    STATUS_BAR,
    NAVIGATION_BAR,
    SYSTEM_BAR,
    IME,
    DISPLAY_CUTOUT,
    SYSTEM_GESTURES,
    TAPPABLE_ELEMENT
}
