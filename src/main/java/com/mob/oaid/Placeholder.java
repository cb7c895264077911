/*
 * Declares an empty final class with no fields or methods.
 */
package com.mob.oaid;

public final class Placeholder {
}
