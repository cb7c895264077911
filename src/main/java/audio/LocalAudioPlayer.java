package audio;

import java.io.File;

import app.voice2.ClipPlayer;
import app.voice2.TtsCallback2;

/** Plays the user's own recordings from local files, one at a time. */
public class LocalAudioPlayer {
    private static final LocalAudioPlayer INSTANCE = new LocalAudioPlayer();

    private final ClipPlayer clips = new ClipPlayer();

    public static LocalAudioPlayer getInstance() {
        return INSTANCE;
    }

    public void playFile(File file, TtsCallback2 callback) {
        clips.playUrl(file.getAbsolutePath(), callback);
    }

    /** Stops the recording being played; its callback hears onCanceled. */
    public void stop() {
        clips.cancel();
    }
}
