/*
 * Splits the media recorder screen into a view, which shows recording state, progress and like
 * counts, and a presenter, which receives the activity's lifecycle calls, configuration changes
 * and typed events.
 */
package org.teldetix.video.mediarecorder.mvp;

import android.app.Activity;
import android.content.Intent;

public interface IMediaRecordContract {
    interface View {
        void pauseOrResumeRecorder(boolean pause);

        void updataProgress(int progress, int max);

        void updateLikeCount(String key, boolean bSyncMain);

        /**
         * Generic status hook; the meaning of objs depends on what.
         */
        void onUIStatusChanged(int what, Object... objs);
    }

    interface Presenter {
        void onCreate(Activity activity);

        void onPause(Activity activity);

        void onStop(Activity activity);

        void onResume(Activity activity);

        void onDestroy(Activity activity);

        void onNewIntent(Activity activity, Intent intent);

        void onConfigurationChanged(int orientation);

        void onEvent(int type, Object... objs);
    }
}
