// Stand-in for the native player core's (libmctoplayer, "Puma") live-controller exception, which
// can't be had here: the native core is not on this host. It holds only what the app's callers use.
package com.norvabex.player.livecontroller;

/** Thrown when the live controller is called after it was released (or before it was made). */
public class MctoLiveControllerInvalidException extends RuntimeException {
    public MctoLiveControllerInvalidException(String message) {
        super(message);
    }
}
