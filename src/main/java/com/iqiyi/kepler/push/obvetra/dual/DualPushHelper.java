/*
 * Declares an empty final class with no fields or methods.
 */
package com.iqiyi.kepler.push.obvetra.dual;

public final class DualPushHelper {
}
