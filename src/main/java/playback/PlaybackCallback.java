/*
 * Declares the callbacks a playback component uses to get its main and work Handlers and to report
 * status, pause, source changes, player events, ready data and release.
 */
package playback;

import android.os.Handler;

import app.parallel.BaseTask;
import app.parallel.TaskBase;

public interface PlaybackCallback {

    Handler getMainHandler();

    Handler getWorkHandler();

    void onStatusChanged(int status);

    void onPause();

    void onSourceChanged(TaskBase data);

    void onPlayerEvent(TaskBase task, int eventID, int arg0);

    void onDataReady(BaseTask task);

    void onRelease();
}
