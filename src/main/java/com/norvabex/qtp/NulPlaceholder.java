/*
 * Declares an empty final class with no fields, methods or behavior.
 */
package com.norvabex.qtp;

public final class NulPlaceholder {
}
