// Stand-in for the native player core's (libmctoplayer, "Puma") exception, which can't be had
// here: the native decoder is not on this host. It holds only what the app's callers use.
package com.norvabex.player.mctoplayer;

/** Thrown when a Puma player instance cannot be created. */
public class CreatePumaPlayerException extends Exception {
    public CreatePumaPlayerException(String message) {
        super(message);
    }
}
