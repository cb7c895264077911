/*
 * Wraps an AR session proxy to run a camera. It loads the native libraries, opens the detection
 * session, and handles preview and recording, detection features, filters and effect items. It
 * also turns the session's JSON event strings into listener callbacks. bindArSession must run
 * first, because almost every call goes through arController and does nothing while it is null.
 * startPreview then opens the session once and installs the stats callback built in bindArSession.
 * Effect items that ask for client interop start an AI item on a worker thread, and its screenshot
 * commands wait in pendingCommands until handleArEvent reports the picture result for their path.
 */
package com.iqiyi.muses.camera.core

import android.content.Context
import android.widget.Toast
import arconfig.RenderModeConfig
import arconfig.SoDirConfig
import callbacks2.ResponseListener
import callbacks2.StringCallback
import com.iqiyi.iig.shai.delegate.bean.DelegateBean
import com.iqiyi.iig.shai.delegate.bean.HardWareEnum
import com.iqiyi.iig.shai.detect.DetectionFeature
import com.iqiyi.iig.shai.detect.bean.DetectionConfig
import com.iqiyi.muses.camera.data.entity.ARDetectEvent
import com.iqiyi.muses.camera.data.entity.CameraEvent
import com.iqiyi.muses.camera.data.entity.CaptureEvent
import com.iqiyi.muses.camera.data.entity.DetectEvent
import com.iqiyi.muses.camera.data.entity.Gender
import com.iqiyi.muses.statistics.data.ResType
import com.iqiyi.videoar.video_ar_sdk.ARSession
import app.ai.BitmapResult
import app.ai.DownloadController
import app.ai.StringResult
import filedirs.aiItemOutputDir
import filedirs.aiItemResDir
import filedirs.baselineArModelFilesDir
import app.fileutil.deleteRecursively
import app.fileutil.mkdirsOrSelf
import app.listener2.ArSessionProxy
import app.listener2.Callback2
import app.listener2.Marker2
import app.listener2.ItemStats
import listener2.StatisticsReporter
import loader.ResourceLoader
import app.media2.CameraLog
import muses.camera.model.CameraItemRuntimeInfo
import muses.camera.model.CapturingState
import muses.camera.model.GenderAction
import muses.camera.model.GenderChanges
import muses.camera.model.HighLevelModel
import muses.camera.model.LuaScreenshotCommand
import org.json.JSONObject
import app.storage2.MusesPrefs
import storage2.baselineArFilesDir
import storage2.nleDir
import app.briberix.BriberixEventDispatcher
import java.io.File
import kotlin.concurrent.thread

class MusesCameraKotlin(context: Context) : StringCallback {

    private val appContext = context
    /**
     * Detection features requested so far. Once openCamera runs it holds the face base feature,
     * and while the session is open the whole set is sent again on each change.
     */
    private val features = mutableSetOf<DetectionFeature>()

    /**
     * Native libraries as name-to-file pairs. buildSoLibraryJson lists them under the resolved so
     * directory for ARSession.initLibrary.
     */
    private val soLibraries = arrayOf(
        "render" to "libvideoar_render.so",
        "video_ar_sdk" to "libvideo_ar_sdk.so",
        "render_heir3d" to "libvideoar_render_heir3d.so",
        "render_physics" to "libvideoar_render_physics.so",
        "render_render3d" to "libvideoar_render_render3d.so"
    )

    /**
     * Screenshot commands from the AI item, keyed by picture output path. An entry leaves the map
     * when handleArEvent reports success or failure for that path, and a later command for the
     * same path replaces the earlier one.
     */
    private val pendingCommands = mutableMapOf<String, LuaScreenshotCommand>()
    private var arController: ArSessionProxy? = null
    private var statsCallback: Callback2? = null
    private var responseListener: ResponseListener? = null
    private var aiItem: DownloadController? = null
    var captureFilePath: String? = null
        private set
    /**
     * Receives the capture, camera-state, detect and dispatched events from handleArEvent; while
     * it is null those events are dropped.
     */
    var eventListener: MusesCamera.CameraEventListener? = null

