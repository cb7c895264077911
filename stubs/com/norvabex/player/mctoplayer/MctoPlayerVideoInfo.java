// Stand-in for the native player core's (libmctoplayer, "Puma") video information, which can't be had
// here: the native decoder is not on this host. It holds only what the app's callers use.
package com.norvabex.player.mctoplayer;

/** What the core knows of the movie being played. */
public class MctoPlayerVideoInfo {
    public boolean valid;
    public String tvid = "";
    public String albumid = "";
    public int bitstream;
    public boolean has_audio;
    public boolean has_video;
    public boolean hw_acc;
    public int width;
    public int height;
    public int frame_rate;
    public int dropped_frames;
    public int video_codec;
    public int audio_codec;
    public int total_play_time;
    public int total_current_movie_play_time;
    public int title_time;
    public int trailer_time;
    public int dimension_type;
    public int pano_type;
    public int stream_type;
    public int vr_render_type;
    public String extend_info = "";
    public long video_size;
    public long audio_size;
    public int play_src_type;
    public int file_container;
    public int hdr_type;
    public int drm_type;
    public int blocked_type;
}
