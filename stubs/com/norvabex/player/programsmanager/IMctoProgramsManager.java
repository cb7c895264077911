// Stand-in for the native player core's (libmctoplayer, "Puma") preload manager, which can't be
// had here: the native decoder is not on this host. It holds only what the app's callers use.
package com.norvabex.player.programsmanager;

import com.norvabex.player.mctoplayer.MctoPlayerMovieParams;
import com.norvabex.player.mctoplayer.MctoPlayerUserInfo;

/** The queue of movies the core preloads ahead of playback. */
public interface IMctoProgramsManager {
    void SetMax(int max);

    void Login(MctoPlayerUserInfo userInfo);

    void Push(MctoPlayerMovieParams params);

    void PushBack(MctoPlayerMovieParams params);

    void PushFront(MctoPlayerMovieParams params);

    void Delete(MctoPlayerMovieParams params);

    String GetStatus();
}
