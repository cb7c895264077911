/*
 * Runs one permission request described by intent extras and reports the outcome by broadcast when
 * the activity is destroyed. onCreate reads the extras through onNewIntent and rejects incomplete
 * requests, then posts a PermissionCheckTask that picks the path. The system result arrives in
 * onRequestPermissionsResult under request code 1111, and some paths continue into a scene step
 * whose callback finishes the activity. Each path stores its outcome through recordResult into
 * grantedPermissions and message, which onDestroy sends to receivers in this package, so the last
 * recordResult before destruction wins. An explanation popup may sit above the system prompt and
 * is dismissed when the result arrives or the activity is destroyed.
 */
package com.velreren.baselib.privacy.permission;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.monitor.PageTraceHooks;
import app.location.PermissionPolicy;
import app.location.PermissionHelper;
import passport.util.ExceptionLogger;
import app.utils.SharedPrefs;
import lannenia.ScreenCompat;
import privacy.ResourceIdsPrimary;
import privacy.ResourceIdsSecondary;

public class PrivacyPermissionActivity extends Activity {
    /**
     * Set only by handleSceneResult; it stays null unless result 201 arrives with style 1, and
     * dismissPopup accepts null.
     */
    private PopupWindow popupWindow;

    /**
     * Null means nothing granted; onDestroy sends null as it is, or a fresh copy of the list.
     */
    private List<String> grantedPermissions;
    /**
     * Keeps this default when the activity finishes without recordResult, for example on invalid
     * extras or a malformed system result.
     */
    private String message = "unkown";

    private String bizName;
    private String moduleName;

    private String sceneDialogTitle;
    private String sceneDialogContent;
    /**
     * The package-visible fields from here down are read by PermissionCheckTask and its dialog
     * listeners.
     */
    String systemDialogTitle;
    String systemDialogContent;
    String timeLimitTitle;
    String timeLimitContent;
    String sceneType;
    /**
     * Non-empty once isIntentValid passes; index 0 is the permission used for the switch check in
     * PermissionCheckTask.
     */
    String[] permissions;
    /**
     * 1 shows the popup next to the system prompt, 2 shows a confirm dialog first; any other value
     * fails validation.
     */
    int style;
    /**
     * True when the extra is absent.
     */
    boolean allowTimeLimitGuide;

    private void checkPermissions() {
        // post runs the task only after the view is attached, so the anchored popup and the
        // dialogs have a window to attach to.
        View contentView = findViewById(android.R.id.content);
        contentView.post(new PermissionCheckTask(this, contentView));
    }

    final void handleSceneResult(View contentView, Map<String, String> params) {
        // Result 203 finishes at once with no result recorded; 201 shows the explanation popup for
        // style 1 and stores null for any other style; any other value changes nothing here and
        // the activity waits for onRequestPermissionsResult.
        int result = PrivacyPermissionHelper.requestSystemPermissions(sceneType, params, this, permissions, 1111);
        if (result == 203) {
            finish();
        } else if (result == 201) {
            popupWindow = this.style == 1 ? showPopup(contentView,
                    this.systemDialogTitle,
                    this.systemDialogContent) : null;
        }
    }

    /**
     * The parameter shadows the field; the callback copies it only on success, so a denied scene
     * step reports null even when the system permissions were granted. Only the first entry is
     * handed to the scene step.
     */
    final void requestScenePermissions(final List<String> grantedPermissions) {
        PrivacyPermissionHelper.startScenePermissionActivity(sceneType, buildReportParams(), this,
                grantedPermissions.get(0), sceneDialogTitle, sceneDialogContent, new
                        PrivacyPermissionHelper.SceneResultCallback() {
                            @Override
                            public void onResult(boolean isGrantScene, String message) {
                                if (isGrantScene) {
                                    recordResult(new ArrayList<>(grantedPermissions),
                                            "onScenePermissionResult true, " + message);
                                } else {
                                    recordResult(null,
                                            "onScenePermissionResult false, " + message);
                                }
                                finish();
                            }
                        });
    }

    /**
     * A new map on each call; a null biz or module name is stored as a null value.
     */
    final Map<String, String> buildReportParams() {
        Map<String, String> params = new HashMap<>();
        params.put("biz_name", bizName);
        params.put("module_name", moduleName);
        return params;
    }

    /**
     * All six dialog texts and the scene type must be non-empty, permissions non-empty and
     * accepted by PermissionHelper for this biz and module, and style 1 or 2. Any miss makes
     * onCreate finish without recordResult, so the broadcast carries null and the default message.
     */
    private boolean isIntentValid() {
        return !TextUtils.isEmpty(sceneDialogTitle)
                && !TextUtils.isEmpty(sceneDialogContent)
                && !TextUtils.isEmpty(systemDialogTitle)
                && !TextUtils.isEmpty(systemDialogContent)
                && !TextUtils.isEmpty(timeLimitTitle)
                && !TextUtils.isEmpty(timeLimitContent)
                && !TextUtils.isEmpty(sceneType)
                && permissions != null && permissions.length > 0 && PermissionHelper.checkPermissionWithBiz(sceneType,
                bizName, moduleName, permissions)
                && (style == 1 || style == 2);
    }

