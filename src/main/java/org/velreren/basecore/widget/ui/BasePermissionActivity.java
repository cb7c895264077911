/*
 * Base activity that applies the dark-mode theme before creation and before configuration changes,
 * repairs a restored state bundle's class loader, and routes runtime permission results. Each
 * result goes first to every registered listener. It then goes to at most one pending request: the
 * checkPermission callback if its permission matches, otherwise the checkPermissions callback.
 * Only one pending callback of each kind is held, so a newer request replaces an older unanswered
 * one.
 */
package org.velreren.basecore.widget.ui;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;

import androidx.core.app.ActivityCompat;

import cupid.platform.ActivityResources;
import cupid.platform.PermissionUtil;

import java.util.ArrayList;
import java.util.List;

import passport.util.ExceptionLogger;

import app.theme6.DarkModeUtil;

import org.velreren.base.BaseWindowSizeActivity;

/**
 * Activity with permission-check callback supports
 */
public class BasePermissionActivity extends BaseWindowSizeActivity implements ActivityCompat.OnRequestPermissionsResultCallback {
    /**
     * Permission, callback and rationale flag from the latest checkPermission call; they are used
     * to match the single result when it arrives.
     */
    private String pendingPermission;
    private PermissionGrantCallback pendingCallback;
    private PermissionResultCallback pendingResultCallback;
    /**
     * Created on first registration; the listeners here get every result, whatever its request
     * code.
     */
    private List<PermissionGrantCallback> permissionCallbacks;
    private boolean shouldShowRationale;

    private void notifyPermissionCallbacks(int requestCode, String[] permissions, int[] results) {
        if (permissionCallbacks != null) {
            for (PermissionGrantCallback callback : permissionCallbacks) {
                if (callback != null) {
                    callback.onPermissionsResult(permissions, results, requestCode);
                }
            }
        }
    }

    /**
     * check permission and call back result
     *
     * @param permission permission for check
     * @param requestCode request code for onRequestPermissionsResult
     * @param callback    permission callback class
     */
    @Deprecated
    public void checkPermission(String permission, int requestCode, PermissionResultCallback callback) {
        String[] permissions = {permission};
        // A permission that is already granted is answered at once, before the method returns,
        // with granted true and the rationale flag false; no request is made.
        if (PermissionUtil.hasPermission(this, permission)) {
            callback.onRequestPermissionsResult(permission, true, false);
        } else {
            // Stored for the pending request, with the callback that is called when the result
            // arrives.
            pendingPermission = permission;
            pendingResultCallback = callback;
            // Read before the request, so it reflects the state from before the system dialog
            // appears.
            shouldShowRationale = ActivityCompat.shouldShowRequestPermissionRationale(this, permission);
            ActivityCompat.requestPermissions(this, permissions, requestCode);
        }
    }

    @Deprecated
    public void checkPermissions(int requestCode, String[] permissions, PermissionGrantCallback callback) {
        // No grant check is made first, so the request always goes to the system.
        pendingCallback = callback;
        ActivityCompat.requestPermissions(this, permissions, requestCode);
    }

    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        if (res == null) {
            res = ActivityResources.getResources(this);
        }
        return res;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        DarkModeUtil.applyTheme(this);
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A failure in the class loader repair is logged and swallowed, so the activity is still
        // created.
        try {
            StateBundleClassLoaderFixer.fixClassLoader(this, savedInstanceState);
        } catch (Exception e){
            ExceptionLogger.printStackTrace(e);
        }
        DarkModeUtil.applyTheme(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Registered listeners hear every result first, including results that a pending callback
        // below also handles.
        notifyPermissionCallbacks(requestCode, permissions, grantResults);
        // An empty result, as when the request is cancelled, leaves both pending callbacks stored
        // and not called.
        if (permissions.length > 0 && grantResults.length > 0) {
            // A single-permission result for checkPermission ends here.
            if (permissions.length == 1 && pendingResultCallback != null
                    && permissions[0].equals(pendingPermission)) {
                // Cleared before the call so the callback can start a new checkPermission; the
                // request code is not compared. Example: CAMERA denied gives grantResults [-1],
                // which leads to onRequestPermissionsResult(CAMERA, false, rationale).
                PermissionResultCallback resultCallback = pendingResultCallback;
                pendingResultCallback = null;
                resultCallback.onRequestPermissionsResult(permissions[0],
                        grantResults[0] == PackageManager.PERMISSION_GRANTED, shouldShowRationale);
                return;
            }
            // Reached for multi-permission results or an unmatched single one; the callback is
            // used once and then dropped.
            if (pendingCallback != null) {
                pendingCallback.onPermissionsResult(permissions, grantResults, requestCode);
                pendingCallback = null;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Duplicates are not filtered, so a callback registered twice is notified twice.
     */
    public void registerPermissionsResultCallback(PermissionGrantCallback callback) {
        if (permissionCallbacks == null) {
            permissionCallbacks = new ArrayList<>();
        }
        permissionCallbacks.add(callback);
    }

    public void setStartActivityForResultCallback(ActivityResultCallback callback) {
    }

    public void unregisterPermissionsResultCallback(PermissionGrantCallback callback) {
        if (permissionCallbacks != null) {
            permissionCallbacks.remove(callback);
        }
    }

}
