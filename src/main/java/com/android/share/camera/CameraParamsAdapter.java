/*
 * Builds one CameraParams per camera side and keeps it for the life of the singleton: id 0 fills
 * the back slot and every other id shares the front slot. Each object starts from the camera's
 * Camera.Parameters. adaptCamera then applies fixed overrides chosen by the device build model,
 * and adaptNetCameraParams applies overrides read from a stored JSON string, so stored values win
 * where both set the same field. Later calls return the cached object unchanged, whatever
 * parameters or context they pass. The class also sets the preview display orientation, using
 * fixed angles for a few models and Util's computation otherwise.
 */
package com.android.share.camera;

import android.app.Activity;
import android.content.Context;
import android.hardware.Camera;
import android.text.TextUtils;
import android.util.Log;

import com.android.iqiyi.sdk.common.toolbox.DeviceUtils;
import com.android.iqiyi.sdk.common.toolbox.LogUtils;
import com.android.share.camera.model.CameraParams;
import com.android.share.camera.utils.SPNetCameraParamsUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class CameraParamsAdapter {
    private static final String TAG;
    /**
     * Created on the first getInstance call and reused after that.
     */
    private static CameraParamsAdapter instance;
    /**
     * Cached results of getCameraParams; each stays null until the first request for its side and
     * is never cleared here.
     */
    private CameraParams backParams;
    private CameraParams frontParams;
    /**
     * Flag values compared against JSON strings in adaptNetCameraParams: TRUE turns a setting on,
     * FALSE turns it off. These fields are public and not final, so reassigning them changes how
     * stored flags are read.
     */
    public static String TRUE = "1";
    public static String FALSE = "0";
    public static String INVALID = "-1";
    
    private CameraParamsAdapter() {
    }
    
    public static CameraParamsAdapter getInstance() {
        if (CameraParamsAdapter.instance == null) {
            CameraParamsAdapter.instance = new CameraParamsAdapter();
        }
        return CameraParamsAdapter.instance;
    }
    
    /**
     * Chooses the slot by id alone: 0 is back, and 1 or any other value is front. The parameters
     * and context are used only while the slot is still empty, so a second call with different
     * parameters gets the first result.
     */
    public CameraParams getCameraParams(final Context context, final Camera.Parameters parameters, final int cameraId) {
        if (cameraId == 0) {
            if (this.backParams == null) {
                this.backParams = new CameraParams(parameters, cameraId);
                // Model overrides run before stored overrides so the stored JSON has the last
                // word. Example: on GT-I9158 adaptCamera sets the standard size to 1920x1080, and
                // a stored standard_vidoe_size of 1280x720 then replaces it.
                this.adaptCamera(cameraId, this.backParams);
                this.adaptNetCameraParams(context, cameraId, this.backParams);
            }
            return this.backParams;
        }
        if (this.frontParams == null) {
            this.frontParams = new CameraParams(parameters, cameraId);
            this.adaptCamera(cameraId, this.frontParams);
            this.adaptNetCameraParams(context, cameraId, this.frontParams);
        }
        return this.frontParams;
    }
    
    /**
     * Applies at most one model-specific set of overrides, picked by comparing the build model
     * with each listed name in order, then turns flash off for camera 1. Most names match ignoring
     * case. SM-G3508, GT-I9158 and N1T must match exactly, and SM-N9008 matches any model string
     * that contains it, case-sensitively.
     */
    private void adaptCamera(final int cameraId, final CameraParams cameraParams) {
        final String buildModel = DeviceUtils.getBuildModel();
        Log.d("TAG", buildModel);
        // Every branch ends by breaking out of this labeled block, so only the first matching
        // model applies and control resumes at the front-flash step below.
        modelAdapted: {
            // Model 5832 loses zoom ratios and buffered preview callbacks on both cameras.
            if (buildModel.equalsIgnoreCase("5832")) {
                cameraParams.setSupportZoomRatios(false);
                cameraParams.setPreviewCallbackWithBuffer(false);
            }
            else {
                if (buildModel.equalsIgnoreCase("Coolpad 5890")) {
                    // For Coolpad 5890 only camera 1 is changed; the back camera and any other id
                    // keep their defaults.
                    if (cameraId != 1) {
                        break modelAdapted;
                    }
                    cameraParams.setSupportZoomRatios(false);
                    break modelAdapted;
                }
                else if (buildModel.equalsIgnoreCase("8870")) {
                    cameraParams.setPreviewCallbackWithBuffer(false);
                    break modelAdapted;
                }
                else if (buildModel.equalsIgnoreCase("Coolpad 7019")) {
                    cameraParams.setSupportZoomRatios(false);
                    break modelAdapted;
                }
                else if (buildModel.equalsIgnoreCase("100C")) {
                    // Video sizes are stored as width x height strings in the form 640x480.
                    cameraParams.setVideoSizeForStandard("640x480");
                    break modelAdapted;
                }
                else {
                    // The three HUAWEI G5xx models below, like ME863 and LT26ii further down, drop
                    // zoom ratios for camera 1 only.
                    if (buildModel.equalsIgnoreCase("HUAWEI G525-U00")) {
                        if (cameraId != 1) {
                            break modelAdapted;
                        }
                        cameraParams.setSupportZoomRatios(false);
                        break modelAdapted;
                    }
                    else {
                        if (buildModel.equalsIgnoreCase("HUAWEI G520-0000")) {
                            if (cameraId != 1) {
                                break modelAdapted;
                            }
                            cameraParams.setSupportZoomRatios(false);
                            break modelAdapted;
                        }
                        else {
                            if (buildModel.equalsIgnoreCase("HUAWEI G510-0010")) {
                                if (cameraId != 1) {
                                    break modelAdapted;
                                }
                                cameraParams.setSupportZoomRatios(false);
                                break modelAdapted;
                            }
                            else {
                                if (buildModel.equalsIgnoreCase("HUAWEI C8813")) {
                                    // Both branches for HUAWEI C8813 disable zoom ratios, so the
                                    // result is the same for every camera id.
                                    if (cameraId == 0) {
                                        cameraParams.setSupportZoomRatios(false);
                                        break modelAdapted;
                                    }
                                    cameraParams.setSupportZoomRatios(false);
                                    break modelAdapted;
                                }
                                else {
                                    // Lenovo A820t and Lenovo A820 both lose the recording hint;
                                    // each name is compared whole, so neither check catches the
                                    // other.
                                    if (buildModel.equalsIgnoreCase("Lenovo A820t")) {
                                        cameraParams.setSupportRecordingHint(false);
                                        break modelAdapted;
                                    }
                                    else if (buildModel.equalsIgnoreCase("Lenovo A820")) {
                                        cameraParams.setSupportRecordingHint(false);
                                        break modelAdapted;
                                    }
                                    else if (buildModel.equals("SM-G3508")) {
                                        cameraParams.setVideoSizeForStandard("720x480");
                                        break modelAdapted;
                                    }
                                    else if (buildModel.equals("GT-I9158")) {
                                        // GT-I9158 gets 1920x1080 for both video sizes and may not
                                        // expand the preview to full screen.
                                        cameraParams.setVideoSizeForStandard("1920x1080");
                                        cameraParams.setVideoSizeFor7s("1920x1080");
                                        cameraParams.setCanExpandPreviewFullScreen(false);
                                        break modelAdapted;
                                    }
                                    else if (buildModel.equalsIgnoreCase("GT-S7572")) {
                                        cameraParams.setVideoSizeForStandard("640x480");
                                        break modelAdapted;
                                    }
                                    else {
                                        if (buildModel.equalsIgnoreCase("SM-C101")) {
                                            // SM-C101 uses 1920x1080 for the back camera and
                                            // 640x480 for any other id.
                                            if (cameraId == 0) {
                                                cameraParams.setVideoSizeForStandard("1920x1080");
                                                break modelAdapted;
                                            }
                                            cameraParams.setVideoSizeForStandard("640x480");
                                            break modelAdapted;
                                        }
                                        else if (buildModel.equalsIgnoreCase("GT-I9500")) {
                                            // GT-I9500 is the only listed model that loses auto
                                            // focus.
                                            cameraParams.setSupportAutoFocus(false);
                                            break modelAdapted;
                                        }
                                        else {
                                            if (buildModel.equalsIgnoreCase("GT-I9508")) {
                                                cameraParams.setVideoSizeForStandard("1920x1080");
                                                break modelAdapted;
                                            }
                                            else if (buildModel.equalsIgnoreCase("SM-N9002")) {
                                                cameraParams.setVideoSizeFor7s("1920x1080");
                                                break modelAdapted;
                                            }
                                            else {
                                                // Uses contains rather than equality, so any model
                                                // string with SM-N9008 inside it, such as SM-N9008V,
                                                // loses the recording hint; the test is still
                                                // case-sensitive.
                                                if (buildModel.contains("SM-N9008")) {
                                                    cameraParams.setSupportRecordingHint(false);
                                                    break modelAdapted;
                                                }
                                                if (buildModel.equalsIgnoreCase("X909")) {
                                                    cameraParams.setVideoSizeFor7s("1920x1080");
                                                    break modelAdapted;
                                                }
                                                else if (buildModel.equalsIgnoreCase("X9007")) {
                                                    cameraParams.setSupportRecordingHint(false);
                                                    break modelAdapted;
                                                }
                                                else if (buildModel.equals("N1T")) {
                                                    cameraParams.setVideoSizeFor7s("1920x1080");
                                                    break modelAdapted;
                                                }
                                                else if (buildModel.equalsIgnoreCase("R827T")) {
                                                    cameraParams.setVideoSizeForStandard("640x480");
                                                    break modelAdapted;
                                                }
                                                else {
                                                    if (buildModel.equalsIgnoreCase("ME863")) {
                                                        if (cameraId != 1) {
                                                            break modelAdapted;
                                                        }
                                                        cameraParams.setSupportZoomRatios(false);
                                                        break modelAdapted;
                                                    }
                                                    else if (buildModel.equalsIgnoreCase("LT26ii")) {
                                                        if (cameraId != 1) {
                                                            break modelAdapted;
                                                        }
                                                        cameraParams.setSupportZoomRatios(false);
                                                        break modelAdapted;
                                                    }
                                                    else {
                                                        if (buildModel.equalsIgnoreCase("LG-P769")) {
                                                            // LG-P769 keeps zoom ratios but loses smooth zoom,
                                                            // and only on camera 1.
                                                            if (cameraId != 1) {
                                                                break modelAdapted;
                                                            }
                                                            cameraParams.setSupportSmoothZoom(false);
                                                            break modelAdapted;
                                                        }
                                                        else {
                                                            if (buildModel.equalsIgnoreCase("vivo E1")) {
                                                                // vivo E1 turns flash off only for the back camera
                                                                // here. Camera 1 loses flash anyway in the final
                                                                // step, so both cameras end without flash.
                                                                if (cameraId == 0) {
                                                                    cameraParams.setSupportFlashMode(false);
                                                                    break modelAdapted;
                                                                }
                                                                break modelAdapted;
                                                            }
                                                            else if (buildModel.equalsIgnoreCase("N622")) {
                                                                cameraParams.setSupportFlashMode(false);
                                                                break modelAdapted;
                                                            }
                                                            else if (buildModel.equalsIgnoreCase("MI 3")) {
                                                                cameraParams.setVideoSizeForStandard("640x480");
                                                                break modelAdapted;
                                                            }
                                                            else if (buildModel.equalsIgnoreCase("MI 2SC")) {
                                                                cameraParams.setVideoSizeFor7s("1280x720");
                                                                break modelAdapted;
                                                            }
                                                            else {
                                                                if (buildModel.equalsIgnoreCase("MI 2")) {
                                                                    cameraParams.setVideoSizeFor7s("1280x720");
                                                                    break modelAdapted;
                                                                }
                                                                if (buildModel.equalsIgnoreCase("2014811")) {
                                                                    cameraParams.setSupportRecordingHint(false);
                                                                    break modelAdapted;
                                                                }
                                                                // No listed model matched: nothing is changed here,
                                                                // and only the front-flash step below can still
                                                                // apply.
                                                                break modelAdapted;
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Runs for every model after the labeled block. Only id 1 loses flash; another non-zero id
        // shares the front cache slot but keeps its flash setting.
        if (cameraId == 1) {
            cameraParams.setSupportFlashMode(false);
        }
    }
    
    /**
     * Looks up the build model and delegates. The activity is needed because the computed
     * orientation depends on the current display rotation.
     */
    public void adaptCameraOrientation(final Activity activity, final Camera camera, final int cameraId) {
        this.setOrientation(activity, camera, cameraId, DeviceUtils.getBuildModel());
    }
    
    private void setOrientation(final Activity activity, final Camera camera, final int cameraId, final String model) {
        LogUtils.d(CameraParamsAdapter.TAG, "setOrientation() model=" + model + " cameraId=" + cameraId);
        // M7009, TL6000 and XC2, matched exactly, skip the computed orientation and get a fixed
        // angle: 270 degrees for camera 1 and 90 for any other id. Every other model uses
        // Util.setCameraDisplayOrientation, which combines the sensor orientation with the display
        // rotation.
        if (!model.equals("M7009") && !model.equals("TL6000") && !model.equals("XC2")) {
            Util.setCameraDisplayOrientation(activity, cameraId, camera);
            return;
        }
        if (cameraId == 1) {
            camera.setDisplayOrientation(270);
            return;
        }
        camera.setDisplayOrientation(90);
    }
    
    /**
     * Reads the stored JSON for the side, back for id 0 and front otherwise, and applies only keys
     * that are present. A null or empty string leaves the params as adaptCamera left them. Keys
     * are matched exactly as spelled in the code.
     */
    private void adaptNetCameraParams(final Context context, final int cameraId, final CameraParams cameraParams) {
        String paramsJson;
        if (cameraId == 0) {
            paramsJson = SPNetCameraParamsUtil.getBackCameraParasJson(context);
        }
        else {
            paramsJson = SPNetCameraParamsUtil.getFrontCameraParasJson(context);
        }
        if (!TextUtils.isEmpty(paramsJson)) {
            try {
                final JSONObject jsonObject = new JSONObject(paramsJson);
                // Size strings replace the current value only when non-empty, so an empty value
                // keeps any model override.
                if (jsonObject.has("standard_vidoe_size")) {
                    final String string = jsonObject.getString("standard_vidoe_size");
                    if (!TextUtils.isEmpty(string)) {
                        cameraParams.setVideoSizeForStandard(string);
                    }
                }
                if (jsonObject.has("the7_vidoe_size")) {
                    final String string2 = jsonObject.getString("the7_vidoe_size");
                    if (!TextUtils.isEmpty(string2)) {
                        cameraParams.setVideoSizeFor7s(string2);
                    }
                }
                // Flag keys accept only 1 or 0; any other string, such as true or -1, leaves the
                // setting unchanged.
                if (jsonObject.has("support_recording_hint")) {
                    final String string3 = jsonObject.getString("support_recording_hint");
                    if (string3.equals(CameraParamsAdapter.TRUE)) {
                        cameraParams.setSupportRecordingHint(true);
                    }
                    else if (string3.equals(CameraParamsAdapter.FALSE)) {
                        cameraParams.setSupportRecordingHint(false);
                    }
                }
                if (jsonObject.has("support_auto_focus")) {
                    final String string4 = jsonObject.getString("support_auto_focus");
                    if (string4.equals(CameraParamsAdapter.TRUE)) {
                        cameraParams.setSupportAutoFocus(true);
                    }
                    else if (string4.equals(CameraParamsAdapter.FALSE)) {
                        cameraParams.setSupportAutoFocus(false);
                    }
                }
                if (jsonObject.has("support_expand_fullscreen")) {
                    final String string5 = jsonObject.getString("support_expand_fullscreen");
                    if (string5.equals(CameraParamsAdapter.TRUE)) {
                        cameraParams.setCanExpandPreviewFullScreen(true);
                    }
                    else if (string5.equals(CameraParamsAdapter.FALSE)) {
                        cameraParams.setCanExpandPreviewFullScreen(false);
                    }
                }
            }
            catch (JSONException ex) {
                ex.printStackTrace();
            }
        }
    }
    
    static {
        TAG = "CameraParamsAdapter";
    }
}
