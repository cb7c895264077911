/*
 * Loads native libraries and model files through a lazily built LoadMainFileUseCase that shares
 * one single-thread executor and one mutable LoadConfig. Callers can change that config before a
 * load, by adding extra resources or setting the arm64 flag. load wraps the caller's listeners so
 * the object records a SUCCESS of each kind before passing every state on. The context comes from
 * MusesContext, and prepareLibs and loadLibrary do nothing when it is null. Other calls report
 * local library files as JSON text, set up pingback stats and start a high-level model load.
 */
package app.data

import android.content.Context
import android.os.Build
import app.fileutil.lengthOrZero
import app.material.MaterialSearchApi
import app.stats.PingbackStats
import storage.FileDirs
import com.iqiyi.muses.corefile.LibState
import com.iqiyi.muses.corefile.data.entity.LibResource
import com.iqiyi.muses.corefile.domain.LoadMainFileUseCase
import effects.FileHashUtils
import effects.NamedThreadFactory
import hlm.cache.LoadHighLevelModelUseCase
import muses.identity.MusesContext
import muses.identity.UserInfo2
import org.json.JSONObject
import java.io.IOException
import java.util.LinkedHashSet
import java.util.concurrent.Executors

object LibLoader {
    private val config = MaterialSearchApi()

    /**
     * Lazy is needed because executor and defaultConfig are declared further down. Object
     * properties initialize in order, so an eager call here would receive nulls. The first access
     * happens only after the whole object is initialized.
     */
    private val domain by lazy { LoadMainFileUseCase(executor, config, defaultConfig) }

    /**
     * Set to true by the wrapping listeners in loadLibrary on SUCCESS; nothing shown resets them.
     */
    private var soLoadSuccess    = false
    private var modelLoadSuccess = false

    @Throws(IOException::class)
    fun prepareLibs() {
        val context = muses.identity.MusesContext.INSTANCE.context ?: return
        domain.checkFilesMd5(context)
    }

    fun addExtraResource(extra: LibResource) {
        // extraResource is a LinkedHashSet, so resources keep insertion order and one equal to an
        // existing entry is not added again.
        defaultConfig.extraResource.add(extra)
    }

    fun isUseAppJniLibs()    = defaultConfig.useAppJniLibs
    fun isForceUseArm64Libs() = defaultConfig.forceUseArm64Libs

    /**
     * copy() is shallow: the returned config shares the same extraResource set, so adding to the
     * copy's set also changes defaultConfig.
     */
    fun copyLoadConfig() = defaultConfig.copy()

    private fun loadLibrary(
        addExtra: Boolean,
        listener: LibStateListener?,
        modelListener: LibStateListener?
    ) {
        val context = MusesContext.INSTANCE.context ?: return

        val soListener = object : LibStateListener {
            override fun onStateChanged(state: LibState, data: LoadData) {
                if (state == LibState.SUCCESS) soLoadSuccess = true
                listener?.onStateChanged(state, data)
            }
        }
        val modelStateListener = object : LibStateListener {
            override fun onStateChanged(state: LibState, data: LoadData) {
                if (state == LibState.SUCCESS) modelLoadSuccess = true
                modelListener?.onStateChanged(state, data)
            }
        }

        domain.loadAsync(context, addExtra, soListener, modelStateListener)
    }

    /**
     * The argument order differs from loadLibrary: modelListener comes first here but is passed
     * third, and addExtra is always false.
     */
    fun load(modelListener: LibStateListener?, listener: LibStateListener?) =
        loadLibrary(false, listener, modelListener)

    fun getLocalFilesInfo(context: Context): String {
        // A missing directory (listFiles null) gives an empty string, an empty directory gives
        // "[]", and any exception gives its message. Example: files a.so and b.so yield
        // [{"name":"a.so","md5":…,"len":…},{"name":"b.so",…}].
        return runCatching {
            FileDirs.libDir(context).listFiles()
                ?.joinToString(",") { file ->
                    JSONObject().apply {
                        put("name", file.name)
                        put("md5",  FileHashUtils.md5(file))
                        put("len",  file.lengthOrZero())
                    }.toString()
                }
                ?.let { "[$it]" } ?: ""
        }.getOrElse { it.message ?: "" }
    }

    fun initTrackingInfo(context: Context?) {
        // A null context throws NullPointerException here; a null versionName is reported as an
        // empty string.
        PingbackStats.init(context!!, object : PingbackStats.StatsData {
            override fun getAppVersion() =
                context!!.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""
            override fun getDeviceModel() = Build.MODEL
            override fun getSource()     = UserInfo2.INSTANCE.source
            override fun getUserId()     = UserInfo2.INSTANCE.userId
        })
    }

    fun startTask() {
        LoadHighLevelModelUseCase(config).loadHighLevelModel()
    }

    /**
     * Downloads of so and model files are allowed by default, while OCR model downloads and both
     * library flags start false.
     */
    private val defaultConfig = LoadConfig(
        useAppJniLibs              = false,
        forceUseArm64Libs          = false,
        allowDownloadSoFiles       = true,
        allowDownloadModelFiles    = true
    )

    /**
     * With a single thread, tasks handed to the use case run one at a time in submission order.
     */
    val executor = Executors.newSingleThreadExecutor(NamedThreadFactory("ldf"))

    /**
     * This mutates the same defaultConfig instance the use case was built with.
     */
    fun setForceUseArm64Libs(flag: Boolean) { defaultConfig.forceUseArm64Libs = flag }

    data class LoadConfig(
        var useAppJniLibs             : Boolean,
        var forceUseArm64Libs         : Boolean,
        var allowDownloadSoFiles      : Boolean,
        var allowDownloadModelFiles   : Boolean,
        var allowDownloadOcrModelFiles: Boolean = false,
        val extraResource             : MutableSet<LibResource> = LinkedHashSet()
    )
}
