/*
 * Declares an empty final class with no fields or methods.
 */
package com.solletor;

public final class SolleTorMarker {
}
