/*
 * Requests location permissions first and the other, Bluetooth, permissions second, both taken
 * from a pending list in the intent, then broadcasts what is granted when destroyed. onNewIntent
 * sorts the pending list into two queues and keeps the full original list; onCreate finishes at
 * once if both queues are empty, otherwise it posts the first step. Each step checks
 * PermissionPolicy, shows an explanation popup and issues a system request, and the location
 * result leads into the Bluetooth step only when some location permission was granted. The
 * broadcast list is recomputed from the original list's grant state at destroy time, while
 * grantedPermissions only feeds the debug log.
 */
package com.velreren.baselib.privacy.permission;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.PermissionChecker;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;

import app.location.PermissionPolicy;
import passport.util.ExceptionLogger;
import lannenia.ScreenCompat;
import privacy.ResourceIdsPrimary;
import privacy.ResourceIdsSecondary;
import com.velreren.video.child.R;
import logging.DebugLog;

/**
 * 用于依次请求定位权限和蓝牙权限的Activity
 */
public class PrivacyTransferPermissionsActivity extends FragmentActivity {
    /**
     * Request codes that tell the location step (2222) from the Bluetooth step (3333) in
     * onRequestPermissionsResult.
     */
    private static final int STEP1_REQUEST_CODE = 2222;
    private static final int STEP2_REQUEST_CODE = 3333;

    /**
     * The caller's full permission list; onDestroy reports which of these are granted at that
     * moment.
     */
    private final List<String> allOriginPermissions = new ArrayList<>();

    /**
     * Filled by a substring test on "_LOCATION"; every other non-empty name goes to the Bluetooth
     * queue.
     */
    private final List<String> pendingLocationPermissions = new ArrayList<>();
    private final List<String> pendingBluetoothPermissions = new ArrayList<>();

    private PopupWindow popupWindow;

    /**
     * Appended to across both steps and read only by the destroy log.
     */
    private final ArrayList<String> grantedPermissions = new ArrayList<>();
    /**
     * Keeps this default when the activity finishes on a malformed system result.
     */
    private String message = "unkown";

