package org.velreren.basecard.v3.style.unit;

/**
 * How a line is drawn; UNKNOWN for a value that is none of these.
 */
public enum Line {
    SOLID,
    DOTTED,
    DASHED,
    UNKNOWN
}
