/*
 * Wraps an ARSession and passes calls straight through, adding CameraLog debug lines under TAG for
 * most commands but not for several getters. Arguments and return values pass unchanged, except in
 * startPreview, which maps the PreviewSize enum onto the SDK's PreviewPresets. setCallback bridges
 * a Callback2 to the session by wrapping it in ArSessionCallback, so frame and stats events reach
 * the listener through that adapter. The class keeps no state apart from the last listener it was
 * given.
 */
package app.listener2

import android.content.Context
import app.media2.CameraLog
import com.iqiyi.iig.shai.detect.DetectionFeature
import com.iqiyi.iig.shai.detect.bean.DetectionConfig
import com.iqiyi.muses.camera.core.PreviewSize
import com.iqiyi.videoar.video_ar_sdk.ARSession
import com.iqiyi.videoar.video_ar_sdk.ARSession.PreviewPresets

/**
 * 透传API
 */
class ArSessionProxy(val session: ARSession) {

    /**
     * Holds the last listener passed to setCallback; it stays null until then and becomes null
     * again after setCallback(null).
     */
    private var callback: Callback2? = null

    fun setLogLevel(log_level: Int) {
        return session.setLogLevel(log_level)
    }

    fun setRenderResourceDirectoryPath(path: String) {
        return session.setRenderResourceDirectoryPath(path)
    }

    fun getRenderResourceDirectoryPath(): String {
        return session.getRenderResourceDirectoryPath()
    }

    fun setRootDirectoryPath(path: String) {
        return session.setRootDirectoryPath(path)
    }

    fun getRootDirectoryPath(): String {
        return session.getRootDirectoryPath()
    }

    /**
     * All twelve arguments go to the session in the same order, and the Boolean result is the
     * session's own.
     */
    fun startCapture(
        captureFilePath: String,
        enableAudio: Boolean,
        recordSpeed: Float,
        encode_bit_rate: Int,
        encode_video_width: Int,
        encode_video_height: Int,
        rotation: Int,
        encode_frame_rate: Int,
        all_key_frame: Boolean,
        audio_file: String?,
        scale_mode: Int,
        disable_frame_drop: Boolean,
    ): Boolean {
        // Only path, audio file and speed are logged, not the dimension or bitrate arguments.
        CameraLog.logDebug(
            TAG,
            "startCapture, captureFilePath: $captureFilePath, audioFile: $audio_file, recordSpeed: $recordSpeed"
        )
        return session.startCapture(
            captureFilePath,
            enableAudio,
            recordSpeed,
            encode_bit_rate,
            encode_video_width,
            encode_video_height,
            rotation,
            encode_frame_rate,
            all_key_frame,
            audio_file,
            scale_mode,
            disable_frame_drop
        )
    }

    /**
     * Names are height first and presets width first, so for example H1280_W720 becomes
     * PreviewPreset_1280x720. The when has no else branch, so each PreviewSize value needs its own
     * line here.
     */
    fun startPreview(preview_preset: PreviewSize): Boolean {
        CameraLog.logDebug(TAG, "startPreview: $preview_preset")
        return session.startPreview(
            when (preview_preset) {
                PreviewSize.H1920_W1080 -> PreviewPresets.PreviewPreset_1920x1080
                PreviewSize.H1280_W960 -> PreviewPresets.PreviewPreset_1280x960
                PreviewSize.H1280_W720 -> PreviewPresets.PreviewPreset_1280x720
                PreviewSize.H960_W540 -> PreviewPresets.PreviewPreset_960x540
                PreviewSize.H720_W540 -> PreviewPresets.PreviewPreset_720x540
                PreviewSize.H720_W480 -> PreviewPresets.PreviewPreset_720x480
                PreviewSize.H640_W480 -> PreviewPresets.PreviewPreset_640x480
                PreviewSize.H3840_W2160 -> PreviewPresets.PreviewPreset_3840x2160
            }
        )
    }

    fun stopCapture(): Boolean {
        CameraLog.logDebug(TAG, "stopCapture")
        return session.stopCapture()
    }

    fun stopPreview() {
        CameraLog.logDebug(TAG, "stopPreview")
        session.stopPreview()
    }

    /**
     * The coordinates are logged in separate brackets, so x=100, y=200 appears as
     * "activeCameraInterestPoint(100)(200)".
     */
    fun activeCameraInterestPoint(x: Int, y: Int) {
        CameraLog.logDebug(TAG, "activeCameraInterestPoint($x)($y)")
        session.activeCameraInterestPoint(x, y)
    }

