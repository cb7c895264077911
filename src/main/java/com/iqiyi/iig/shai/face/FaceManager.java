/*
 * Runs face detection through a DetectionManager, feeding it motion-sensor readings from a
 * SensorHelper. open must succeed before detect can produce results: it loads the algorithm
 * library, opens the engine, sets the model directory, checks the licence and enables the
 * face-base feature with limits taken from FaceConfig. detect either uses a caller's JSON
 * parameter string or builds one, then runs image or raw-frame detection and keeps the last face
 * list in a field. close shuts the sensor and the engine and drops the engine reference, after
 * which open returns false and detect returns null.
 */
package com.iqiyi.iig.shai.face;

import android.content.Context;
import android.hardware.Camera;
import android.text.TextUtils;

import com.iqiyi.iig.shai.detect.DetectionFeature;
import com.iqiyi.iig.shai.detect.DetectionManager;
import com.iqiyi.iig.shai.detect.FeatureConfig;
import com.iqiyi.iig.shai.detect.ParseDetectResult;
import com.iqiyi.iig.shai.detect.bean.DetectConfig;
import com.iqiyi.iig.shai.detect.bean.Face106Bean;
import com.iqiyi.iig.shai.detect.bean.HumanDetectResult;
import com.iqiyi.iig.shai.detect.bean.PixFormat;
import com.iqiyi.iig.shai.detect.bean.Vector3f;
import com.iqiyi.iig.shai.face.bean.FaceConfig;
import com.iqiyi.iig.shai.scan.SensorHelper;
import com.iqiyi.iig.shai.switchface.CameraUtil;
import com.iqiyi.iig.shai.util.ErrorLog;
import com.iqiyi.videoar.video_ar_sdk.LogUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONObject;

public class FaceManager {

    /**
     * Set to null by close; open and detect both check it, so a closed instance cannot be
     * reopened.
     */
    public DetectionManager mDetectionManager;
    private Context context;
    private SensorHelper sensorHelper;// 陀螺仪
    /**
     * Result of the most recent detect call, overwritten on each call, including with null.
     */
    private List<Face106Bean> faces;

    /**
     * Both helpers are created here; the engine gets its library, model and features only later,
     * in open.
     */
    public FaceManager(Context context) {
        this.context = context;
        sensorHelper = new SensorHelper(context);
        mDetectionManager = new DetectionManager();
    }

