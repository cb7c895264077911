/*
 * Public camera facade that wraps a MusesCameraKotlin instance, which does most of the work, and
 * an ARSession that it creates and configures itself. The constructor keeps the application
 * context and loads the native libraries through initSo. Because of the &&, session setup runs
 * only if that load succeeds, and isInitialized reports whether both steps worked. Methods that
 * call the session directly check it for null first, since release clears it. Lua game endings
 * from LuaEventHandler reach callers as CaptureState.LUA_GAME_END through the deprecated
 * CaptureCallback.
 */
package com.iqiyi.muses.camera.core;

import android.content.Context;
import android.opengl.GLSurfaceView;

import com.iqiyi.iig.shai.detect.DetectionFeature;
import com.iqiyi.muses.camera.data.entity.CaptureEvent;
import com.iqiyi.muses.camera.data.entity.DetectEvent;
import com.iqiyi.muses.camera.data.entity.BriberixEvent;
import com.iqiyi.videoar.video_ar_sdk.ARSession;

import app.ai.DownloadController;
import app.listener2.Marker2;
import app.media2.CameraLog;
import app.media2.MediaUtils;
import effects.Logger3;
import app.club.parser.ClubMediaManager;
import muses.camera.model.CapturingState;
import muses.camera.model.ClipAction;
import muses.camera.model.GenderAction;
import model.LuaResult;
import muses.identity.MusesContext;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class MusesCamera {
    /**
     * Set by configure to the capture file path reported by cameraImpl.
     */
    @Deprecated
    public String configJson;
    /**
     * Replaced by configure with a new ArrayList copied from cameraImpl's capture paths, so later
     * changes to either list do not affect the other.
     */
    @Deprecated
    public List<String> audioPaths = new ArrayList<>();

    public enum BeautyType {
        SMOOTH_SKIN, //磨皮
        WHITEN, //美白
        ENLARGE_EYE, //大眼
        SLIM_FACE, //瘦脸

        CUT_FACE, //削脸
        NARROW_NOSE, //缩鼻
        REDUCE_NASALABIAL_FOLDS, //祛法令纹
        REDUCE_EYE_POUCH, //去眼袋
        SLANT_CANTHUS, //开眼角
        STRETCH_MOUSE, //拉嘴角
        LENGTHEN_NOSE, // 长鼻子
        STRETCH_FOREHEAD, //拉额头
        STRETCH_CHIN, //拉下巴
        CLARITY, //清晰
        CHEEKBONES, //颧骨

        LIPSTICK(false), // 口红
        EYE_SHADOW(false), // 眼影
        CONTOUR(false), // 轮廓
        BLUSH(false), // 腮红
        WHITEN_TEETH(false); // 白牙

        /**
         * True for the 15 items built with the no-argument constructor, SMOOTH_SKIN through
         * CHEEKBONES, and false for the five from LIPSTICK onward: WHITEN.isInner() is true and
         * BLUSH.isInner() is false.
         */
        private final boolean inner;

        public boolean isInner() {
            return inner;
        }

        BeautyType(boolean inner) {
            this.inner = inner;
        }

        BeautyType() {
            this.inner = true;
        }
    }

    public enum CaptureState {
        START,
        CAPTURING,
        COMPLETE,
        ERROR,
        TAKE_PICTURE_SUCCESS,
        TAKE_PICTURE_FAIL,
        /**
         * Sent by LuaEventHandler when a Lua game ends, always with -1 as the length argument.
         */
        LUA_GAME_END;
    }

    public interface CameraEventListener {
        void onCameraStart();

        void onCameraStop();

        void onCameraStateChanged(boolean isNormal);

        void onDetectEvent(DetectEvent detectEvent, GenderAction detectResult);

        void onBriberixEvent(BriberixEvent briberixEvent, ClipAction clipAction);

        void onCaptureEvent(CaptureEvent captureEvent, CapturingState capturingState);

        void onLuaResult(LuaResult luaResult);
    }

    @Deprecated
    public interface CaptureCallback {
        void onCaptureState(CaptureState state, long currentLenS);
    }

    private final Context context;
    private final boolean initialized;
    private final GLSurfaceView renderView;
    private final MusesCameraKotlin cameraImpl;

    /**
     * Not final because release sets it to null.
     */
    private ARSession arSession;

    public MusesCamera(Context context, GLSurfaceView renderView) {
        this.context = context.getApplicationContext();
        this.renderView = renderView;

        this.cameraImpl = new MusesCameraKotlin(this.context);

        initialized = this.cameraImpl.initSo(this.context) && initArSession();
    }

    /**
     * Deletes any existing target first so the asset replaces it entirely, then copies in
     * 4096-byte chunks until read reports the end; both streams are closed by try-with-resources.
     * Errors are only logged, so the caller carries on even if the copy failed.
     */
    private void copyFromAssets(Context outerContext, String assetsName, String targetPath) {

        File file = new File(targetPath);

        if (file.exists()) {
            file.delete();
        }

        try (InputStream is = outerContext.getAssets().open(assetsName);
             OutputStream fos = new FileOutputStream(file)) {
            file.createNewFile();
            int length;
            byte[] buffer = new byte[4096];
            while ((length = is.read(buffer)) > 0) {
                fos.write(buffer, 0, length);
            }
        } catch (Exception e) {
            Logger3.error("MusesCamera", "copyFromAssets" + ": " + e);
        }
    }

    private boolean initArSession() {
        CameraLog.logDebug("MusesCamera", "initMuseARSession");
        try {
            // Any Throwable from here on, native load errors included, makes this method return
            // false.
            arSession = new ARSession();

            cameraImpl.bindArSession(context, arSession);

            arSession.setAudioFileCachePath(MediaUtils.getAudioCacheDir(context, "qyar_audio_cache"));

            String licence = ClubMediaManager.licenceInfo.getLicenceFile();
            // Assets are read from the MusesContext context when it is available, falling back to
            // the application context.
            Context currentContext = MusesContext.INSTANCE.getContextSafe();
            if (currentContext == null) {
                currentContext = context;
            }
            // The licence is copied into the session's model directory as "licence.file" only when
            // a file name is configured.
            if (!licence.isEmpty()) {
                copyFromAssets(currentContext, licence, arSession.getModelDirectoryPath() + File.separator + "licence.file");
            }
            arSession.setWhitenLutPath(arSession.getModelDirectoryPath() + "/lut_whiten.png");
            arSession.setCameraRenderRatio(arSession.getSuitableRenderRate());
            arSession.setDisplayScaleMode(2);

            // The render view is attached last, after the file paths and render settings are in
            // place.
            arSession.setRenderView(renderView);
        } catch (Throwable e) {
            CameraLog.logWarnWithThrowable("MusesCamera", "initMuseArSession", e);
            return false;
        }
        return true;
    }


    /**
     * 拍照
     */
    public void takePicture(File photoFile) {
        if (arSession != null) {
            arSession.takePicture(photoFile);
        }
    }

    /**
     * 设置预览尺寸，一般设置与preview RenderView 一样大
     */
    public void setPreviewSize(int preferWidth, int preferHeight) {
        cameraImpl.setDisplaySize(preferWidth, preferHeight);
    }

    public boolean startCapture(String configJson, String token) {
        // Same as startCaptureWithCallback with no search paths and no download controller; the
        // configJson argument is passed on as the game id.
        return startCaptureWithCallback(configJson, token, null, null);
    }

    /**
     * 录制
     */
    public boolean startCaptureWithCallback(String gameId, String gameToken, List<String> searchPathList, DownloadController callback) {
        return cameraImpl.addCameraItem(gameId, gameToken, searchPathList, callback);
    }

    public void release() {
        // The session reference is cleared after cameraImpl releases, so later direct session
        // calls such as takePicture or switchCamera become no-ops.
        cameraImpl.release();

        arSession = null;
    }

    public ARSession getArSession() {
        return arSession;
    }

    public int getBeautyValue(BeautyType type) {
        return cameraImpl.getResourceLoader().getValue(type);
    }

    public float getBeautyIntensity() {
        return cameraImpl.getZoomLevel();
    }

    public boolean isInitialized() {
        return initialized;
    }

    public void pause() {
        cameraImpl.pauseSession();
    }

    public void resume() {
        cameraImpl.resumeSession();
    }

    public void setBeautyValue(BeautyType type, int value) {
        cameraImpl.getResourceLoader().setValue(context, type, value);
    }

    /**
     * 设置摄像头位置
     */
    public void setCameraPosition(int position) {
        if (arSession != null) {
            // The index is flipped before it reaches the session: 0 becomes 1 and 1 becomes 0.
            arSession.setCameraPosition(1 - position);
        }
    }

    /**
     * 点击对焦: x and y are view pixels of the tap; the session focuses and meters there.
     */
    public void focusAt(int x, int y) {
        if (arSession != null) {
            arSession.activeCameraInterestPoint(x, y);
        }
    }

    /**
     * 设置美颜强度
     */
    public void setZoom(float ratio) {
        cameraImpl.setBeautyLevel(ratio);
    }

    public void setClipAspectRatio(double aspectRatio) {
        // Logged before the null check, so the call is logged even when there is no session.
        Logger3.debug("MusesCamera", "setClipAspectRatio");
        if (arSession == null) {
            return;
        }
        arSession.setClipAspectRatio(aspectRatio);
    }


    public void setDisplayScaleMode(int displayScaleMode) {
        if (arSession == null) {
            return;
        }
        arSession.setDisplayScaleMode(displayScaleMode);
    }

    /**
     * 启用/禁用识别
     */
    public void enableDetection(DetectionFeature feature, boolean open) {
        cameraImpl.setFeatureEnabled(feature, open);
    }

    /**
     * 设置滤镜
     */
    public void setEffect(String filterPath) {
        cameraImpl.setFilter(filterPath, null);
    }

    /**
     * 注册事件回调
     */
    public void setEventListener(CameraEventListener listener) {
        cameraImpl.setEventListener(listener);
    }

    /**
     * Package-private hook that routes a Marker2 render callback into cameraImpl.
     */
    void setLuaListener(Marker2 luaRenderCallback) {
        cameraImpl.setRenderCallback(luaRenderCallback);
    }

    public void configure(String musicUrl, String musicPath, boolean isDetectFace, float minSpeed, int videoSpeed, int bitRate, int imageSplit, boolean expandAuth) {
        // musicPath moves to after imageSplit here, following the parameter order of
        // cameraImpl.startCapture.
        cameraImpl.startCapture(musicUrl, isDetectFace, minSpeed, videoSpeed, bitRate, imageSplit, musicPath, expandAuth);
        // Read only after startCapture, so both deprecated fields reflect this configuration.
        configJson = cameraImpl.getCaptureFilePath();
        audioPaths = new ArrayList<>(cameraImpl.getCapturePaths());
    }

    /**
     * 相机初始化
     */
    public boolean openCamera(Context context, PreviewSize previewSize) {
        return cameraImpl.startPreview(context, previewSize);
    }

    /**
     * 预览
     */
    public void startPreview() {
        cameraImpl.stopPreview();
    }

    public void stopPreview() {
        cameraImpl.stopSession();
    }

    public void switchCamera() {
        if (arSession != null) {
            arSession.switchCamera();
        }
    }

}
