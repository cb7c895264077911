/*
 * Declares an empty final class with no fields, constructors or methods.
 */
package com.iqiyi.video.adview.roll;

public final class RollAux {
}
