package org.velreren.basecard.v3.style;

/**
 * The kinds of card style attributes, one per CSS-like property the card layouts may set; a
 * StyleSet keeps at most one style of each kind.
 */
public enum StyleType {
    WIDTH,
    HEIGHT,
    MIN_WIDTH,
    PADDING,
    MARGIN,
    ALIGN,
    INNER_ALIGN,
    TEXT_ALIGN,
    COLOR,
    FONT_COLOR,
    FONT_SIZE,
    FONT_WEIGHT,
    FONT_STYLE,
    FONT_FAMILY,
    TEXT_LINES,
    MAX_LINES,
    LETTER_SPACE,
    TEXT_DECORATION,
    INCLUDE_FONT_PADDING,
    LINE_STYLE,
    BACK_COLOR,
    BACK_PRESSED_COLOR,
    BACK_SELECTED_COLOR,
    PRESSED_COLOR,
    SELECTED_COLOR,
    BORDER_COLOR,
    BORDER_RADIUS
}
