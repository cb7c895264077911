package org.teldetix.video.mode;

/**
 * A video opened from outside the app (a content uri or a player-scheme link): its name, its
 * play address and the position (ms) it was last played to.
 */
public class PerVideoData {

    private String video_name;
    private String video_url;
    private int playedtime_ms;

    public String getVideo_name() {
        return video_name;
    }

    public void setVideo_name(String video_name) {
        this.video_name = video_name;
    }

    public String getVideo_url() {
        return video_url;
    }

    public void setVideo_url(String video_url) {
        this.video_url = video_url;
    }

    public void setPlayedtime_ms(int playedtime_ms) {
        this.playedtime_ms = playedtime_ms;
    }
}