    /**
     * Every path passed to startCapture is appended here, duplicates included, and nothing in this
     * class removes them.
     */
    val capturePaths = mutableListOf<String>()
    val resourceLoader = ResourceLoader { arController }
    /**
     * Created on first use, with this instance passed as its second argument.
     */
    val aiItemEnv: LuaEventHandler by lazy { LuaEventHandler(appContext, this) }
    /**
     * Evaluated once, so if it is first read before bindArSession sets arController it stays null
     * for the life of this object, and "event" messages go nowhere.
     */
    val eventHandler: BriberixEventDispatcher? by lazy {
        arController?.let { BriberixEventDispatcher(it::command) }
    }
    private val statistics = StatisticsReporter()
    private val timeTracker = ItemStats()

    /**
     * Loading starts at construction; the loader reads arController through its lambda, so it only
     * sees a proxy after bindArSession.
     */
    init {
        resourceLoader.load()
    }

    val context: Context get() = appContext
    val controller: ArSessionProxy? get() = arController
    /**
     * Reads 0 when no session is bound.
     */
    val zoomLevel: Float get() = arController?.getCameraZoomLevel() ?: 0f
    val captureListener: MusesCamera.CaptureCallback? get() = null
    val renderCallback: Marker2? get() = null
    private fun isHighLevelModelCached(context: Context): Boolean {
        return MusesPrefs.instance.readBoolean(context, "high_level_model_cached", false)
    }

    private fun needsClientInterop(list: List<String>): Boolean {
        return list.contains("cut_frame") || list.contains("client_interop")
    }

    private fun isJsonValueBlank(obj: JSONObject, key: String): Boolean {
        // optString gives an empty string for a missing key, so a missing key and a blank value
        // both count as blank.
        return obj.optString(key)?.isBlank() ?: true
    }

    private fun isSessionReady(): Boolean {
        return arController?.isOpen() == true
    }

    private fun openCamera(context: Context): Boolean {
        CameraLog.logDebug("MusesCameraKotlin", "openCamera")
        if (isHighLevelModelCached(context)) {
            // Each cached model entry becomes a hardware delegate. A name or platform matching no
            // enum constant leaves that field null, and only the first model path of the entry is
            // used.
            loadHighLevelModels(context).forEach {
                val delegate = DelegateBean()
                delegate.mFeature = DetectionFeature.values().firstOrNull { e -> e.getName() == it.modelName }
                delegate.mHardWare = HardWareEnum.values().firstOrNull { e -> e.name == it.modelPlatform }
                delegate.mModelPath = it.modelPath.first()
                arController?.session?.detectionManager?.addHardWareInfo(delegate)
            }
        }
        return try {
            features.add(DetectionFeature.QYAR_HUMAN_FACE_BASE)
            // Falls back to <nleDir>/so when the holder gives no path or an empty one.
            val libDir = SoDirConfig.libHolder()?.path?.takeIf { it.isNotEmpty() } ?: ("${nleDir(context)}/so")
            val libPath = "$libDir/libqyar_human_analysis.so"
            CameraLog.logDebug("MusesCameraKotlin", "openCamera, file exists: ${File(libPath).exists()}")
            val config = DetectionConfig().apply {
                // Only the human-analysis library is listed in this config, separately from the
                // libraries loaded by initSo.
                mLibraryJson = """{"files": [{"name": "qyar_human_analysis", "path": "$libPath"}]}"""
                mFeatures = features.toSet()
                mModelPath = arController?.getModelDirectoryPath()
            }
            // Counts as success only when a proxy exists and open returns true; the features
            // enabled before opening are then pushed to the session.
            if (arController?.open(context, config) == true) {
                enableDetectionFeatures()
                true
            } else {
                CameraLog.logWarn("MusesCameraKotlin", "openSession failed.")
                false
            }
        } catch (e: Exception) {
            CameraLog.logError("MusesCameraKotlin", "openSession error!", e)
            false
        }
    }

    private fun processAiItem(item: DownloadController, abilities: List<String>, resId: String) {
        // Runs off the caller's thread because stopping and re-initialising the item can block.
        // Any throwable is logged, and a failure leaves the item without a response listener.
        thread {
            try {
                CameraLog.logDebug("MusesCameraKotlin", "processAiItem")
                item.stop()
                processClientInterop(item, abilities, resId)
            } catch (e: Throwable) {
                CameraLog.logError("MusesCameraKotlin", "processAiItem", e)
            }
        }
    }

