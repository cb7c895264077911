package app.club.parser;

import com.velreren.video.child.elrenia.ugc.model.ClubMusicModel;

import logging.Logger2;

/**
 * Announces club media download progress besides the handler messages ClubMediaManager sends:
 * one music item finished, or the whole batch finished. No screen listens yet, so the events
 * go to the debug log.
 */
public final class ClubDownloadNotifier {

    private static final String TAG = "ClubDownloadNotifier";

    private ClubDownloadNotifier() {
    }

    /** One music item finished downloading. */
    public static void notifyMusicDownloaded(ClubMusicModel musicModel) {
        Logger2.d(TAG, "music downloaded: ", musicModel == null ? null : musicModel.getMusic_key());
    }

    /** Every queued club resource finished downloading. */
    public static void notifyAllDownloaded() {
        Logger2.d(TAG, "all downloaded");
    }
}
