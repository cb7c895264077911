/*
 * Answers web-page questions about runtime permissions and asks for them, for calls registered
 * under "Permission". A check that names a permission uses a plain system or helper check. Checks
 * and requests without a name fall back to a numeric type plus a scene, handled through
 * PrivacyPermissionHelper. A GeoLocation request is the one path that uses the system request
 * directly. It keeps the call in pendingCall and shows a tip popup on the UI thread. It then waits
 * for handleRequestPermissionsResult with code 10012 to dismiss the popup and finish the call. The
 * subscribe-remind methods look up the baseline business delegate and reject when it is null.
 */
package com.iqiyi.webview.plugins;

import android.Manifest;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.widget.PopupWindow;

import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationManagerCompat;

import app.location.permission.LocationPermissionHelper;
import popup.TipPopup;

import com.iqiyi.webcontainer.dependent.DelegateUtil;
import app.webview.delegate.WebExtension;
import com.iqiyi.webview.JSObject;
import com.iqiyi.webview.Plugin;
import com.iqiyi.webview.PluginCall;
import com.iqiyi.webview.annotation.PluginMethod;
import com.iqiyi.webview.annotation.WebViewPlugin;
import com.iqiyi.webview.webcore.pemission.PermissionNotificationManager;
import com.velreren.baselib.privacy.permission.PrivacyPermissionHelper;
import com.velreren.baselib.privacy.permission.RequestConfig;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.velreren.context.QyContext;

@WebViewPlugin(name = "Permission", requestCodes = {
        10012
})
public class PermissionPlugin extends Plugin {
    // Tip popup for a GeoLocation request; replaced on each request and dismissed when the system
    // result comes back.
    private PopupWindow permissionPopup;

    // The GeoLocation call waiting for the system result. At most one is kept: an older one is
    // rejected when a new request arrives.
    private PluginCall pendingCall = null;

    @Override
    public void handleRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.handleRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            // 定位权限请求回调
            case 10012:
                // The popup is dismissed on the UI thread even when no call is waiting.
                if (getActivity() != null && permissionPopup != null) {
                    getActivity().runOnUiThread(() -> PermissionPlugin.this.permissionPopup.dismiss());
                }
                if (pendingCall == null) {
                    break;
                }
                // Cleared before answering, so a repeated result for the same code finds nothing
                // to finish.
                PluginCall call = pendingCall;
                pendingCall = null;

