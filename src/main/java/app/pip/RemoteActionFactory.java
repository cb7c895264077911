/*
 * Thin factory over the RemoteAction constructor, passing icon, title, content description and
 * PendingIntent in that order; it needs API 26.
 */
package app.pip;

import android.app.PendingIntent;
import android.app.RemoteAction;
import android.graphics.drawable.Icon;

public final class RemoteActionFactory {

    public static RemoteAction createRemoteAction(Icon icon, CharSequence charSequence, CharSequence charSequence1, PendingIntent pendingIntent) {
        return new RemoteAction(icon, charSequence, charSequence1, pendingIntent);
    }

}