    private fun processClientInterop(item: DownloadController, abilities: List<String>, resId: String) {
        CameraLog.logDebug("MusesCameraKotlin", "processClientInterop, abilities: ${abilities.getOrNull(0)}")
        // Replaced for each item and kept in a field, so that handleArEvent can pass it to the Lua
        // handler and report picture results to it.
        responseListener = object : ResponseListener {
            override fun onResponse(cmd: LuaScreenshotCommand) {
                pendingCommands[cmd.path] = cmd
            }

            override fun onFinished(isSuccess: Boolean, outputPath: String?) {
                // Failed or pathless results return here, which is why handleArEvent removes the
                // pending entry itself before reporting a failure.
                if (!isSuccess || outputPath.isNullOrEmpty()) return
                // On success the command stored under the output path is taken out; if none was
                // stored, fetchData gets null resource files and params.
                val storedCmd = pendingCommands[outputPath]
                pendingCommands.remove(outputPath)
                val resFiles = storedCmd?.resFiles
                val aiParams = storedCmd?.aiParams
                item.fetchData(outputPath, resFiles, aiParams) { success, aiResult ->
                    if (success) {
                        // A behavior of 2 sends the string result straight to the session. Any
                        // other value casts the result to a bitmap and sends its file path and
                        // size as the cut-frame mask.
                        if (aiResult!!.behavior == 2) {
                            val session = controller!!.session
                            aiItemEnv.sendPassThrough(session, (aiResult.result as StringResult).value)
                        } else {
                            val bitmap = aiResult.result as BitmapResult
                            aiItemEnv.sendCutFrameMask(controller!!.session, bitmap.file.absolutePath, bitmap.width, bitmap.height)
                        }
                    } else {
                        // A failed fetch still sends a mask, with no file and zero size.
                        aiItemEnv.sendCutFrameMask(controller!!.session, null, 0, 0)
                    }
                }
            }
        }
        // The output directory for this resource id is emptied and recreated before the item
        // starts, so files from an earlier run of the same id do not remain.
        val outDir = appContext.aiItemOutputDir.resolve(resId)
        outDir.deleteRecursively()
        outDir.mkdirsOrSelf()
        val resDir = appContext.aiItemResDir.resolve(resId)
        CameraLog.logDebug("MusesCameraKotlin", "processClientInterop, ${outDir.absolutePath}, resDir: ${resDir.absolutePath}")
        // The Lua handler gets the resource id, directories and item URLs before init is called.
        aiItemEnv.setCallback(CameraItemRuntimeInfo(resId, item.description, outDir.absolutePath, resDir.absolutePath, item.url, item.coverUrl))
        item.init()
    }

    /**
     * Undoes processClientInterop by clearing the handler's runtime info and the response
     * listener, then releasing and forgetting the current AI item; with no item it only clears the
     * callbacks.
     */
    private fun releaseAiItemEnv() {
        CameraLog.logDebug("MusesCameraKotlin", "releaseAiItemEnv")
        aiItemEnv.setCallback(null)
        responseListener = null
        aiItem?.release()
        aiItem = null
    }

    /**
     * Re-sends every feature except the face base, which openCamera already put in the config.
     * setFeatureEnabled pushes the full set on each call, so the session receives the set once per
     * feature.
     */
    private fun enableDetectionFeatures() {
        if (!isSessionReady()) return
        try {
            val detectable = features.filter { it != DetectionFeature.QYAR_HUMAN_FACE_BASE }
            detectable.forEach {
                setFeatureEnabled(it, true)
            }
        } catch (e: Throwable) {
        }
    }

    fun initSo(context: Context): Boolean {
        return try {
            // A false result is turned into an exception, so both failure paths log and show the
            // same toast; if building the JSON threw, its empty-string fallback is what
            // initLibrary receives.
            if (!ARSession.initLibrary(buildSoLibraryJson())) {
                throw IllegalStateException("Check failed.")
            }
            true
        } catch (e: Throwable) {
            CameraLog.logError("MusesCameraKotlin", "initSo", e)
            Toast.makeText(context, "拍摄组件初始化失败", Toast.LENGTH_SHORT).show()
            false
        }
    }

    /** 暂停拍摄 */
    fun pauseSession() = arController?.pausePreview()

