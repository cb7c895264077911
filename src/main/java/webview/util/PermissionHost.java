/*
 * Supplies the current Activity and requests permissions tagged with a caller-chosen source
 * number.
 */
package webview.util;

import android.app.Activity;

import org.velreren.basecore.widget.ui.PermissionGrantCallback;

public interface PermissionHost {
    Activity getActivity();

    void checkPermissions(int source, String[] perms, PermissionGrantCallback paramPermissionGrantCallback);
}
