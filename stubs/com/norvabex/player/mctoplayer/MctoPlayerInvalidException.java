// Stand-in for the native player core's (libmctoplayer, "Puma") exception, which can't be had
// here: the native decoder is not on this host. It holds only what the app's callers use.
package com.norvabex.player.mctoplayer;

/**
 * Thrown when the native player is asked for something in a state where it has no player.
 * Unchecked, so the stand-in player need not declare it on every call the app wraps in a catch.
 */
public class MctoPlayerInvalidException extends RuntimeException {
    public MctoPlayerInvalidException(String message) {
        super(message);
    }
}