    /**
     * 构建检测默认的参数
     */
    private String buildDetectParams(int width, int height, Vector3f sensor, Camera.CameraInfo info, boolean isRgba) {
        // Camera orientation and the front flag come from the camera only when both info and
        // sensor are present, otherwise all three are 0. Example for a 640x480 non-RGBA frame with
        // no sensor: w=640, h=480, orientation=0, camera_orientation=0, front=0, formatType=0,
        // sensorX=0, sensorY=10, sensorZ=0.
        try {
            JSONObject object = new JSONObject();
            object.put("w", width);
            object.put("h", height);
            if (info != null && sensor != null) {
                object.put("camera_orientation", CameraUtil.getOrientation(info));
                object.put("orientation", CameraUtil.getCameraOrientation(info, sensor));
                object.put("front", CameraUtil.getisFront(info));
            } else {
                object.put("orientation", 0);
                object.put("camera_orientation", 0);
                object.put("front", 0);
            }
            // formatType is 1 for RGBA8888 pixels and 0 for every other format.
            object.put("formatType", isRgba ? 1 : 0);
            if (sensor != null) {
                object.put("sensorX", sensor.x);
                object.put("sensorY", sensor.y);
                object.put("sensorZ", sensor.z);
            } else {
                object.put("sensorX", 0);
                object.put("sensorY", 10);
                object.put("sensorZ", 0);
            }
            return object.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // On a JSON error the result is an empty string, and detect passes that on to detectSync.
        return "";
    }

    /**
     * A second call skips closing the engine because the field is already null, though closeSensor
     * runs again.
     */
    public void close() {
        if (sensorHelper != null) {
            sensorHelper.closeSensor();
        }
        if (mDetectionManager != null) {
            mDetectionManager.Close();
        }
        mDetectionManager = null;
    }

    /**
     * 检测人脸
     */
    public List<Face106Bean> detect(DetectConfig config) {

        Vector3f vector3f = null;
        // A missing config or a closed engine yields null rather than an empty list.
        if (config == null || mDetectionManager == null) {
            return null;
        }

        // Takes a snapshot of the current sensor axes for this frame's parameters.
        if (sensorHelper != null) {
            vector3f = new Vector3f();
            vector3f.x = sensorHelper.getSensorX();
            vector3f.y = sensorHelper.getSensorY();
            vector3f.z = sensorHelper.getSensorZ();
        }
        boolean isRgba = config.pixFormat == PixFormat.QYAR_PIXEL_RGBA8888;
        // A non-empty detctJson from the caller replaces the built parameters entirely; the string
        // is used only by the raw-frame branch below.
        String json = (TextUtils.isEmpty(config.detctJson)) ?
                buildDetectParams(config.width, config.height, vector3f, config.cameraInfo, isRgba) : config.detctJson;

        if (config.isBitmap) {
            HumanDetectResult detectResult = mDetectionManager.detectImage(config.bitmap, 1, false, false);
            // Cleared first so that the previous call's faces never carry over into this result.
            faces = null;
            if (detectResult != null) {
                // On a null result no faces list is returned.
                faces = detectResult.faces;
            }
        } else {
            // Raw frame bytes go to detectSync with the JSON parameters, and its string result is
            // parsed into face beans.
            String rs = mDetectionManager.detectSync(config.data, json);
            faces = ParseDetectResult.getFaceBean(rs);
        }

        return faces;
    }

    /**
     * 初始化引擎
     */
    public boolean open(FaceConfig config) {

        // close sets the engine to null, so after close a new FaceManager is needed.
        if (mDetectionManager == null) {
            LogUtil.LogE("qyar", "detection has close");
            return false;
        }

        //加载算法库
        if (!mDetectionManager.initLibrary(config.libJson)) {
            ErrorLog.checkLib(config.libJson, null);
            return false;
        }
        // 初始化参数
        mDetectionManager.Open(context);
        // The log level is fixed at 3 here and is not taken from FaceConfig.
        mDetectionManager.setLogLevel(3);
        mDetectionManager.setDetectionMode(config.detectionMode);
        // 设置模型路径
        if (!mDetectionManager.setModelDir(config.modelPath)) {
            LogUtil.LogE("qyar", "model path is error " + "%s" + config.modelPath);
            return false;
        }
        //检查证书是否合法
        if (!mDetectionManager.checkLicence(config.modelPath + "/licence.file")) {
            // Reached when modelPath/licence.file fails the engine's licence check.
            LogUtil.LogE("qyar", "check licence failed");
            return false;
        }
        // Only the face-base feature is requested, with an empty list as the second argument.
        Set<DetectionFeature> detectionFeatures = new HashSet<>();
        detectionFeatures.add(DetectionFeature.QYAR_HUMAN_FACE_BASE);
        mDetectionManager.setDetectionFeatures(detectionFeatures, new ArrayList<String>());

        // Detection is switched on before the face-base limits below are applied.
        mDetectionManager.enable(true);
        //配置检测参数
        FeatureConfig featureConfig = new FeatureConfig();
        FeatureConfig.FaceDetectionConfig detectionConfig = new FeatureConfig.FaceDetectionConfig();
        featureConfig.faceDetectionConfig = detectionConfig;
        // maxFace, the positive-face flag and the angle thresholds are copied straight from
        // FaceConfig, with no range check here.
        detectionConfig.maxFace = config.maxFace;
        detectionConfig.enableDetectPositiveType = config.enableDetectPositiveType;
        detectionConfig.headPositiveThresh = config.headPositiveThresh;

        mDetectionManager.setFeatureConfig(DetectionFeature.QYAR_HUMAN_FACE_BASE, featureConfig);

        // true means the library, model directory and licence checks all passed.
        return true;
    }

}
