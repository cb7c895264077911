package com.velreren.animation.layer.model;

/**
 * The state an animation starts from or ends at ("from" and "to" in the json): the same layout
 * fields as an element (margins, size, alpha, scale, rotation), with the same value equality.
 */
public class KeyFrame extends LayoutElement {
}