    /** 继续拍摄 */
    fun resumeSession() = arController?.resumePreview()

    /** 停止拍摄 */
    fun stopSession() = arController?.stopPreview()

    /**
     * Forwards the level as the camera zoom level, which zoomLevel reads back.
     */
    fun setBeautyLevel(level: Float) {
        arController?.setCameraZoomLevel(level)
    }

    /** 启用/禁用检测功能 */
    fun setFeatureEnabled(feature: DetectionFeature, enabled: Boolean) {
        // The set changes even with no open session, so openCamera later includes the change in
        // its config.
        if (enabled) {
            features.add(feature)
        } else {
            features.remove(feature)
        }
        if (isSessionReady()) {
            arController?.setDetectFeature(features)
        }
    }

    /** 设置滤镜 */
    fun setFilter(filterPath: String, resId: String?) {
        CameraLog.logDebug("MusesCameraKotlin", "setFilter, path: $filterPath, resId: $resId")
        arController?.setDisplayFilter(filterPath)
        statistics.report(ResType.FILTER, filterPath, resId)
    }

    /** 设置渲染回调 */
    fun setRenderCallback(callback: Marker2) {
    }

    /** 开始拍摄 */
    fun startCapture(
        captureFilePath: String,
        audioEnabled: Boolean,
        speed: Float,
        width: Int,
        height: Int,
        bitRate: Int,
        extra: String?,
        mirrored: Boolean
    ) {
        // Each call replaces the current path and appends it to capturePaths; the 0, 30, false and
        // 1 arguments are the same for every recording.
        this.captureFilePath = captureFilePath
        capturePaths.add(captureFilePath)
        arController?.startCapture(captureFilePath, audioEnabled, speed, bitRate, width, height, 0, 30, false, extra, 1, mirrored)
        timeTracker.startCapture()
    }

    /** 开始预览 */
    fun startPreview(context: Context, size: PreviewSize): Boolean {
        CameraLog.logDebug("MusesCameraKotlin", "startPreview")
        // The session is opened and given the stats callback only when it is not already open. The
        // result comes from the proxy's startPreview alone, or false when no proxy is bound.
        if (!isSessionReady()) {
            openCamera(context)
            arController?.setCallback(statsCallback)
        }
        return arController?.startPreview(size) ?: false
    }

    /** 停止预览 */
    fun stopPreview() {
        // Ends recording and resets the per-capture statistics and timing.
        arController?.stopCapture()
        statistics.clear()
        timeTracker.endCapture()
    }

    /** 设置显示尺寸 */
    fun setDisplaySize(width: Int, height: Int) {
        arController?.activeCameraInterestPoint(width, height)
    }

    fun addCameraItem(itemPath: String?, resId: String?, list: List<String>?, item: DownloadController?): Boolean {
        CameraLog.logDebug("MusesCameraKotlin", "addCameraItem: $itemPath, resId: $resId")
        // Returns false only when no session is bound. Otherwise the result is that of
        // changeEffectContent, or true when the path is null or empty.
        val proxy = arController ?: return false
        var added = true
        // A non-empty path replaces the current effect. The old one is disabled and its AI item
        // released before the new content loads, and the Lua handler is pointed at the item
        // directory and reset.
        if (itemPath != null && itemPath.isNotEmpty()) {
            proxy.disableEffectContent()
            releaseAiItemEnv()
            item?.let { applyItemCommand(it) }
            added = proxy.changeEffectContent(itemPath)
            aiItemEnv.audioDir = itemPath
            aiItemEnv.luaController.reset()
            // Example: abilities ["cut_frame"] with a non-null item start the AI item under resId,
            // or "0" when resId is null; abilities ["beauty"] load only the effect.
            if (list != null && needsClientInterop(list) && item != null) {
                aiItem = item
                processAiItem(item, list, resId ?: "0")
            }
        } else {
            proxy.disableEffectContent()
            releaseAiItemEnv()
        }
        // Reported for removals too, with a null or empty path.
        statistics.report(ResType.CAMERA_ITEM, itemPath, resId)
        timeTracker.onCameraItemChange(this, itemPath, resId, list)
        return added
    }

