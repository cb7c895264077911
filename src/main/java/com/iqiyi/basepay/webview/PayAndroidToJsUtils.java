/*
 * Gives the JavaScript bridge of a payment H5 page native actions on a given Activity: closing it,
 * reading location, recording video and returning the user id, all through one lazily created
 * instance. The location and camera calls check the runtime permission first. If it is missing,
 * they only request it on Android 6.0 and later, with codes INITIAL_REQUEST and INITIAL_REQUEST +
 * 1, and return with no result, so the page must call again once the permission is granted.
 * captureVideo stores the requested camera side on the instance for openCamera to read.
 */
package com.iqiyi.basepay.webview;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.webkit.JavascriptInterface;

import com.iqiyi.basepay.api.utils.PayBaseInfoUtils;
import logging.DbLog;
import com.iqiyi.basepay.toast.PayToast;
import com.iqiyi.basepay.util.PaySystemLocationManager;

import java.io.File;

import org.json.JSONObject;

/**
 * 为支付h5页面提供能力调用的工具类
 */
public class PayAndroidToJsUtils {

    /**
     * Location requests use this code and camera requests use the next one, so a permission-result
     * handler can tell them apart.
     */
    public static final int INITIAL_REQUEST = 1337;

    /**
     * 8 MiB in bytes, passed as EXTRA_SIZE_LIMIT.
     */
    private static final Long VIDEO_SIZE_LIMIT = (long) (8 * 1024 * 1024);


    private static final String[] LOCATION_PERMISSIONS = new String[]{
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
    };

    private static final String[] CAMERA_PERMISSIONS = new String[]{
            Manifest.permission.CAMERA
    };

    /**
     * Shared by every caller of the single instance: the latest captureVideo call decides which
     * camera openCamera asks for.
     */
    private String cameraFacing = "0";

    private PayAndroidToJsUtils() {
    }

    public static PayAndroidToJsUtils getInstance(){
        return PayAndroidToJsUtilsInner.INSTANCE;
    }

    /**
     * Holder idiom: INSTANCE is created when getInstance first touches this class, which the JVM
     * does once and with thread safety.
     */
    public static class PayAndroidToJsUtilsInner{
        public static final PayAndroidToJsUtils INSTANCE = new PayAndroidToJsUtils();

        private PayAndroidToJsUtilsInner() {
        }
    }

    /**
     * JS控制关闭webview
     */
    @JavascriptInterface
    public void closeWebview(Activity activity) {
        DbLog.i("PayAndroidToJsUtils"," closeWebview");
        // A null activity, or one already finishing, is skipped so finish is not called again.
        if (activity != null && !activity.isFinishing()) {
            DbLog.i("PayAndroidToJsUtils"," close activity");
            activity.finish();
        }
    }
    /**
     * JS调用获取地理位置
     */
    @JavascriptInterface
    public JSONObject getPosition(Activity activity) {
        JSONObject result = null;
        // Only the fine-location grant decides the branch, though both location permissions are
        // requested together.
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            // Below Android 6.0 nothing is requested, and null is returned.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                ActivityCompat.requestPermissions(activity, LOCATION_PERMISSIONS, INITIAL_REQUEST);
            }
        } else {
            result = PaySystemLocationManager.getInstance().getLocation(activity);
        }
        return result;
    }

    /**
     * JS调用录制视频
     *
     * @param cameraFacing: 0后置，1前置
     */
    @JavascriptInterface
    public void captureVideo(Activity activity, String cameraFacing) {
        this.cameraFacing = cameraFacing;
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            // As with location: below Android 6.0 with no grant, nothing happens.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                ActivityCompat.requestPermissions(activity, CAMERA_PERMISSIONS, INITIAL_REQUEST + 1);
            }
        } else {
            openCamera(activity);
        }
    }

    protected void openCamera(Activity activity) {
        Intent intent;
        try {
            intent = new Intent();
            intent.setAction(MediaStore.ACTION_VIDEO_CAPTURE);
            // Any value other than "1", null included, selects facing 0, the back camera.
            if ("1".equals(cameraFacing)) {
                intent.putExtra("android.intent.extras.CAMERA_FACING", 1);
            } else {
                intent.putExtra("android.intent.extras.CAMERA_FACING", 0);
            }
            intent.putExtra(MediaStore.EXTRA_SIZE_LIMIT, VIDEO_SIZE_LIMIT);
            intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
            // A file uri may not leave the app, so the video goes to the cache folder that the
            // app's file provider shares.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(activity,
                    activity.getPackageName() + ".fileprovider",
                    new File(activity.getCacheDir(), System.currentTimeMillis() + ".mp4")));
            // Without the write grant, the capture app could not write to the content URI.
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            activity.startActivity(intent);
        } catch (Exception e) {
            PayToast.showCustomToast(activity, "please retry again");
        }
    }

    /**
     * Js调用获取UID能力
     */
    @JavascriptInterface
    public String getUid() {
        DbLog.i("PayAndroidToJsUtils"," getUid");
        return PayBaseInfoUtils.getUID();
    }
}
