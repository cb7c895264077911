/*
 * Requests one runtime permission, chosen by a subclass, on behalf of a web call and answers with
 * {"granted": boolean}. requestAccess resolves at once when the permission is already held.
 * Otherwise it stores the call, shows a tip popup on the UI thread and asks the system. The
 * system's answer arrives in handleRequestPermissionsResult, which, for the subclass's request
 * code, dismisses the popup and resolves the stored call. onPermissionGranted is a hook that runs
 * before a granted result is sent.
 */
package com.iqiyi.webview.plugins;

import android.content.pm.PackageManager;
import android.widget.PopupWindow;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.iqiyi.webview.JSObject;
import com.iqiyi.webview.Plugin;
import com.iqiyi.webview.PluginCall;
import com.iqiyi.webview.annotation.PluginMethod;
import com.iqiyi.webview.webcore.pemission.PermissionNotificationManager;

import popup.TipPopup;

abstract class PermissionPlugin2 extends Plugin {

    /**
     * Call waiting for the system answer. Only one is kept, so a later requestAccess replaces it.
     */
    private PluginCall pendingCall;
    private PopupWindow permissionDialog;

    protected abstract String getPermission();

    protected abstract int getRequestCode();

    protected void onPermissionGranted() {}

    @PluginMethod
    public void requestAccess(PluginCall call) {
        if (getActivity() == null) {
            call.reject("activity is null");
            return;
        }

        if (ContextCompat.checkSelfPermission(getActivity(), getPermission()) == PackageManager.PERMISSION_GRANTED) {
            resolvePermission(call, true);
            return;
        }
        pendingCall = call;
        getActivity().runOnUiThread(() -> permissionDialog = TipPopup.showTipPopup(
                getActivity().getWindow().getDecorView(),
                PermissionNotificationManager.getInstance().getPermissionNotificationTitle(getActivity(), getPermission()),
                PermissionNotificationManager.getInstance().getPermissionNotificationMessage(getActivity(), getPermission())

        ));
        ActivityCompat.requestPermissions(getActivity(), new String[]{getPermission()}, getRequestCode());
    }

    private void dismissPermissionDialog() {
        if (getActivity() != null && permissionDialog != null) {
            getActivity().runOnUiThread(() -> {
                // Checked again inside the runnable because the field may be cleared between
                // posting and running.
                if (permissionDialog != null) {
                    permissionDialog.dismiss();
                    permissionDialog = null;
                }
            });
        }
    }

    @Override
    public void handleRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.handleRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == getRequestCode()) {
            dismissPermissionDialog();
            if (pendingCall == null) {
                return;
            }
            PluginCall savedCall = pendingCall;
            // Only the first entry is read; a null or empty array counts as denied.
            boolean granted = grantResults != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
            resolvePermission(savedCall, granted);
            // Cleared after resolving, so a repeated callback with no new request returns early
            // above.
            pendingCall = null;
        }
    }

    private void resolvePermission(PluginCall pluginCall, boolean granted) {
        if (granted) {
            onPermissionGranted();
        }

        JSObject result = new JSObject();
        result.put("granted", granted);
        pluginCall.resolve(result);
    }
}
