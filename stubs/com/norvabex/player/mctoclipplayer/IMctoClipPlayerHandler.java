// Stand-in for the native player core's (libmctoplayer, "Puma") clip-player callback interface, which can't
// be had here: the native core is not on this host. It holds only what the app's callers use.
package com.norvabex.player.mctoclipplayer;

/** Receives the pictures a clip player decodes from a movie, then the end of the run. */
public interface IMctoClipPlayerHandler {
    void OnPicture(byte[] picture, int width, int height, int picture_format, long nalu_size, long nalu_type);

    void OnPictureComplete();
}
