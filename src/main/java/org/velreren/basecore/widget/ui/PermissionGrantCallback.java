/*
 * Receives the raw permission and result arrays of a request, together with its request code.
 */
package org.velreren.basecore.widget.ui;

public interface PermissionGrantCallback {
    public void onPermissionsResult(String[] permissions, int[] results, int requestCode);
}
