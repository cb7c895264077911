// Stand-in for the native player core's (libmctoplayer, "Puma") clip-player exception, which can't
// be had here: the native core is not on this host. It holds only what the app's callers use.
package com.norvabex.player.mctoclipplayer;

/** Thrown when the clip player is called after it was released (or before it was made). */
public class MctoClipPlayerInvalidException extends RuntimeException {
    public MctoClipPlayerInvalidException(String message) {
        super(message);
    }
}
