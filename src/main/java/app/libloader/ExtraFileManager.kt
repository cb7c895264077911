/*
 * Looks up the directory entry for a requested extra resource type in the loader's load config,
 * then passes it, with a list of tags, to a shared LoadExtraFilesUseCase that reports state
 * through the callback. An unknown type fails at once with error 10003.
 */
package app.libloader

import android.content.Context
import app.data.LibLoader
import app.data.LibStateListener
import app.data.LoadData
import app.data.LoadError
import app.material.MaterialSearchApi
import com.iqiyi.muses.corefile.LibState
import com.iqiyi.muses.corefile.domain.LoadExtraFilesUseCase
import effects.Logger3

object ExtraFileManager {
    private val loader = LoadExtraFilesUseCase(LibLoader.executor, MaterialSearchApi())

    @JvmOverloads
    fun loadResource(context: Context, resourceType: String, forceReload: Boolean = false, callback: LibStateListener) {
        Logger3.debug("MusesExtraFileManager", "load, resourceType: $resourceType")
        val loadConfig = LibLoader.copyLoadConfig()
        // Only the first entry whose resourceType matches is used, and a missing entry or a null
        // dirEnum both end in the failure below.
        val resource = loadConfig.extraResource.find { it.resourceType == resourceType }?.dirEnum
        if (resource == null) {
            callback.onState(LibState.FAILURE, LoadData(emptyList(), LoadError(10003, "please initialize first")))
            return
        }

        // For example, type "X" with isForceUseArm64Libs true gives ["X", "SO_64"].
        val supportAbi = listOf(resourceType, if (loadConfig.isForceUseArm64Libs) "SO_64" else "SO_32")
        loader.loadExtraFiles(context, supportAbi, resource, forceReload, callback)
    }
}
