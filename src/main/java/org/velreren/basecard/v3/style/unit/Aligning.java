package org.velreren.basecard.v3.style.unit;

/**
 * Where content sits in its box.
 */
public enum Aligning {
    CENTER,
    LEFT,
    RIGHT,
    TOP,
    BOTTOM
}
