// Stand-in for the native player core's (libmctoplayer, "Puma") preload manager callbacks, which
// can't be had here: the native decoder is not on this host. It holds only what the app's callers use.
package com.norvabex.player.programsmanager;

/** Told by the preload manager what happened to a program (a movie queued for preloading). */
public interface IMctoProgramsManagerHandler {
    void OnProgramPushed(String s);

    void OnProgramPlaying(String s);

    void OnProgramDeleted(String s);

    /** A handler that does not follow preloading may leave this out. */
    default void OnProgramPreloaded(String s) {
    }

    /** A handler that does not follow preloading may leave this out. */
    default void OnProgramPreloadStatusNotify(String s) {
    }
}
