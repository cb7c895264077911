/*
 * Contract for notification handling: cancel by id, expose updater info, and build pending intents
 * or play-state-aware actions from widget action strings.
 */
package app.notify;

import android.app.PendingIntent;

import androidx.core.app.NotificationCompat;

public interface NotificationActions {
    void cancel(int id);

    AbstractWidgetBuilder.Updater getNotifyInfo();

    PendingIntent createPendingIntent(String widgetAction);

    NotificationCompat.Action createAction(boolean isPlaying, String widgetAction);
}
