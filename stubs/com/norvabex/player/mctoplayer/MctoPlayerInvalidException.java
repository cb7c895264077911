// Stand-in for the native player core's (libmctoplayer, "Puma") exception, which can't be had
// here: the native decoder is not on this host. It holds only what the app's callers use.
package com.norvabex.player.mctoplayer;

/** Thrown when the native player is asked for something in a state where it has no player. */
public class MctoPlayerInvalidException extends Exception {
    public MctoPlayerInvalidException(String message) {
        super(message);
    }
}
