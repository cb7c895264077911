/*
 * Ordered size classes for windows, from compact to larger.
 */
package org.velreren.screentools;

public enum WindowSizeType {
    UNKNOWN, COMPACT, MIDDLE, LARGE, LARGER
}