    /**
     * The layer index chosen here is the same key that setEffectLayerIntensity,
     * getEffectLayerIntensity and removeEffectLayer take.
     */
    fun addEffectLayer(layer_index: Int, path: String) {
        CameraLog.logDebug(TAG, "addEffectLayer($layer_index, $path)")
        session.addEffectLayer(layer_index, path)
    }

    fun changeEffectContent(path: String): Boolean {
        CameraLog.logDebug(TAG, "changeEffectContent, path: $path")
        return session.changeEffectContent(path)
    }

    fun close() {
        CameraLog.logDebug(TAG, "close")
        session.close()
    }

    /**
     * Logs the command type and the full json payload, then returns the session's reply string
     * unchanged.
     */
    fun command(type: String, json: String): String {
        CameraLog.logDebug(TAG, "command: $type -> $json")
        return session.command(type, json)
    }

    fun disableEffectContent() {
        CameraLog.logDebug(TAG, "disableEffectContent")
        session.disableEffectContent()
    }

    /**
     * Unlike the zoom getter, this one writes no log line, so repeated FPS reads leave the debug
     * log unchanged.
     */
    fun getCameraFPS(): Float {
        return session.getCameraFPS()
    }

    fun getCameraZoomLevel(): Float {
        CameraLog.logDebug(TAG, "getCameraZoomLevel")
        return session.getCameraZoomLevel()
    }

    fun getEffectLayerIntensity(layer_index: Int): Int {
        CameraLog.logDebug(TAG, "getEffectLayerIntensity($layer_index)")
        return session.getEffectLayerIntensity(layer_index)
    }

    fun getGlobalClarityLevel(): Int {
        return session.getGlobalClarityLevel()
    }

    fun getModelDirectoryPath(): String {
        return session.getModelDirectoryPath()
    }

    fun isOpen(): Boolean {
        return session.isOpen()
    }

    /**
     * The feature set is joined with comma and space inside brackets, so two features log as "[A,
     * B]". The Boolean result comes straight from the session.
     */
    fun open(context: Context, config: DetectionConfig): Boolean {
        CameraLog.logDebug(
            TAG,
            "open, json: ${config.mLibraryJson}, model: ${config.mModelPath}, features: [${config.mFeatures.joinToString()}]"
        )
        return session.open(context, config)
    }

    fun pausePreview() {
        CameraLog.logDebug(TAG, "pausePreview ")
        session.pausePreview()
    }

    fun removeEffectLayer(layer_index: Int) {
        CameraLog.logDebug(TAG, "removeEffectLayer($layer_index)")
        session.removeEffectLayer(layer_index)
    }

    fun resumePreview() {
        CameraLog.logDebug(TAG, "resumePreview")
        session.resumePreview()
    }

    /**
     * Every call registers a new ArSessionCallback with the session, even when cb is null. In that
     * case the wrapper's OnGotFrame returns true and its OnStats does nothing.
     */
    fun setCallback(cb: Callback2?) {
        session.SetCallback(ArSessionCallback(cb))
        callback = cb
    }

    fun setCameraZoomLevel(level: Float) {
        CameraLog.logDebug(TAG, "setCameraZoomLevel: $level")
        session.setCameraZoomLevel(level)
    }

    /**
     * The set is logged through its own toString and then passed to the session unchanged.
     */
    fun setDetectFeature(feature: Set<DetectionFeature>) {
        CameraLog.logDebug(TAG, "setDetectFeature($feature)")
        session.setDetectFeature(feature)
    }

    fun setDetectJson(detectJson: String) {
        CameraLog.logDebug(TAG, "setDetectJson: $detectJson")
        session.setDetectJson(detectJson)
    }

    fun setDisplayFilter(path: String) {
        CameraLog.logDebug(TAG, "setDisplayFilter, path: $path")
        session.setDisplayFilter(path)
    }

    fun setEffectLayerIntensity(layer_index: Int, intensity: Int) {
        CameraLog.logDebug(TAG, "setEffectLayerIntensity($layer_index, $intensity)")
        session.setEffectLayerIntensity(layer_index, intensity)
    }

    fun setGlobalClarityLevel(clarity: Int) {
        CameraLog.logDebug(TAG, "setGlobalClarityLevel: $clarity")
        session.setGlobalClarityLevel(clarity)
    }

    /**
     * TAG labels every debug line this class writes through CameraLog.
     */
    private companion object {
        private const val TAG = "ArSessionProxy"
    }
}
