// Stand-in for the native player core's (libmctoplayer, "Puma") player settings, which can't be had
// here: the native decoder is not on this host. It holds only what the app's callers use.
package com.norvabex.player.mctoplayer;

/** Settings a player instance is initialised with. */
public class MctoPlayerSettings {
    public int preload_offset_endtime;
    public boolean skip_titles;
    public boolean skip_trailer;
    public boolean mute;
    public boolean adaptive_bitstream;
    public int bs_lowest;
    public int bs_highest;
    public int scale;
    public String decoder_type = "";
    public int subtitle_render;
    public String extend_info = "";
}
