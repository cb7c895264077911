/*
 * Declares an empty final class with no members.
 */
package com.norvabex.player.nativemediaplayer.internal;

public final class BizWhitelist {
}
