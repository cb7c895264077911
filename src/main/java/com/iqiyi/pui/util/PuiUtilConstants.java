/*
 * Declares an empty final class that holds no constants or members.
 */
package com.iqiyi.pui.util;

public final class PuiUtilConstants {
}
