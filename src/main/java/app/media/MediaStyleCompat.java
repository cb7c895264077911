/*
 * Wraps the platform Notification.MediaStyle in a NotificationCompat style. Chained setters store
 * an optional session token and compact-view action indices. When the compat builder calls apply,
 * it builds a fresh platform style from those two fields and sets it on the underlying
 * Notification.Builder. The fields are read at apply time, so the setters must run before it.
 */
package app.media;

import android.app.Notification;
import android.media.session.MediaSession;
import android.support.v4.media.session.MediaSessionCompat;
import android.widget.RemoteViews;

import androidx.core.app.NotificationBuilderWithBuilderAccessor;
import androidx.core.app.NotificationCompat;

public class MediaStyleCompat extends NotificationCompat.Style {

    MediaSessionCompat.Token token;

    /**
     * The array is stored as passed, not copied. Calling setCompactActions() with no arguments
     * stores an empty, non-null array.
     */
    int[] compactActions = null;


    /**
     * Applies the compact actions and the media session token to the given MediaStyle.
     */
    Notification.MediaStyle buildMediaStyle(
        Notification.MediaStyle mediaStyle
    ) {
        if(this.compactActions != null) {
            mediaStyle.setShowActionsInCompactView(this.compactActions);
        }
        if(this.token != null) {
            // getToken returns Object, so this cast requires the compat token to wrap a platform
            // MediaSession.Token.
            mediaStyle.setMediaSession((MediaSession.Token) this.token.getToken());
        }
        return mediaStyle;
    }


    @Override
    public void apply(NotificationBuilderWithBuilderAccessor builder) {
        Notification.MediaStyle mediaStyle = new Notification.MediaStyle();
        mediaStyle = this.buildMediaStyle(mediaStyle);
        builder.getBuilder().setStyle(mediaStyle);
    }

    public MediaStyleCompat setToken(MediaSessionCompat.Token token) {
        this.token = token;
        return this;
    }

    /**
     * Sets the indices of the notification's actions to show in the compact notification view.
     */
    public MediaStyleCompat setCompactActions(int... compactActions) {
        this.compactActions = compactActions;
        return this;
    }

    @Override
    public RemoteViews makeBigContentView(NotificationBuilderWithBuilderAccessor builder) {
        // Returning null supplies no custom RemoteViews.
        return null;
    }

    @Override
    public RemoteViews makeContentView(NotificationBuilderWithBuilderAccessor builder) {
        return null;
    }
}
