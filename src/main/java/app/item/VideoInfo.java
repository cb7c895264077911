package app.item;

/**
 * A program video as the program video request answers it: the selected video's mp4 url, or for
 * code A00020 only the server timestamp.
 */
public class VideoInfo {
    public String mp4Url;
    public long timestamp;

    public void setMp4Url(String mp4Url) {
        this.mp4Url = mp4Url;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