    private fun applyItemCommand(item: DownloadController) {
        val proxy = arController ?: return
        val path = item.getTitle()
        // The item title, when not blank, goes to setDetectJson before the effect content changes.
        if (path != null && !path.isBlank()) proxy.setDetectJson(path)
    }

    // ==================== 初始化和绑定 ====================

    fun bindArSession(context: Context, session: ARSession) {
        // Root and model directories both use the configured override when it is non-blank,
        // otherwise the app's baseline AR directories.
        arController = ArSessionProxy(session)
        val dirOverride = SoDirConfig.dirOverride()?.takeIf { it.isNotBlank() }
        val root = dirOverride ?: context.baselineArFilesDir.absolutePath
        arController?.setRootDirectoryPath(root)
        val model = dirOverride ?: context.baselineArModelFilesDir.absolutePath
        arController?.session?.setModelDirectoryPath(model)
        // Log level 3 in high-performance render mode, 4 otherwise.
        arController?.setLogLevel(if (RenderModeConfig.isHighPerformance()) 3 else 4)
        CameraLog.logDebug(
            "MusesCameraKotlin",
            "bindArSession, root: ${arController?.getRootDirectoryPath()}, " +
                    "model: ${arController?.getModelDirectoryPath()}, " +
                    "render: ${arController?.getRenderResourceDirectoryPath()}"
        )
        // The non-null assertion holds because arController was just assigned.
        aiItemEnv.setProfileEnabled(controller!!.session, true)

        // Built here but handed to the session only when startPreview opens it; every stats JSON
        // goes to handleArEvent.
        statsCallback = object : Callback2 {
            override fun onResult(json: String) {
                CameraLog.logDebug("MusesCameraKotlin", "onStats, json: $json")
                handleArEvent(json, captureListener, eventListener)
            }

            override fun handleAudio(bytes: ByteArray, name: String): Boolean {
                renderCallback  // no-op placeholder
                return true
            }
        }
    }

    fun release() {
        // arController is closed but kept, so later calls still reach the closed proxy.
        releaseAiItemEnv()
        arController?.close()
        timeTracker.release()
    }

    // ==================== 内部逻辑 ====================

    private fun buildSoLibraryJson(): String {
        return try {
            // Uses the configured so directory when it is non-blank, else <nleDir>/so, and creates
            // it if missing.
            val soDir = SoDirConfig.soDir()?.takeIf { it.isNotBlank() }?.let { File(it) }
                ?: File(nleDir(appContext), "so")
            soDir.mkdirs()
            CameraLog.logDebug("MusesCameraKotlin", "initSo, path: $soDir")
            // Example: with soDir /x/so the first entry is
            // {"name":"render","path":"/x/so/libvideoar_render.so"}, and all five entries are
            // wrapped as {"files":[...]}.
            val filesJson = soLibraries.joinToString(",", "[", "]") { pair ->
                val path = "${soDir.absolutePath}/${pair.second}"
                "{\"name\":\"${pair.first}\",\"path\":\"$path\"}"
            }
            """{"files":$filesJson}"""
        } catch (e: Throwable) {
            ""
        }
    }

    private fun loadHighLevelModels(context: Context): List<HighLevelModel> {
        val json = MusesPrefs.instance.readString(context, "high_level_model_info", "")
        return HighLevelModel.parse(json)
    }

