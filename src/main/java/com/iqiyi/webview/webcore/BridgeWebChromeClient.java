/*
 * Adapts WebChromeClient callbacks for the bridge. Page progress and titles are forwarded to the
 * bridge's page event adapters. Geolocation, camera and microphone requests are handled in a fixed
 * sequence: the pending WebView callback is stored, runtime permissions are requested through the
 * nested plugin that setBridge registers, and an explanatory popup is shown on the UI thread. When
 * the plugin receives the result, it completes the stored callback and dismisses the popup.
 * setBridge must run before any callback, because every path dereferences bridge.
 */
package com.iqiyi.webview.webcore;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.webkit.GeolocationPermissions;
import android.webkit.PermissionRequest;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.PopupWindow;

import com.iqiyi.webview.BridgeAware;
import com.iqiyi.webview.Plugin;
import com.iqiyi.webview.WebBridge;
import com.iqiyi.webview.annotation.WebViewPlugin;
import com.iqiyi.webview.webcore.deletate.QYWebCoreDelegateUtil;
import com.iqiyi.webview.webcore.pemission.PermissionNotificationManager;

import logging.Logger2;

import app.util.PermissionUtils;
import webutil.UrlUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import passport.util.ExceptionLogger;

import webevent.PageEventAdapter;

public class BridgeWebChromeClient extends WebChromeClient implements BridgeAware {

    /**
     * Set by setBridge, and every callback depends on it, so setBridge must be called before the
     * WebView delivers events.
     */
    private BridgeImpl bridge;

    /**
     * WebView camera or microphone request waiting for the result of request code 107. There is
     * only one slot, so a second request that arrives before the result replaces the first.
     */
    private PermissionRequest pendingPermissionRequest;

    /**
     * Callback and origin of the geolocation prompt waiting for the result of request code 1002.
     * resolveGeolocationPermission clears both together.
     */
    private GeolocationPermissions.Callback geolocationCallback;

    private String geolocationOrigin;

    /**
     * Time in ms when the last geolocation result was resolved. Its starting value of 0 lets the
     * first prompt pass the 500 ms check.
     */
    private long lastGeolocationPromptTime = 0;

    //相机权限弹窗,仅用于只申请相机权限的情况
    private PopupWindow cameraPermissionPopup;
    //录音权限弹窗,申请中包含录音权限时使用
    private PopupWindow audioPermissionPopup;
    //定位权限弹窗消息
    private PopupWindow locationPermissionPopup;

    /**
     * Custom text for the location popup. An empty value means getLocationPermissionMessage falls
     * back to the manager's default message.
     */
    private String locationPermissionNotification = "";

    /**
     * When true, any geolocation prompt that lacks the OS permission is denied without asking the
     * user. Origins that already hold the permission are still granted.
     */
    private boolean forbiddenGeoPermissionRequest = false;

