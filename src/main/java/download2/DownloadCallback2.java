/*
 * Declares callbacks for starting playback of a track item, reporting parse results, selection and
 * status, and releasing resources.
 */
package download2;

import app.playback2.TrackItem;

import org.json.JSONArray;

public interface DownloadCallback2 {
    void download(TrackItem item);

    void startDownload(TrackItem item);

    void onParsed(TrackItem item, JSONArray playable);

    void onSelected(TrackItem item);

    void onStatus(String status, boolean visible);

    void release();
}