    private fun handleArEvent(event: String, captureCallback: MusesCamera.CaptureCallback?, listener: MusesCamera.CameraEventListener?) {
        try {
            val json = JSONObject(event)
            // Only the first non-blank key in this order is handled. An event carrying both
            // "capture_started" and "module" fires only the capture callbacks, and Lua code takes
            // precedence over every other key.
            when {
                !isJsonValueBlank(json, "lua_code") ->
                    aiItemEnv.dispatchLuaEvent(json, captureCallback, listener, responseListener)

                !isJsonValueBlank(json, "detect_time") ->
                    timeTracker.handleDetectTime(json)

                !isJsonValueBlank(json, "render_time") ->
                    timeTracker.handleRenderTime(json)

                !isJsonValueBlank(json, "capture_started") -> {
                    captureCallback?.onCaptureState(MusesCamera.CaptureState.START, -1)
                    listener?.onCaptureEvent(CaptureEvent.STARTED, null)
                }

                !isJsonValueBlank(json, "capture_complete") -> {
                    captureCallback?.onCaptureState(MusesCamera.CaptureState.COMPLETE, -1)
                    listener?.onCaptureEvent(CaptureEvent.COMPLETE, null)
                }

                !isJsonValueBlank(json, "capture_error") -> {
                    captureCallback?.onCaptureState(MusesCamera.CaptureState.ERROR, -1)
                    listener?.onCaptureEvent(CaptureEvent.ERROR, null)
                }

                !isJsonValueBlank(json, "capture_length") -> {
                    // A non-integer length such as "1.5" or "abc" is reported as -1.
                    val length = json.optString("capture_length").toIntOrNull() ?: -1
                    captureCallback?.onCaptureState(MusesCamera.CaptureState.CAPTURING, length.toLong())
                    listener?.onCaptureEvent(CaptureEvent.CAPTURING, CapturingState.CapturingData(length))
                }

                !isJsonValueBlank(json, "take_picture_success") -> {
                    val path = json.optString("take_picture_success")
                    // A picture whose path matches a pending screenshot command goes to the AI
                    // item flow instead of the capture listeners, and onFinished removes the
                    // entry.
                    if (pendingCommands.containsKey(path)) {
                        responseListener?.onFinished(true, path)
                    } else {
                        captureCallback?.onCaptureState(MusesCamera.CaptureState.TAKE_PICTURE_SUCCESS, -1)
                        listener?.onCameraStateChanged(true)
                    }
                }

                !isJsonValueBlank(json, "take_picture_fail") -> {
                    val path = json.optString("take_picture_fail")
                    if (pendingCommands.containsKey(path)) {
                        // Removed here because onFinished returns early on failure and would leave
                        // the entry behind.
                        pendingCommands.remove(path)
                        responseListener?.onFinished(false, path)
                    } else {
                        captureCallback?.onCaptureState(MusesCamera.CaptureState.TAKE_PICTURE_FAIL, -1)
                        listener?.onCameraStateChanged(false)
                    }
                }

                !isJsonValueBlank(json, "detect_event") ->
                    handleDetectEvent(json, listener)

                !isJsonValueBlank(json, "module") -> {
                    // Other modules are ignored.
                    if (json.optString("module") == "camera") {
                        handleCameraEvent(json, listener)
                    }
                }

                // Handled only through eventHandler, so nothing happens if it resolved to null.
                !isJsonValueBlank(json, "event") ->
                    eventHandler?.dispatch(json, listener)
            }
        } catch (e: Throwable) {
            CameraLog.logWarnWithThrowable("MusesCameraKotlin", "handleArEvent", e)
        }
    }

    private fun handleCameraEvent(obj: JSONObject, listener: MusesCamera.CameraEventListener?) {
        if (obj.optString("event") == CameraEvent.CAMERA_CHANGED.getEventValue() && listener != null) {
            listener.onCameraStop()
        }
    }

    private fun handleDetectEvent(obj: JSONObject, listener: MusesCamera.CameraEventListener?) {
        if (obj.optString("detect_event") == ARDetectEvent.GENDER_CHANGES.getEventValue()) {
            dispatchGenderChange(GenderChanges.parse(obj), listener)
        }
    }

    private fun dispatchGenderChange(genderChanges: GenderChanges?, listener: MusesCamera.CameraEventListener?) {
        genderChanges ?: return
        // zip stops at the shorter list, and only the last pair is used. For example, ids [3, 7]
        // with genders [1, 0] give (7, 0), which is reported as FEMALE; a gender other than 0 or 1
        // sends nothing.
        val changes = genderChanges.id.zip(genderChanges.gender)
        val pair = changes.lastOrNull() ?: return
        val gender = when (pair.second) {
            0 -> Gender.FEMALE
            1 -> Gender.MALE
            else -> null
        }
        if (gender != null && listener != null) {
            listener.onDetectEvent(DetectEvent.GENDER_CHANGES, GenderAction.GenderSet(gender))
        }
    }

    /**
     * Entry point of StringCallback: non-blank JSON is forwarded as a "rm_lua_user_event" command,
     * and blank input or an unbound session does nothing.
     */
    override fun onValue(jsonCmd: String) {
        if (!jsonCmd.isBlank()) {
            arController?.command("rm_lua_user_event", jsonCmd)
        }
    }
}
