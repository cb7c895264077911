/*
 * Prepares the NLE edit engine, with its state held in this object. init clears old cache
 * subdirectories, then initNleGlobal checks that every library file exists and builds a JSON file
 * list for initDynamicSo. On success it sets the initialized flag, configures logging and business
 * identity, copies resources, and calls NLEGlobal.initialize with directory paths and an optional
 * AR model path. A failure returns an InitResult whose code is either SO_FILE_NOT_EXIST or the
 * loader's code plus 9000, and logBuffer collects the failure text for that attempt.
 * logVersionAsync separately reads the native version through reflection on a background thread.
 */
package app.edit

import android.content.Context
import app.data.LibLoader
import app.fileutil.deleteRecursively
import app.fileutil.resolveChild
import app.libs.SoLibraries
import app.setup.ResourceCopier
import app.storage.FileDirs
import app.threads.ThreadHelper
import com.iqiyi.nle_editengine.editengine.EditEngine_Enum.OutputLogLevel
import com.iqiyi.nle_editengine.editengine.EditEngine_Enum.OutputLogSink
import com.iqiyi.nle_editengine.editengine.EditEngine_Struct.ConfigParam
import com.iqiyi.nle_editengine.editengine.EditEngine_Struct.GlobalInitializeParam
import com.iqiyi.nle_editengine.editengine.EditEngine_Struct.OutputLogSetting
import com.iqiyi.nle_editengine.editengine.NLEGlobal
import effects.Logger3
import java.io.File
import java.io.IOException
import muses.identity.UserInfo2
import org.velreren.context.QyContext
import org.velreren.context.utils.PlatformUtil

/**
 * NLE SDK 初始化管理器。
 * 负责 NLE SDK 的初始化、动态 SO 加载、日志配置和底层资源校验。
 * 初始化分为两步：1) initDynamicSO 加载 so 文件；
 *                  2) initialize 初始化完整的 NLE SDK。
 */
object NleInitializer {

    /** 标记 SDK 是否已完成初始化。 */
    private var initialized = false

    /** 初始化日志缓冲区，用于收集初始化过程中的日志信息。 */
    private val logBuffer = StringBuffer()

    /**
     * 后台线程获取 SO 版本号并打印日志。
     */
    fun logVersionAsync() {
        // The version is read on a separate thread. When readSoVersion fails or returns blank,
        // nothing is logged here, though the failure itself is logged inside readSoVersion.
        ThreadHelper.startThread {
            val soVersion = readSoVersion()
            if (!soVersion.isNullOrBlank()) {
                Logger3.info(TAG, "nle ver, jar: ${NLEGlobal.getSdkVersion()}, so: $soVersion")
            }
        }
    }

    /**
     * 初始化 NLE SDK 的核心方法。
     * @param appContext 应用上下文
     * @return 初始化结果，包含错误码和描述
     */
    @Throws(IOException::class)
    fun init(appContext: Context): InitResult {
        // Cache cleanup runs on every call, including calls after a successful initialization,
        // before the initialized flag is checked.
        clearOldFiles(appContext)
        val configPath = FileDirs.configFile(appContext).absolutePath
        return initNleGlobal(appContext, configPath)
    }

