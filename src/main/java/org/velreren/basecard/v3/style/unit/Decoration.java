package org.velreren.basecard.v3.style.unit;

/**
 * The line drawn with a text.
 */
public enum Decoration {
    NONE,
    UNDERLINE,
    OVERLINE,
    THROUGHLINE
}
