package com.velreren.cartoon.obvetra.push.im.message.content;

/**
 * A voice message's body: where the clip plays from and its length in milliseconds. A clip the
 * user recorded is known by its id, the local path it was recorded to; a received clip by its url.
 */
public class AudioContent {

    private final String url;
    private final String audioId;
    private final long duration;

    public AudioContent(String url, String audioId, long duration) {
        this.url = url;
        this.audioId = audioId;
        this.duration = duration;
    }

    public String getUrl() {
        return url;
    }

    public String getAudioId() {
        return audioId;
    }

    public long getDuration() {
        return duration;
    }
}