                // Only the first grant result is checked, since the request asks for a single
                // permission. A null or empty array counts as a denial.
                if (grantResults != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    JSObject object = new JSObject();
                    object.put("hasPermission", true);
                    call.resolve(object);
                    return;
                }
                call.reject("requestPermission fail");
                break;
            default:
                break;
        }
    }

    @PluginMethod
    public void hasPermission(final PluginCall call) {
        String type = call.getData().getString("permission");
        // A permission name selects the simple check; without one, the method reads type and scene
        // instead.
        if (!TextUtils.isEmpty(type)) {
            JSObject jsObject = new JSObject();
            Object result = null;
            // result stays null for any name other than GeoLocation or Push, and that becomes a
            // rejection below.
            if ("GeoLocation".equals(type)) {
                result = LocationPermissionHelper.hasLocationPermission(QyContext.getAppContext());
            } else if ("Push".equals(type)) {
                result = NotificationManagerCompat.from(getActivity()).areNotificationsEnabled();
            }
            if (result == null) {
                call.reject("权限类型不支持");
                return;
            }
            jsObject.put("hasPermission", result);
            call.resolve(jsObject);
        } else {
            try {
                // getInt throws JSONException when type is absent or not a number, and the catch
                // turns that into a rejection.
                int type2 = call.getData().getInt("type");
                String scene = call.getData().getString("scene");
                if (TextUtils.isEmpty(scene)) {
                    call.reject("scene is empty");
                    return;
                }
                String permission = null;
                // Only type 3 (fine location) and type 4 (camera) are checked here, although
                // requestScenePermission also accepts type 5.
                if (type2 == 3) {
                    permission = Manifest.permission.ACCESS_FINE_LOCATION;
                } else if (type2 == 4) {
                    permission = Manifest.permission.CAMERA;
                }
                if (permission == null) {
                    call.reject("type:" + type2 + " not support");
                    return;
                } else {
                    Map<String, String> params = new HashMap<>();
                    params.put("biz_name", "biz_cinema");
                    params.put("module_name", "webview");
                    int sustatus = PrivacyPermissionHelper.checkPermissionStatus(scene, params, getActivity(), permission);
                    int sceneStatus = PrivacyPermissionHelper.checkPermissionRequestStatus(scene, params, getActivity(), permission);

                    JSObject jsObject1 = new JSObject();
                    // hasPermission is true only when the system status is 101 and the scene
                    // status is 301. Both raw codes are returned as well, so the page can tell
                    // which one failed.
                    jsObject1.put("hasPermission", sustatus == 101 && sceneStatus == 301);
                    jsObject1.put("sysStatus", sustatus);
                    jsObject1.put("sceneStatus", sceneStatus);
                    call.resolve(jsObject1);
                }
            } catch (JSONException e) {
                call.reject("hasPermission fail:" + e.getMessage());
            }
        }
    }

    @PluginMethod
    public void openPermissionPage(final PluginCall call) {
        String permission = call.getData().getString("permission");
        // Only Push is supported: it opens the notification settings page and resolves without
        // learning what the user changed.
        if (TextUtils.equals(permission, "Push")) {
            DelegateUtil.getInstance().getQYBaseLineBusinessDelegate().openNotificationPermissionsPage(getActivity());
            call.resolve();
        } else {
            call.reject("type:" + permission + " not support");
        }
    }
    @PluginMethod
    public void requestPermission(final PluginCall call) {
        String permission = call.getData().getString("permission");
        // An empty permission name hands the whole call to the scene-based flow.
        if (TextUtils.isEmpty(permission)) {
            requestScenePermission(call);
        } else if (TextUtils.equals(permission, "GeoLocation")) {
            // An earlier GeoLocation call still waiting is rejected before the new one takes its
            // place.
            if (pendingCall != null) {
                pendingCall.reject("requestPermission fail");
            }
            pendingCall = call;
            if (getActivity() != null) {
                getActivity().runOnUiThread(() -> {
                    PermissionPlugin.this.permissionPopup = TipPopup.showTipPopup(PermissionPlugin.this.getActivity().getWindow().getDecorView(), PermissionNotificationManager.getInstance().
                        getPermissionNotificationTitle(PermissionPlugin.this.getActivity(), Manifest.permission.ACCESS_FINE_LOCATION),
                        PermissionNotificationManager.getInstance().
                        getPermissionNotificationMessage(PermissionPlugin.this.getActivity(), Manifest.permission.ACCESS_FINE_LOCATION));
                });
            }
            // The answer arrives in handleRequestPermissionsResult under code 10012.
            ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                10012);
        } else {
            call.reject("no support request this permission:" + permission);
        }
    }

    private void requestScenePermission(final PluginCall call) {
        try {
            // A missing type throws, and the catch at the end turns that into a rejection.
            int type = call.getData().getInt("type");
            String scene = call.getData().getString("scene");
            String sceneGuideAlertTitle = call.getData().getString("sceneGuideAlertTitle");
            String sceneGuideAlertMessage = call.getData().getString("sceneGuideAlertMessage");
            Map<String, String> params = new HashMap<>();
            params.put("biz_name", "biz_cinema");
            params.put("module_name", "webview");
            final String[] permissions;
            // Type 3 asks for fine location, 4 for camera, and 5 for both storage permissions; any
            // other type leaves permissions null.
            if (type == 3) {
                permissions = new String[]{Manifest.permission.ACCESS_FINE_LOCATION};
            } else if (type == 4) {
                permissions = new String[]{Manifest.permission.CAMERA};
            } else if (type == 5) {
                permissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
            } else {
                permissions = null;
            }
            PrivacyPermissionHelper.startPermissionRequest(
                    (new RequestConfig.Builder(getContext()))
                            .setSceneTitle(scene)
                            //模块名和业务名
                            .setParams(params)
                            //需要申请的权限
                            .setPermissions(permissions)
                            //系统权限弹窗标题
                            .setSystemDialogTitle(sceneGuideAlertTitle)
                            //系统权限弹窗描述
                            .setSystemDialogContent(sceneGuideAlertMessage)
                            //授权结果回调
                            .setCallback((permission, what) -> {
                                // Resolves only when the granted list holds every requested
                                // permission; for type 5, granting read storage alone rejects. On
                                // success the status fields are fixed at 2 rather than read back.
                                if(permission == null || ! permission.containsAll(Arrays.asList(permissions))) {
                                    call.reject("requestPermission fail");
                                    return;
                                }
                                JSObject object = new JSObject();
                                object.put("hasPermission", true);
                                object.put( "sysStatus",2);
                                object.put("sceneStatus", 2);
                                call.resolve(object);
                            }).build());
        } catch (Exception e) {
            // Any exception while reading arguments or starting the request becomes a rejection
            // carrying its message.
            call.reject("requestScenePermission fail:" + e.getMessage());
        }
    }
    @PluginMethod
    public void syncSubscribeRemindSwitch(final PluginCall call){
        // Rejects when the delegate is null; otherwise it triggers the sync and resolves without
        // waiting for its outcome.
        WebExtension qyBaseLineBusinessDelegate = DelegateUtil.getInstance().getQYBaseLineBusinessDelegate();
        if(qyBaseLineBusinessDelegate == null){
            call.reject("QYBaseBusinessDelegate is null");
            return;
        }

        qyBaseLineBusinessDelegate.syncSubscribeRemindSwitch();
        call.resolve();
    }
    @PluginMethod
    public void getSubscribeRemindSwitch(final PluginCall call){
        WebExtension qyBaseLineBusinessDelegate = DelegateUtil.getInstance().getQYBaseLineBusinessDelegate();
        if(qyBaseLineBusinessDelegate == null){
            call.reject("QYBaseBusinessDelegate is null");
            return;
        }
    }


}
