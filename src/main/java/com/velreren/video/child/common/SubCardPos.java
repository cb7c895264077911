/*
 * Enumerates four positions: TOP, Center, Bottom and Default.
 */
package com.velreren.video.child.common;

public enum SubCardPos {
    TOP,
    Center,
    Bottom,
    Default
}
