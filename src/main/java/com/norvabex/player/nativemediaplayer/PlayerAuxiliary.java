/*
 * Declares PlayerAuxiliary as a final class with no members, so it cannot be subclassed.
 */
package com.norvabex.player.nativemediaplayer;

public final class PlayerAuxiliary {
}
