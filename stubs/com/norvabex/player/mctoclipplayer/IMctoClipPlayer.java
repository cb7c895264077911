// Stand-in for the native player core's (libmctoplayer, "Puma") clip-player interface, which can't
// be had here: the native core is not on this host. It holds only what the app's callers use.
package com.norvabex.player.mctoclipplayer;

import com.norvabex.player.mctoplayer.MctoPlayerMovieParams;

/** A player that takes pictures from a movie at intervals (for previews) instead of playing it. */
public interface IMctoClipPlayer {
    boolean Initialize(IMctoClipPlayerHandler handler);

    void Release() throws MctoClipPlayerInvalidException;

    void PrepareClipMovie(MctoPlayerMovieParams movie_params, int duration, int interval) throws MctoClipPlayerInvalidException;

    void Stop() throws MctoClipPlayerInvalidException;
}