    /**
     * 执行 NLE SDK 的全局初始化。
     * 第一步：加载动态 SO 库
     * 第二步：配置日志输出参数
     * 第三步：调用 NLEGlobal.initialize 初始化完整 SDK
     */
    @Throws(IOException::class)
    private fun initNleGlobal(context: Context, configPath: String): InitResult {
        // Clearing the shared buffer first keeps text from an earlier failed attempt out of this
        // attempt's report.
        logBuffer.setLength(0)
        logBuffer.append("initNleGlobal: ")
        Logger3.info(TAG, "initNleGlobal, isInitialized: $initialized")

        // 第一步：校验文件存在性并加载 SO
        if (!checkSoFiles(context)) {
            Logger3.error(TAG, "initNleGlobal, there is no so file, need download")
            logBuffer.append("so file not exist")
            reportInit(logBuffer, context)
            return InitResult(ResultCode.SO_FILE_NOT_EXIST, "so file not exist")
        }

        // 已加载过则无需重复初始化
        if (initialized) {
            Logger3.info(TAG, "initNleGlobal, so has loaded, do not need init again")
            return InitResult(ResultCode.SUCCESS, "has loaded")
        }

        // 构造 so.json（config路径），调用 initDynamicSO 加载
        val soJson = buildSoJson(configPath)
        Logger3.info(TAG, "so json: $soJson")
        // code is a var because a nonzero result is shifted into the 9000 range below.
        var code = NLEGlobal.initDynamicSo(soJson)
        Logger3.info(TAG, "initNleGlobal, initDynamicSO: $code")

        if (code == 0) {
            // The flag is set as soon as the libraries load, before logging, config, resource
            // copying and initialize run. If any later step throws, later calls still return "has
            // loaded".
            initialized = true

            // 配置日志输出
            val logSetting = OutputLogSetting()
            logSetting.FilePath = getLogFilePath(context)
            if (UserInfo2.isDebugMode()) {
                logSetting.OutputLogLevel = OutputLogLevel.LogLevel_DEBUG
                // In debug mode the three sink values are added together to enable console, file
                // and memory output at DEBUG level. Otherwise the level is INFO and the file sink
                // value is not included.
                logSetting.OutputLogSink =
                    OutputLogSink.LogSink_Console.GetValue() +
                    OutputLogSink.LogSink_File.GetValue() +
                    OutputLogSink.LogSink_Memory.GetValue()
            } else {
                logSetting.OutputLogLevel = OutputLogLevel.LogLevel_INFO
                logSetting.OutputLogSink =
                    OutputLogSink.LogSink_Console.GetValue() +
                    OutputLogSink.LogSink_Memory.GetValue()
            }
            NLEGlobal.setOutputLogInfo(logSetting)

            // 配置业务信息
            val configParam = ConfigParam()
            configParam.BusinessUser = "mobile_android_player"
            configParam.QYID = QyContext.getQiyiId(context)
            configParam.PlatformCode = PlatformUtil.getPlatformCode(context)
            NLEGlobal.updateConfig(configParam)

            // 拷贝 SDK 所需的资源
            ResourceCopier.copyNleModel(context)
            ResourceCopier.copyMusesEffects(context)
            ResourceCopier.copyLicence(context)

            // 构造全局初始化参数
            val globalParam = GlobalInitializeParam()
            globalParam.BusinessUser = "mobile_android_player"
            globalParam.QYID = QyContext.getQiyiId(context)
            globalParam.PlatformCode = PlatformUtil.getPlatformCode(context)
            // Each directory path falls back to an empty string when FileDirs returns null.
            globalParam.FileMangerPath = FileDirs.fileManagerDir(context)?.absolutePath ?: ""
            globalParam.EffectResourcePath = FileDirs.effectDir(context)?.absolutePath ?: ""
            globalParam.SdkFileRootPath = FileDirs.sdkFileDir(context)?.absolutePath ?: ""

            // 配置 AR 检测模型路径
            val detectionPath = checkArModels(context)
            // The detection path and scale are set only when all three model files exist;
            // otherwise the engine is initialized without them.
            if (!detectionPath.isNullOrEmpty()) {
                globalParam.DetectionModulePath = detectionPath
                globalParam.DetectionScale = 9
            }

            // 调用 NLEGlobal.initialize 完成 SDK 初始化
            NLEGlobal.initialize(globalParam, context)
            return InitResult(ResultCode.SUCCESS, "ok")
        } else {
            // Maps the loader's result into the 9000 range; for example, a return of 2 becomes
            // 9002 and is described as invalid SO. A return of -1 becomes 8999 and is described as
            // "unknown", but the shifted value is still returned as the code.
            code += 9000
            val reason = describeError(code)
            Logger3.error(TAG, "initNleGlobal, errorReason: $reason")
            logBuffer.append(reason)
            logBuffer.appendLine()
            logBuffer.append("NLE JAR: ").append(NLEGlobal.getSdkVersion()).append(", ")
            // readSoVersion returns "" on failure, so this report line can end with an empty SO
            // version.
            logBuffer.append("NLE SO: ").append(readSoVersion())
            logBuffer.appendLine()
            logBuffer.append("info: ").append(LibLoader.getLocalFilesInfo(context))
            reportInit(logBuffer, context)
            return InitResult(code, reason)
        }
    }

    /** 初始化结果码常量。 */
    private object ResultCode {
        const val SUCCESS = 0
        const val SO_FILE_NOT_EXIST = 1
    }

    /** 初始化日志 TAG。 */
    private const val TAG = "NleInitializer"

    /**
     * 初始化未成功时调用；仅读取 source 与 qyid，不做其他处理。
     */
    private fun reportInit(msg: StringBuffer, context: Context) {
        UserInfo2.getSource()
        QyContext.getQiyiId(context)
    }

    /**
     * 根据错误码返回错误描述。
     */
    private fun describeError(errCode: Int): String = when (errCode) {
        // Expects the already shifted code, so describeError(1) gives "unknown" while
        // describeError(9001) gives "[9001] - invalid JSON".
        ErrorCode.INVALID_JSON -> "[$errCode] - invalid JSON"
        ErrorCode.INVALID_SO -> "[$errCode] - invalid SO"
        ErrorCode.INVALID_VERSION -> "[$errCode] - invalid version"
        else -> "unknown"
    }

