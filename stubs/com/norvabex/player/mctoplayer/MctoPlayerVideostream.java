// Stand-in for the native player core's (libmctoplayer, "Puma") video-stream (bitstream) description, which can't be had
// here: the native decoder is not on this host. It holds only what the app's callers use.
package com.norvabex.player.mctoplayer;

/** One video bitstream of a movie: its rate code, HDR type and frame rate, plus extra JSON. */
public class MctoPlayerVideostream {
    public int bitstream;
    public int hdr_type = -1;
    public int frame_rate;
    public String extend_info = "";

    public MctoPlayerVideostream() {
    }

    public MctoPlayerVideostream(int bitstream, int hdr_type, String extend_info) {
        this.bitstream = bitstream;
        this.hdr_type = hdr_type;
        this.extend_info = extend_info;
    }

    public MctoPlayerVideostream(int bitstream, int hdr_type, int frame_rate, String extend_info) {
        this(bitstream, hdr_type, extend_info);
        this.frame_rate = frame_rate;
    }
}
