/*
 * Declares an empty final class with no fields or methods.
 */
package com.velreren.video.child.card.model;

public final class CardModelPlaceholder {
}
