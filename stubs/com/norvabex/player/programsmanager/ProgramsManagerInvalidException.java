// Stand-in for the native player core's (libmctoplayer, "Puma") preload manager exception, which
// can't be had here: the native decoder is not on this host. It holds only what the app's callers use.
package com.norvabex.player.programsmanager;

/**
 * Thrown when the preload manager is used after it was destroyed. Unchecked, as the player
 * stand-in's own exception, so calls the app wraps in a catch need not declare it.
 */
public class ProgramsManagerInvalidException extends RuntimeException {
    public ProgramsManagerInvalidException(String message) {
        super(message);
    }
}