    /**
     * Overwrites rather than merges, so only the last call before onDestroy reaches the broadcast.
     */
    final void recordResult(List<String> results, String message) {
        grantedPermissions = results;
        this.message = message;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        PageTraceHooks.onPageCreated(this);
        super.onCreate(savedInstanceState);
        setContentView(ResourceIdsSecondary.firstResId);
        // The launch intent is parsed by the same code that handles later intents.
        onNewIntent(getIntent());
        if (isIntentValid()) {
            checkPermissions();
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Also covers paths that finish while the popup is still showing.
        dismissPopup();
        Intent result = new Intent("qiyi.receiver.privacy.permission.listener");
        // setPackage below limits delivery of this broadcast to receivers in this app's package.
        result.putStringArrayListExtra("key_granted_permissions",
                grantedPermissions == null ? null : new ArrayList<>(grantedPermissions));
        result.putExtra("key_message", message);
        result.setPackage(this.getPackageName());
        sendBroadcast(result);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            sceneDialogTitle = intent.getStringExtra("scene_dialog_title");
            sceneDialogContent = intent.getStringExtra("scene_dialog_content");
            systemDialogTitle = intent.getStringExtra("system_dialog_title");
            systemDialogContent = intent.getStringExtra("system_dialog_content");
            timeLimitTitle = intent.getStringExtra("system_dialog_time_limit_title");
            timeLimitContent = intent.getStringExtra(
                    "system_dialog_time_limit_content");
            // Absent string extras leave their fields null, which isIntentValid rejects; an absent
            // style falls back to 1.
            allowTimeLimitGuide = intent.getBooleanExtra("allow_time_limit_guide", true);
            sceneType = intent.getStringExtra("scene_type");
            permissions = intent.getStringArrayExtra("permissions");
            bizName = intent.getStringExtra("biz_name");
            moduleName = intent.getStringExtra("module_name");
            style = intent.getIntExtra("style", 1);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        PageTraceHooks.onPageResumed(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only 1111, the code handleSceneResult passes to the helper, is handled here.
        if (requestCode == 1111) {
            dismissPopup();

            // A malformed or cancelled result finishes without recording a result.
            if (permissions == null || grantResults == null || permissions.length <= 0 || permissions.length !=
                    grantResults.length) {
                finish();
                return;
            }
            // Splits by index, relying on the length check above: granted names are collected, and
            // each denied permission gets its deny time set in PermissionPolicy, all with one
            // shared timestamp.
            List<String> grantedPermissions = new ArrayList<>();
            long currentTime = System.currentTimeMillis();
            for (int i = 0; i < permissions.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    grantedPermissions.add(permissions[i]);
                } else {
                    PermissionPolicy.getInstance().setDenyTime(this, permissions[i], currentTime);
                }
            }
            // A partial grant still counts as success: FINE granted and COARSE denied records
            // [FINE].
            if (grantedPermissions.size() > 0) {
                if (grantedPermissions.contains(Manifest.permission.ACCESS_COARSE_LOCATION)
                        || grantedPermissions.contains(Manifest.permission.ACCESS_FINE_LOCATION)) {
                    // Any granted location permission marks its scene group; scene type "map"
                    // writes "true" under key "scene_type_state_LOCATION@map".
                    String sceneGroup = "LOCATION@" + sceneType;
                    SharedPrefs.putFileStringCommit(this, "scene_type_state_" + sceneGroup, "true",
                            "qy_private_policy", true);
                }
                // Same scene check as in PermissionCheckTask, but keyed by the first granted
                // permission rather than the first requested one.
                if (!PermissionHelper.isPermissionSwitchOn(this,
                        grantedPermissions.get(0), sceneType) && PrivacyPermissionHelper.checkQiyiApp(this)) {
                    requestScenePermissions(grantedPermissions);
                } else {
                    recordResult(new ArrayList<>(grantedPermissions), "onRequestPermissionsResult true");
                    finish();
                }
            } else {
                recordResult(null, "onRequestPermissionsResult false");
                finish();
            }
        }
    }

    @Override
    protected void onResume() {
        PageTraceHooks.onPageStarted(this);

        super.onResume();

        PageTraceHooks.onPageDestroyed(this);
    }

    /**
     * Returns null when the view, title or body is missing or when inflating or showing throws.
     * The window is the context width minus 40dp wide, shown at the top, and stored as a tag on
     * the anchor view.
     */
    private PopupWindow showPopup(View contentView, String title, String body) {
        if (contentView != null && !TextUtils.isEmpty(title) && !TextUtils.isEmpty(body)) {
            try {
                View view = View.inflate(contentView.getContext(),
                        ResourceIdsSecondary.secondResId, null);
                TextView primaryView = (TextView) view.findViewById(ResourceIdsPrimary.tertiaryViewId);
                TextView secondaryView = (TextView) view.findViewById(ResourceIdsPrimary.primaryViewId);
                primaryView.setText(title);
                secondaryView.setText(body);
                PopupWindow popupWindow = new PopupWindow(view,
                        ScreenCompat.getContextWidth(contentView.getContext()) - ScreenCompat.dpToPx(40.0F),
                        WindowManager.LayoutParams.WRAP_CONTENT);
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

    /**
     * Errors from dismiss are logged rather than thrown, since this also runs from onDestroy.
     */
    private void dismissPopup() {
        try {
            if (popupWindow != null) {
                popupWindow.dismiss();
            }
        } catch (Exception e) {
            ExceptionLogger.d(e);
        }
    }
}
