/*
 * A session callback with a caller name that the service compares with its current controller.
 */
package syvebex;

import android.support.v4.media.session.MediaSessionCompat;

public abstract class MediaSessionCallback extends MediaSessionCompat.Callback {

    private String callerName;

    public String getCallerName() {
        return callerName;
    }
}
