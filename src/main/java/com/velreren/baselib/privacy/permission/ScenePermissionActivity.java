/*
 * Shows a permission explanation dialog for one permission in one scene and broadcasts the user's
 * choice. onCreate reads six string extras through onNewIntent and finishes with a failure if any
 * of them is empty. It also finishes without a dialog when PermissionHelper reports the scene's
 * switch already on. Otherwise it shows a non-cancelable dialog. The positive button stores a flag
 * for the permission group and scene and marks the result granted; the negative button marks it
 * refused. Every path ends in finish, and onDestroy broadcasts
 * "qiyi.receiver.scene.permission.listener" with the granted flag and reason.
 */
package com.velreren.baselib.privacy.permission;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import org.velreren.basecore.widget.dialog.AlertDialog2;

import app.location.PermissionHelper;
import app.monitor.PageTraceHooks;
import app.utils.SharedPrefs;
import privacy.PermissionTypes;
import privacy.ResourceIdsCommon;
import privacy.ResourceIdsSecondary;
import com.velreren.video.child.R;

public class ScenePermissionActivity extends Activity {
    private String title;
    private String content;
    private String sceneType;
    private String permission;

    private String moduleName;
    private String bizName;

    private boolean granted = false;
    /**
     * Stays "unkown" only if the activity is destroyed before any setResult call.
     */
    private String reason = "unkown";

    /**
     * Chooses the dialog icon from the permission's group; a group not listed here yields -1.
     */
    private int toPermissionType(String permission) {
        String group = PermissionHelper.getPermissionGroup(permission);
        if ("CONTACTS".equals(group)) {
            return PermissionTypes.contacts;
        } else if ("STORAGE".equals(group)) {
            return PermissionTypes.storage;
        } else if ("LOCATION".equals(group)) {
            return PermissionTypes.location;
        } else if ("CAMERA".equals(group)) {
            return PermissionTypes.camera;
        } else if ("RECORD_AUDIO".equals(group)) {
            return PermissionTypes.recordAudio;
        } else if ("CALENDAR".equals(group)) {
            return PermissionTypes.calendar;
        }
        return -1;
    }

    private void setResult(boolean result, String log) {
        this.granted = result;
        this.reason = log;
    }

    /**
     * setCancelable(false) means the dialog ends only through one of its two buttons.
     */
    private void showPermissionDialog(Activity activity, String title, String content, String permission, String sceneType) {
        new AlertDialog2.AlertDialog2Builder(this)
                .setTitle(title).setFooterText(content).setIcon(toPermissionType(permission))
                .setCancelable(false)
                .setConfirmText(null).setPositiveColor(getResources().getColor(ResourceIdsCommon.contentResId))
                .setPositiveButton(getResources().getString(R.string.positiveButtonText), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        setResult(true, "success, click positive button");

                        //将用户授权结果保存在本地
                        String group = PermissionHelper.getPermissionGroup(permission);
                        // Example: group "CAMERA" and sceneType "scan" give the key "CAMERA@scan",
                        // stored as "scene_type_state_CAMERA@scan" = "true" in
                        // "qy_private_policy".
                        String key = group + "@" + sceneType;
                        SharedPrefs.putFileStringCommit(activity, "scene_type_state_" + key, "true", "qy_private_policy", true);
                        dialog.dismiss();
                        // finish leads to onDestroy, which broadcasts granted = true.
                        finish();
                    }
                })
                .setNegativeButton(getResources().getString(R.string.negativeButtonText), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        setResult(false, "failure, click negative button");
                        dialog.dismiss();
                        finish();
                    }
                }).show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        PageTraceHooks.onPageCreated(this);
        super.onCreate(savedInstanceState);
        setContentView(ResourceIdsSecondary.firstResId);
        onNewIntent(getIntent());

        // All six extras are required, including bizName and moduleName, although only the first
        // four feed the dialog.
        if (TextUtils.isEmpty(title) || TextUtils.isEmpty(content) || TextUtils.isEmpty(sceneType)
                || TextUtils.isEmpty(permission) || TextUtils.isEmpty(bizName) || TextUtils.isEmpty(moduleName)) {
            setResult(false, "params is invalid");
            finish();
            return;
        }

        //该场景已授权时不再弹窗
        if (PermissionHelper.isPermissionSwitchOn(this, permission, sceneType)) {
            // An already granted scene is reported with granted false; receivers can tell it apart
            // from a refusal only by the reason "scene has granted".
            setResult(false, "scene has granted");
            finish();
        } else {
            showPermissionDialog(this, title, content, permission, sceneType);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This is sent on every exit path, because each path ends in finish.
        Intent intent = new Intent("qiyi.receiver.scene.permission.listener");
        intent.putExtra("key_result", granted);
        intent.putExtra("key_reason", reason);
        intent.setPackage(getPackageName());
        sendBroadcast(intent);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            title = intent.getStringExtra("title");
            content = intent.getStringExtra("content");
            sceneType = intent.getStringExtra("scene_type");
            permission = intent.getStringExtra("permission");
            bizName = intent.getStringExtra("biz_name");
            moduleName = intent.getStringExtra("module_name");
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        PageTraceHooks.onPageResumed(this);
    }

    @Override
    protected void onResume() {
        PageTraceHooks.onPageStarted(this);
        super.onResume();
        PageTraceHooks.onPageDestroyed(this);
    }
}
