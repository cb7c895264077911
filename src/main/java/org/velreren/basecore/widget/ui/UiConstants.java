/*
 * Declares no members and is final, so it cannot be extended.
 */
package org.velreren.basecore.widget.ui;

public final class UiConstants {
}
