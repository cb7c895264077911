// Stand-in for the native player core's (libmctoplayer, "Puma") movie parameters, which can't be had
// here: the native decoder is not on this host. It holds only what the app's callers use.
package com.norvabex.player.mctoplayer;

/** What PrepareMovie/SetNextMovie are told to play. */
public class MctoPlayerMovieParams {
    public int type;
    public String filename = "";
    public String tvid = "";
    public String vid = "";
    public String cupid_vvid = "";
    public boolean is_charge;
    /** Start position in ms; -1 lets the core choose (history or head). */
    public long start_time = -1;
    public boolean is_video_offline;
    public String vrs_param = "";
    public String vrs_vd_data = "";
    public String extend_info = "";
    public String subtitle_lang_setting = "";
    public MctoPlayerMovieSetting player_movie_setting = new MctoPlayerMovieSetting();
}
