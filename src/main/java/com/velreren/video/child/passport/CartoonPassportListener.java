/*
 * Answers the passport SDK's UI and permission callbacks. Only the two never-ask-again hooks, for
 * camera and storage, do anything. Each shows a fixed Chinese toast saying the permission is off
 * and should be turned on in settings. All other hooks are left empty.
 */
package com.velreren.video.child.passport;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.iqiyi.passportsdk.external.IClient;

import org.velreren.basecore.widget.ToastUtils;

public class CartoonPassportListener implements IClient.IListener {

    @Override
    public void onActivityResume(Context context) {

    }

    @Override
    public void onActivityPause(Context context) {
    }

    @Override
    public void onAccountActvityCreate(final Activity activity) {
    }

    @Override
    public void onLoginUiCreated(Intent intent, String ptid) {

    }

    @Override
    public void onPwdLoginSuccess() {

    }

    @Override
    public void onRequestPermissionsResult_camera(Context context, boolean grantResult, boolean isNeverAskAgainChecked) {

    }

    @Override
    public void onNeverAskAgainChecked_camera(Context context, boolean grantResult, boolean isNeverAskAgainChecked) {
        // The toast appears only when permission was denied and the never-ask-again box was not
        // checked. With grantResult false and the box unchecked it shows; if either flag is true,
        // nothing happens.
        if (!grantResult && !isNeverAskAgainChecked) {
            ToastUtils.showStringToast(context, "因相机权限未开启，该功能尚无法使用，去设置中开启。");
        }
    }

    @Override
    public void onRequestPermissionsResult_storage(Context context, boolean grantResult, boolean isNeverAskAgainChecked) {

    }

    @Override
    public void onNeverAskAgainChecked_storage(Context context, boolean grantResult, boolean isNeverAskAgainChecked) {
        // Uses the same rule as the camera hook, with the storage message.
        if (!grantResult && !isNeverAskAgainChecked) {
            ToastUtils.showStringToast(context, "因查看存储空间权限未开启，无法扫描您的存储空间来获取信息，去设置中开启。");
        }
    }
}
