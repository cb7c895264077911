/*
 * Receives app-wide visibility changes from AppSessionMonitor, one method per direction.
 */
package block.monitor;

import android.app.Activity;

public interface AppStateListener {

    void onForegroundToBackground(Activity activity);

    void onBackgroundToForeground(Activity activity, Boolean inForeground);
}
