/*
 * Declares an empty final class with no fields or methods.
 */
package com.norvabex.player.nativemediaplayer.graphic;

public final class BizWhitelist {}
