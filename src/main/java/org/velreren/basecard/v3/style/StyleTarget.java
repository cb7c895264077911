package org.velreren.basecard.v3.style;

/**
 * A style of a card element, known by its type.
 */
public interface StyleTarget {

    StyleType getStyleType();
}