    /**
     * Same popup as in PrivacyPermissionActivity: null on missing input or any exception, context
     * width minus 40dp wide, shown at the top and tagged on the anchor view.
     */
    private PopupWindow showPopup(View contentView, String title, String body) {
        if (contentView != null && !TextUtils.isEmpty(title) && !TextUtils.isEmpty(body)) {
            try {
                View view = View.inflate(contentView.getContext(),
                        ResourceIdsSecondary.secondResId, null);
                TextView primaryView = view.findViewById(ResourceIdsPrimary.tertiaryViewId);
                TextView secondaryView = view.findViewById(ResourceIdsPrimary.primaryViewId);
                primaryView.setText(title);
                secondaryView.setText(body);
                PopupWindow popupWindow = new PopupWindow(view,
                        ScreenCompat.getContextWidth(contentView.getContext()) - ScreenCompat.dpToPx(40.0F),
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                popupWindow.showAtLocation(contentView, Gravity.TOP, 0, 0);
                popupWindow.setOutsideTouchable(true);
                contentView.setTag(ResourceIdsPrimary.secondaryViewId, popupWindow);
                return popupWindow;
            } catch (Exception e) {
                ExceptionLogger.d(e);
            }
        }
        return null;
    }

    private void dismissPopup() {
        try {
            if (popupWindow != null) {
                popupWindow.dismiss();
            }
        } catch (Exception e) {
            ExceptionLogger.d(e);
        }
    }

    /**
     * Posted so the popup has an attached view; location takes priority, and the Bluetooth queue
     * is requested here only when there are no location permissions pending.
     */
    private void requestPendingPermissions() {
        View contentView = findViewById(android.R.id.content);
        contentView.post(new Runnable() {
            @Override
            public void run() {
                if (!pendingLocationPermissions.isEmpty()) {
                    // A lone FINE gets COARSE added to the queue itself, so the request becomes
                    // {FINE, COARSE}.
                    if (pendingLocationPermissions.size() == 1 && pendingLocationPermissions.contains(Manifest.permission.ACCESS_FINE_LOCATION)) {
                        pendingLocationPermissions.add(Manifest.permission.ACCESS_COARSE_LOCATION);
                    }
                    // All-or-nothing: one permission that may not be requested now cancels the
                    // whole step and the activity, and the Bluetooth step is never tried.
                    boolean canAllRequest = true;
                    for (String permission : pendingLocationPermissions) {
                        canAllRequest = canAllRequest && PermissionPolicy.getInstance().canRequestPermission(
                                PrivacyTransferPermissionsActivity.this, permission);
                    }
                    String[] permissions = pendingLocationPermissions.toArray(new String[pendingLocationPermissions.size()]);
                    if (canAllRequest) {
                        popupWindow = showPopup(contentView,
                                getResources().getString(R.string.locationPopupTitle),
                                getResources().getString(R.string.locationPopupContent));

                        // The popup stays up while the system prompt shows and is dismissed in
                        // onRequestPermissionsResult or onDestroy.
                        ActivityCompat.requestPermissions(PrivacyTransferPermissionsActivity.this,
                                permissions,
                                STEP1_REQUEST_CODE);
                    } else {
                        cancelRequest(permissions);
                    }
                } else if (!pendingBluetoothPermissions.isEmpty()) {
                    boolean canAllRequest = true;
                    for (String permission : pendingBluetoothPermissions) {
                        canAllRequest = canAllRequest && PermissionPolicy.getInstance().canRequestPermission(
                                PrivacyTransferPermissionsActivity.this, permission);
                    }
                    String[] permissions = pendingBluetoothPermissions.toArray(new String[pendingBluetoothPermissions.size()]);
                    if (canAllRequest) {
                        popupWindow = showPopup(contentView,
                                getResources().getString(R.string.bluetoothPopupTitle),
                                getResources().getString(R.string.bluetoothPopupContent));

                        ActivityCompat.requestPermissions(PrivacyTransferPermissionsActivity.this,
                                permissions,
                                STEP2_REQUEST_CODE);
                    } else {
                        cancelRequest(permissions);
                    }
                }
            }
        });
    }

    /**
     * 获取所有已同意的权限
     */
    private ArrayList<String> getGrantedPermissions() {
        // Checks each original permission live, so permissions granted before this activity
        // started are reported too.
        ArrayList<String> pList = new ArrayList<>();
        for (String permission : allOriginPermissions) {
            if (PermissionChecker.checkSelfPermission(this, permission) ==
                    PermissionChecker.PERMISSION_GRANTED) {
                pList.add(permission);
            }
        }
        return pList;
    }

    /**
     * Whichever step is blocked, no permission is recorded and the message names the time limit.
     */
    private void cancelRequest(String[] permissions) {
        recordResult(null, "cancel by user[system_dialog_time_limit]");
        finish();
    }



    private boolean hasPendingPermissions() {
        return !pendingLocationPermissions.isEmpty() || !pendingBluetoothPermissions.isEmpty();
    }

    /**
     * Appends, so the grants from both steps add up; a null list changes only the message.
     */
    private void recordResult(List<String> results, String message) {
        if (results != null) {
            grantedPermissions.addAll(results);
        }
        this.message = message;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceIdsSecondary.firstResId);
        onNewIntent(getIntent());
        // Both queues are empty when the pending extra is missing or holds only empty strings.
        if (hasPendingPermissions()) {
            requestPendingPermissions();
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        dismissPopup();
        Intent result = new Intent("qiyi.receiver.privacy.permission.listener");
        ArrayList<String> pList = getGrantedPermissions();
        // Always a list, possibly empty, unlike PrivacyPermissionActivity which may send null.
        result.putStringArrayListExtra(
                "key_granted_permissions",
                pList);
        result.putExtra("key_message", message);
        result.setPackage(this.getPackageName());
        sendBroadcast(result);
        DebugLog.log("Privacy_PrivacyTransferPermissionActivity",
                "allGrantedPermissions:" + pList, " [mGrantPermissions:",
                grantedPermissions, " mGrantMessage:",
                message, "]");
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Adds to the queues without clearing them, so a later intent on the same instance appends
        // to the earlier entries.
        super.onNewIntent(intent);
        if (intent != null) {
            String[] pendingPermissions = intent.getStringArrayExtra(
                    "transfer_pending_permissions");
            if (pendingPermissions != null) {
                for (String permission : pendingPermissions) {
                    if (!TextUtils.isEmpty(permission)) {
                        // "android.permission.ACCESS_FINE_LOCATION" goes to the location queue,
                        // "android.permission.BLUETOOTH_SCAN" to the Bluetooth queue.
                        if (permission.contains("_LOCATION")) {
                            pendingLocationPermissions.add(permission);
                        } else {
                            pendingBluetoothPermissions.add(permission);
                        }
                    }
                }
            }
            String[] allOriginPermissions = intent.getStringArrayExtra("transfer_all_origin_permissions");
            if (allOriginPermissions != null) {
                for (String permission : allOriginPermissions) {
                    if (!TextUtils.isEmpty(permission)) {
                        this.allOriginPermissions.add(permission);
                    }
                }
            }
        }
        if (DebugLog.isDebug()) {
            DebugLog.log("Privacy_PrivacyTransferPermissionActivity",
                    "mPendingLocationPermissions:", pendingLocationPermissions, " mPendingBlutoothPermissions:", pendingBluetoothPermissions,
                    " mAllOriginPermissions:", allOriginPermissions);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == STEP1_REQUEST_CODE) {
            dismissPopup();

            // On a malformed result it finishes without recording, so the message keeps its
            // default.
            if (permissions == null || grantResults == null || permissions.length <= 0 || permissions.length !=
                    grantResults.length) {
                finish();
                return;
            }
            // Local list shadowing the field; each denied permission gets its deny time set in
            // PermissionPolicy with one shared timestamp.
            List<String> grantedPermissions = new ArrayList<>();
            long currentTime = System.currentTimeMillis();
            for (int i = 0; i < permissions.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    grantedPermissions.add(permissions[i]);
                } else {
                    PermissionPolicy.getInstance().setDenyTime(this, permissions[i], currentTime);
                }
            }
            // The Bluetooth step follows only a location grant; a full location denial records
            // "false:location" and finishes even with Bluetooth permissions queued.
            if (!grantedPermissions.isEmpty()) {
                recordResult(grantedPermissions, "step1 Location Permission");
                if (!pendingBluetoothPermissions.isEmpty()) {
                    // Same policy check as in requestPendingPermissions, made directly from the
                    // result callback instead of through a post.
                    boolean canAllRequest = true;
                    for (String permission : pendingBluetoothPermissions) {
                        canAllRequest = canAllRequest && PermissionPolicy.getInstance().canRequestPermission(
                                PrivacyTransferPermissionsActivity.this, permission);
                    }
                    String[] pendingPermissions = pendingBluetoothPermissions.toArray(new String[pendingBluetoothPermissions.size()]);
                    if (canAllRequest) {
                        View contentView = findViewById(android.R.id.content);
                        popupWindow = showPopup(contentView,
                                getResources().getString(R.string.bluetoothPopupTitle),
                                getResources().getString(R.string.bluetoothPopupContent));

                        ActivityCompat.requestPermissions(PrivacyTransferPermissionsActivity.this,
                                pendingPermissions,
                                STEP2_REQUEST_CODE);
                    } else {
                        cancelRequest(pendingPermissions);
                    }
                } else {
                    // No Bluetooth permissions queued, so the location grant is the final result.
                    finish();
                }
            } else {
                recordResult(null, "onRequestPermissionsResult false:location");
                finish();
            }
        } else if (requestCode == STEP2_REQUEST_CODE) {
            // Handles Bluetooth results whether the step was reached from step 1 or straight from
            // requestPendingPermissions.
            dismissPopup();

            if (permissions == null || grantResults == null || permissions.length <= 0 || permissions.length !=
                    grantResults.length) {
                finish();
                return;
            }
            List<String> grantedPermissions = new ArrayList<>();
            long currentTime = System.currentTimeMillis();
            for (int i = 0; i < permissions.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    grantedPermissions.add(permissions[i]);
                } else {
                    PermissionPolicy.getInstance().setDenyTime(this, permissions[i], currentTime);
                }
            }
            // The step always finishes; with no grant the message from step 1 stays, for example
            // "step1 Location Permission", or the default when there was no location step.
            if (!grantedPermissions.isEmpty()) {
                recordResult(grantedPermissions, "step2 Bluetooth Permission");
            }
            finish();
        }
    }
}