    /** 错误码常量。 */
    object ErrorCode {
        const val INVALID_JSON = 9001
        const val INVALID_SO = 9002
        const val INVALID_VERSION = 9003
    }

    /** SDK 日志文件路径，日志目录不存在时返回空字符串。 */
    private fun getLogFilePath(context: Context): String {
        val logDir = FileDirs.logDir(context)
        return if (logDir != null) logDir.resolveChild("nle.log").absolutePath else ""
    }

    /**
     * 校验所有 SO 动态库文件是否存在于本地 so 目录下。
     * @return 全部存在返回 true，任一缺失返回 false。
     */
    private fun checkSoFiles(context: Context): Boolean {
        val soDir = FileDirs.soDir(context)
        // The loop stops at the first missing file, so the log shows each existing file up to that
        // point and only the first missing one.
        for (lib in SoLibraries.getLibraries()) {
            val soFile = File(soDir, lib.fileName)
            if (!soFile.exists()) {
                Logger3.error(TAG, "checkSO, not existed: ${soFile.absolutePath}")
                return false
            }
            Logger3.info(TAG, "checkSO, existed: ${soFile.absolutePath}")
        }
        return true
    }

    /**
     * 构造 so.json 内容并返回。
     * 遍历 SoLibraries 中所有 SO 库，生成包含名称和路径信息的 JSON 字符串；失败时返回空字符串。
     */
    private fun buildSoJson(configPath: String?): String {
        return try {
            // check throws IllegalStateException for a null or blank configPath. The catch turns
            // that, and any other failure, into an empty string, which initNleGlobal passes to
            // initDynamicSo as is.
            check(!configPath.isNullOrBlank())
            val soSection = SoLibraries.getLibraries().joinToString(
                separator = ",",
                prefix = "[",
                postfix = "]"
            ) { lib ->
                val path = "$configPath/so/${lib.fileName}"
                """{"type":"","version":"","name":"${lib.libName}","path":"$path"}"""
            }
            """{"files":$soSection}"""
        } catch (e: Throwable) {
            ""
        }
    }

    /**
     * 校验 AR 检测模型文件是否存在。
     * 检查三个模型文件：facedetect、hand_static_gesture、jointpose106。
     * @return 全部存在返回模型目录路径，任一缺失返回 null。
     */
    private fun checkArModels(context: Context): String? {
        val modelDir = FileDirs.arModelDir(context)
        val modelFiles = arrayOf(
            "facedetect.tflite",
            "hand_static_gesture.tflite",
            "jointpose106-model.tflite"
        )
        // The same first-failure rule as checkSoFiles applies: one missing model makes the whole
        // result null.
        for (fileName in modelFiles) {
            val modelFile = modelDir.resolveChild(fileName)
            if (!modelFile.exists()) {
                Logger3.error(TAG, "checkARModel, not existed: ${modelFile.absolutePath}")
                return null
            }
            Logger3.info(TAG, "checkARModel, existed: ${modelFile.absolutePath}")
        }
        return modelDir.absolutePath
    }

    /**
     * 通过反射调用 NLEGlobal 的 native_GetVersion 获取 SO 版本号。
     * @return SO 版本号字符串，获取失败返回空字符串。
     */
    private fun readSoVersion(): String {
        return runCatching {
            // getDeclaredMethod finds the method even if it is private, and isAccessible lets it
            // be called. invoke(null) treats it as static, so a missing or non-static method ends
            // in onFailure and yields "".
            val method = NLEGlobal::class.java.getDeclaredMethod("native_GetVersion")
            method.isAccessible = true
            val result = method.invoke(null)
            // A null result from the native call becomes "".
            result?.toString().orEmpty()
        }.onFailure {
            Logger3.error(TAG, "soVersion get(), jar: ${NLEGlobal.getSdkVersion()}, so error: $it")
        }.getOrDefault("")
    }

    /**
     * 清理缓存目录下的旧文件（resources、sdkfile、logs）。
     */
    private fun clearOldFiles(context: Context) {
        val subDirs = arrayOf("resources", "sdkfile", "logs")
        for (sub in subDirs) {
            // cacheDir is looked up again for each subdirectory; when it is null, nothing is
            // deleted for that name.
            FileDirs.cacheDir(context)?.let { cacheDir ->
                val dir = cacheDir.resolveChild(sub)
                dir.deleteRecursively()
            }
        }
    }

    /**
     * NLE SDK 初始化结果。
     * @property code 错误码
     * @property message 结果描述
     */
    class InitResult(
        val code: Int,
        val message: String
    ) {
        companion object
    }
}
