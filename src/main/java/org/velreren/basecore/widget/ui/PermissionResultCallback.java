/*
 * Receives one permission's outcome as a granted flag, plus the rationale state read before the
 * request.
 */
package org.velreren.basecore.widget.ui;

public interface PermissionResultCallback {
    void onRequestPermissionsResult(String permission, boolean granted, boolean shouldShowRationale);
}