    @Override
    public void onGeolocationPermissionsShowPrompt(
            final String origin, GeolocationPermissions.Callback callback) {
        super.onGeolocationPermissionsShowPrompt(origin, callback);
        Logger2.log("BridgeWebChromeClient", "onGeolocationPermissionsShowPrompt: DOING IT HERE FOR ORIGIN: " + origin);
        String[] perms = new String[] { "android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION" };

        // If both location permissions are already held, the origin is granted without a popup.
        // The false retain flag means the WebView does not remember the decision.
        if (
                PermissionUtils.hasPermissions(bridge.getContext(), perms)) {
            callback.invoke(origin, true, false);
            Logger2.log("BridgeWebChromeClient", "onGeolocationPermissionsShowPrompt: has required permission");
        } else {
            if (isGeoPermissionBlacklisted(origin)) {
                callback.invoke(origin, false, false);
                return;
            }
            // 防止重复弹窗
            if (System.currentTimeMillis() - lastGeolocationPromptTime < 500) {
                // 在500ms内重复的权限申请，拦截
                callback.invoke(origin, false, false);
                return;
            }
            // Stored before the permission request so the plugin's result handler can complete
            // this prompt through resolveGeolocationPermission.
            this.geolocationCallback = callback;
            this.geolocationOrigin = origin;
            // Request code 1002 matches the plugin annotation and routes the result to the
            // location branch of handleRequestPermissionsResult.
            bridge.getPlugin("BridgeWebChromePlugin").getInstance().requestPermissions(perms, 1002);
            if (bridge.getActivity() != null) {
                // The popup is kept in locationPermissionPopup so the result handler can dismiss
                // it. Without an activity, the permission is still requested but no popup appears.
                bridge.getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        locationPermissionPopup = QYWebCoreDelegateUtil.getInstance().getQYWebCoreDelegate().createPermissionPopupWindow(bridge.getActivity().getWindow().getDecorView(), PermissionNotificationManager.getInstance().getPermissionNotificationTitle(bridge.getActivity(), "android.permission.ACCESS_FINE_LOCATION"), getLocationPermissionMessage());
                    }
                });
            }
        }
    }


    @Override
    public void onPermissionRequest(final PermissionRequest request) {
        // Maps the WebView resource types to Android permissions: video capture becomes CAMERA and
        // audio capture becomes RECORD_AUDIO.
        List<String> perms = new ArrayList<>();
        if (Arrays.asList(request.getResources()).contains(PermissionRequest.RESOURCE_VIDEO_CAPTURE)) {
            perms.add(Manifest.permission.CAMERA);
        }
        boolean isAudioRequest = false;
        if (Arrays.asList(request.getResources()).contains(PermissionRequest.RESOURCE_AUDIO_CAPTURE)) {
            perms.add(Manifest.permission.RECORD_AUDIO);
            isAudioRequest = true;
        }
        String[] permStrArr = perms.toArray(new String[0]);
        // If any mapped permission is missing, the request is parked and the permissions are
        // requested through the plugin with code 107. Otherwise every requested resource is
        // granted directly.
        if (!PermissionUtils.hasPermissions(this.bridge.getContext(), permStrArr)) {
            this.pendingPermissionRequest = request;
            this.bridge.getPlugin("BridgeWebChromePlugin").getInstance().requestPermissions(permStrArr, 107);
            final boolean finalIsAudioRequest = isAudioRequest;
            if (this.bridge.getActivity() != null) {
                this.bridge.getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A request that includes audio shows the microphone explanation even when
                        // the camera was also asked for. Only a camera-only request gets the
                        // camera popup.
                        if(finalIsAudioRequest){
                            audioPermissionPopup = QYWebCoreDelegateUtil.getInstance().getQYWebCoreDelegate().createPermissionPopupWindow(bridge.getActivity().getWindow().getDecorView(), PermissionNotificationManager.getInstance().getPermissionNotificationTitle(bridge.getActivity(), Manifest.permission.RECORD_AUDIO), PermissionNotificationManager.getInstance().getPermissionNotificationMessage(bridge.getActivity(), Manifest.permission.RECORD_AUDIO));
                        }else{
                            cameraPermissionPopup = QYWebCoreDelegateUtil.getInstance().getQYWebCoreDelegate().createPermissionPopupWindow(bridge.getActivity().getWindow().getDecorView(), PermissionNotificationManager.getInstance().getPermissionNotificationTitle(bridge.getActivity(), Manifest.permission.CAMERA), PermissionNotificationManager.getInstance().getPermissionNotificationMessage(bridge.getActivity(), Manifest.permission.CAMERA));
                        }
                    }
                });
            }
        } else {
            request.grant(request.getResources());
        }
    }


    @Override
    public void onProgressChanged(WebView webView, int newProgress) {
        Logger2.logParts("BridgeWebChromeClient", "onProgressChanged: ", webView != null ? webView.getUrl() : "", " ", newProgress);
        super.onProgressChanged(webView, newProgress);
        if (bridge.getPageEventAdapters() != null) {
            for (PageEventAdapter adapter : bridge.getPageEventAdapters()) {
                adapter.onProgressChanged(webView, newProgress);
            }
        }
    }

    @Override
    public void onReceivedTitle(WebView webView, String title) {
        Logger2.logParts("BridgeWebChromeClient", "onReceivedTitle: ", title);
        super.onReceivedTitle(webView, title);
        if (bridge.getPageEventAdapters() != null) {
            for (PageEventAdapter adapter : bridge.getPageEventAdapters()) {
                adapter.onReceivedTitle(webView, title);
            }
        }
    }

    @Override
    public Bitmap getDefaultVideoPoster() {
        Bitmap defaultPoster = super.getDefaultVideoPoster();
        try {
            // On API 28 and below, a null default poster is replaced by a 10x10 black bitmap. On
            // newer versions the super result is returned unchanged, even if it is null.
            if (defaultPoster == null && Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
                defaultPoster = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
                defaultPoster.eraseColor(Color.parseColor("#000000"));
            }
        } catch (Exception e){
            ExceptionLogger.log(e);
        }
        return defaultPoster;
    }

    /**
     * Called by the plugin with the location result. It stamps the time for the 500 ms repeat
     * check, completes the stored callback if there is one, and clears both fields so a late
     * second result does nothing.
     */
    protected void resolveGeolocationPermission(boolean isGranted) {
        lastGeolocationPromptTime = System.currentTimeMillis();
        if (geolocationCallback != null) {
            geolocationCallback.invoke(geolocationOrigin, isGranted, false);
        }
        geolocationCallback = null;
        geolocationOrigin = null;
    }

    /**
     * Grants every resource that was originally requested, or denies all of them, then clears the
     * slot. Without a pending request the call does nothing.
     */
    private void resolvePermissionRequest(boolean isGranted) {
        if (pendingPermissionRequest != null) {
            if (isGranted) {
                pendingPermissionRequest.grant(pendingPermissionRequest.getResources());
            } else {
                pendingPermissionRequest.deny();
            }
            pendingPermissionRequest = null;
        }
    }

    public void setLocationPermissionNotification(String locationPermissionNotification) {
        this.locationPermissionNotification = locationPermissionNotification;
    }

    public void setForbiddenGeoPermissionRequest(boolean isForbidden){
        this.forbiddenGeoPermissionRequest = isForbidden;
    }

    /**
     * True when geolocation is forbidden outright, or when the origin's host appears in the
     * delegate's comma-separated blacklist. An empty origin, an empty list, or any exception
     * during parsing yields false.
     */
    private boolean isGeoPermissionBlacklisted(String origin){
        if (forbiddenGeoPermissionRequest) {
            return true;
        }
        try{
            if (UrlUtils.isEmpty(origin)){
                return false;
            }
            String geoPermissionBlackList = QYWebCoreDelegateUtil.getInstance().getQYWebCoreDelegate().getGeoPermissionRequestBlackList();
            if(UrlUtils.isEmpty(geoPermissionBlackList)){
                return false;
            }else{
                String[] blackList = geoPermissionBlackList.split(",");
                String host = Uri.parse(origin).getHost();
                if(Arrays.asList(blackList).contains(host)){
                    return true;
                }
            }
        }catch (Exception e){
            ExceptionLogger.log(e);
        }
        return false;
    }

    /**
     * Uses the text set through setLocationPermissionNotification when it is non-empty, otherwise
     * the manager's fine-location message.
     */
    private String getLocationPermissionMessage(){
        if(UrlUtils.isNotEmpty(locationPermissionNotification)){
            return locationPermissionNotification;
        }
        return PermissionNotificationManager.getInstance().getPermissionNotificationMessage(bridge.getActivity(), "android.permission.ACCESS_FINE_LOCATION");
    }

    @Override
    public void setBridge(WebBridge bridge) {
        // The plugin holds no client reference. It looks the client up through getWebChromeClient
        // whenever a result arrives.
        this.bridge = (BridgeImpl) bridge;
        this.bridge.registerPlugin(BridgeWebChromePlugin.class);
    }

    /**
     * WebChrome相关的权限申请使用该Plugin
     */
    @WebViewPlugin(name = "BridgeWebChromePlugin", requestCodes = {1002, 107})
    static class BridgeWebChromePlugin extends com.iqiyi.webview.Plugin {
        // Receives results for codes 1002 and 107. Both branches reduce grantResults to true only
        // if every entry is PERMISSION_GRANTED: {GRANTED, DENIED} gives false, and an empty array
        // stays true.
        @Override
        public void handleRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            final BridgeWebChromeClient client = ((BridgeImpl) getBridge()).getWebChromeClient();
            if (requestCode == 1002) {
                // location
                boolean granted = true;
                for (int result : grantResults) {
                    if (granted && result == PackageManager.PERMISSION_GRANTED) {
                        granted = true;
                    } else {
                        granted = false;
                    }
                }
                // The WebView callback is completed on the calling thread. The popup is dismissed
                // by a task posted to the main looper, where the PopupWindow was created.
                client.resolveGeolocationPermission(granted);
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    public void run() {
                        if (client.locationPermissionPopup != null) {
                            client.locationPermissionPopup.dismiss();
                            client.locationPermissionPopup = null;
                        }
                    }
                });
            }
            if (requestCode == 107) {
                // camera / microphone
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    public void run() {
                        if (client.audioPermissionPopup != null) {
                            client.audioPermissionPopup.dismiss();
                            client.audioPermissionPopup = null;
                        }
                        if (client.cameraPermissionPopup != null) {
                            client.cameraPermissionPopup.dismiss();
                            client.cameraPermissionPopup = null;
                        }
                    }
                });
                boolean granted = true;
                for (int result : grantResults) {
                    if (granted && result == PackageManager.PERMISSION_GRANTED) {
                        granted = true;
                    } else {
                        granted = false;
                    }
                }
                client.resolvePermissionRequest(granted);
            }
        }
    }


}
