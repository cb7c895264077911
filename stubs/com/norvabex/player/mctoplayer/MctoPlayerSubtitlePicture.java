// Stand-in for the native player core's (libmctoplayer, "Puma") picture-subtitle type, which
// can't be had here: the native decoder is not on this host. It holds only what the app's
// callers use (they pass arrays of it along and read no members).
package com.norvabex.player.mctoplayer;

/** One picture of a picture-based subtitle, as the native core reports it. */
public class MctoPlayerSubtitlePicture {
}
