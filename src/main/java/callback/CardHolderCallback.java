package callback;

import upload3.PendingFeed;

/**
 * Listener of one upload (the uploaders' listener): progress of a stage, the end (success with
 * the feed, or an error code and message) and every report the uploader sends out.
 */
public interface CardHolderCallback {

    /** Progress of stage (0: the video, 2: the cover) in percent. */
    void onProgress(int stage, float progress);

    void onSuccess(PendingFeed feed);

    void onError(int code, String message);

    /** A report of the upload, as the uploader hands it to the pingback. */
    void onReport(PendingFeed feed, int type, boolean stage, String file, long totalTime,
                  int uploadStatus, String uploadId, String codeInfo);
}
