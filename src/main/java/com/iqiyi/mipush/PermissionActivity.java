/*
 * Asks at runtime for the permissions passed in the "permissions" extra. When the result arrives,
 * it starts the MI push work if a permission was granted and MI_PUSH is among the configured push
 * types. It then finishes itself.
 */
package com.iqiyi.mipush;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import com.iqiyi.pushservice.PushType;

import permission.PermissionHelper;

import app.monitor.PageTraceHooks;

import push4.MiPushManager;

import java.util.List;

public class PermissionActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        PageTraceHooks.onPageCreated(this);
        super.onCreate(savedInstanceState);
        // Runtime permission requests exist only from API 23. Below that, and when the extra is
        // null, onCreate neither requests nor finishes.
        if (Build.VERSION.SDK_INT >= 23) {
            String[] permissions = getIntent().getStringArrayExtra("permissions");
            if (permissions != null) {
                for (String permission : permissions) {
                    // The first ungranted permission triggers a single request for the whole
                    // array, already granted entries included, and the loop stops there.
                    if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                        requestPermissions(permissions, 1); // 1 为任意整数。
                        // 如果未授权，则请求授权。
                        return;
                    }
                }
                return;
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        PageTraceHooks.onPageResumed(this);
    }

    // 申请普通权限的授权结果回调
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Request code 1 matches the one used in onCreate. Any other code leaves the activity
        // open.
        if (requestCode == 1) {
            // result becomes true if at least one entry is granted, not all; for example [DENIED,
            // GRANTED] counts as granted.
            boolean result = false;
            for (int i : grantResults) {
                if (i == PackageManager.PERMISSION_GRANTED) {
                    result = true;
                    break;
                }
            }
            if (result) {
                Log.w("PermissionActivity", "Permissions granted:" + result);
                List<PushType> pushList = PermissionHelper.getPushTypes(this);
                if (pushList != null && !pushList.isEmpty()) {
                    for (PushType pushType : pushList) {
                        // Compared by value(). startWork runs once for each matching entry in the
                        // list.
                        if (pushType.value() == PushType.MI_PUSH.value()) {
                            MiPushManager.startWork(this);
                        }
                    }
                } else {
                    // With no push types the activity ends here and skips the final finish.
                    finish();
                    return;
                }
            }

            // This is reached when nothing was granted, or after the push type loop.
            finish(); // 不管授权成功与否，完成后都立即结束Activity
        }
    }

    @Override
    protected void onResume() {
        PageTraceHooks.onPageStarted(this);
        super.onResume();
        PageTraceHooks.onPageDestroyed(this);
    }
}
