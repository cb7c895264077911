// Stand-in for the native player core's media operation callbacks (libmctoplayer), which can't be
// had here: the native decoder is not on this host. It holds only what the app's callers use.
package com.norvabex.player.playerutils;

/** Told how a media operation (a clip converted to a picture) goes. */
public interface IMediaOperationHandler {

    void OnError(String info);

    /** Progress from 0 to 1. */
    void OnProgress(float percent);

    /** The operation's result as JSON (dst_file_path ...). */
    void OnComplete(String desc);
}
