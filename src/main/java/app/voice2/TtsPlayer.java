package app.voice2;

/** Plays the voice replies that the server sends as audio urls, one at a time. */
public class TtsPlayer {
    private static final TtsPlayer INSTANCE = new TtsPlayer();

    private final ClipPlayer clips = new ClipPlayer();

    public static TtsPlayer getInstance() {
        return INSTANCE;
    }

    public void playNetworkAudio(String url, TtsCallback2 callback) {
        clips.playUrl(url, callback);
    }

    public void cancel() {
        clips.cancel();
    }
}
