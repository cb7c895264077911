/*
 * Asks for the camera runtime permission, first explaining it in a confirmation dialog. On API 23
 * and later it checks the grant. If the grant is missing, it shows the explanation through
 * DialogHelper and calls requestPermissions only when the user confirms, so that outcome reaches
 * the activity's permission-result handling with requestCode, not the callback. When the
 * permission is already granted, or the platform predates runtime permissions, the callback
 * receives true at once.
 */
package app.dialog2;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.content.ContextCompat;

import resources.ScanColorIds;
import resources.ScanStrings;
import scanui.PermissionCallback;

import java.util.ArrayList;
import java.util.List;

public class PermissionHelper {

    public static void requestCameraPermission(final Activity activity, final int requestCode, final PermissionCallback callback) {

        // A null activity returns without invoking the callback.
        if (activity == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int hasCameraPermission = ContextCompat.checkSelfPermission(activity, android.Manifest.permission.CAMERA);
            // The list holds at most the camera permission; it becomes an array before the dialog
            // so the anonymous callback can capture a final value.
            List<String> permissions = new ArrayList<>();
            if (hasCameraPermission != PackageManager.PERMISSION_GRANTED) {
                permissions.add(android.Manifest.permission.CAMERA);
            }
            final String[] pSets = new String[permissions.size()];
            permissions.toArray(pSets);
            if (!permissions.isEmpty()) {
                DialogHelper.show(activity,
                        activity.getResources().getString(ScanStrings.d_camera_permission_title),
                        activity.getResources().getString(ScanStrings.d_camera_permission_message),
                        activity.getResources().getColor(ScanColorIds.dialogColor),
                        new DialogHelper.DialogCallback() {
                            @Override
                            public void onConfirm() {
                                // requestPermissions exists only from API 23, which the enclosing
                                // branch guarantees.
                                activity.requestPermissions(pSets, requestCode);
                            }

                            @Override
                            public void onShow() {
                            }
                        });
            }
            else if (callback != null) {
                // Already granted: success is reported without showing the dialog.
                callback.onResult(true);
            }
        }
        else if (callback != null) {
            // Before API 23 permissions are granted at install time, so success is reported
            // directly.
            callback.onResult(true);
        }

    }
}
