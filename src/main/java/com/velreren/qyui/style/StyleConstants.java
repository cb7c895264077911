/*
 * Declares an empty final class with no members or constants.
 */
package com.velreren.qyui.style;

public final class StyleConstants {
}
