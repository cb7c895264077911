package app.voice2;

import java.io.File;

import app.globals.AppContext;

/** Names the file each new voice recording goes to and remembers the latest one. */
public class AudioPathManager {
    private static final AudioPathManager INSTANCE = new AudioPathManager();

    private String currentPath = "";

    public static AudioPathManager getInstance() {
        return INSTANCE;
    }

    /** A fresh path under the cache's voice folder; it becomes the current path. */
    public synchronized String generateAudioFile() {
        File dir = new File(AppContext.get().getCacheDir(), "voice_record");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        currentPath = new File(dir, "record_" + System.currentTimeMillis() + ".pcm").getAbsolutePath();
        return currentPath;
    }

    /** The path given by the last generateAudioFile, or "" before the first. */
    public synchronized String currentTempPath() {
        return currentPath;
    }
}
