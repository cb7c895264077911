/*
 * Describes the current video's stream and playback details as public mutable fields. The
 * constructor calls Reset, so a new instance starts from the same defaults that Reset restores,
 * with valid set to false.
 */
package com.iqiyi.player.nativemediaplayer;

import org.velreren.android.corejar.common.model.BitStream;

public class VideoInfo {
    public VideoInfo() {
        Reset();
    }
    /**
     * average_speed, speed and audio_coded_format are not assigned here. They keep their previous
     * values across a Reset and start as 0, 0 and null on construction.
     */
    public void Reset() {
        valid = false;
        tvid = "";
        albumid = "";
        bitstream = BitStream.BS_High;
        has_audio = false;
        has_video = false;
        decode_accelerated = false;
        render_accelerated = false;
        height = 0;
        width  = 0;
        dropped_frames = 0;
        frame_rate = 0;
        video_coded_format = "";
        total_play_time = 0;
        total_current_movie_play_time = 0;
        // title_time, trailer_time and stream_type reset to -1, and pano_type resets to 1 rather
        // than 0.
        title_time = -1;
        trailer_time = -1;
        dimension_type = 0;
        pano_type = 1;
        stream_type = -1;
    }

    public boolean valid;
    public String tvid;
    public String albumid;
    public BitStream bitstream;
    public int average_speed;
    public int speed;
    public boolean has_audio;
    public String audio_coded_format;
    public boolean has_video;
    public String video_coded_format;
    public boolean decode_accelerated;
    public boolean render_accelerated;
    public int height;
    public int width;
    public int dropped_frames;
    public int frame_rate;
    public long total_play_time;
    public long total_current_movie_play_time;
    public int title_time;
    public int trailer_time;
    public int dimension_type;
    public int pano_type;
    public int stream_type;
}
