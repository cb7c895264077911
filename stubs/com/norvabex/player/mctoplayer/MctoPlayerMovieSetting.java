// Stand-in for the native player core's (libmctoplayer, "Puma") per-movie stream setting, which can't be had
// here: the native decoder is not on this host. It holds only what the app's callers use.
package com.norvabex.player.mctoplayer;

/** The video bitstream and audio track a movie is to be played with. */
public class MctoPlayerMovieSetting {
    public MctoPlayerVideostream bitstream = new MctoPlayerVideostream();
    public MctoPlayerAudioTrackLanguage audiotrack_lang = new MctoPlayerAudioTrackLanguage();
}
