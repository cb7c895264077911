/*
 * Locates per-message cache files in an un_push folder under the external cache directory and
 * reports whether one exists.
 */
package com.iqiyi.kepler.push.obvetra.dual

import android.content.Context
import com.iqiyi.hcim.utils.encode.EncoderUtils
import java.io.File

open class UnPushCache {

    /**
     * Null when the platform reports no external cache directory, for example when shared storage
     * is unavailable.
     */
    private fun getUnPushDir(ctx: Context): File? {
        return ctx.getExternalCacheDir()?.resolve("un_push")
    }

    protected fun getCacheFilePath(
        ctx: Context,
        bizContentId: String
    ): String? {
        val unPushDir = getUnPushDir(ctx)
        var cacheFilePath: String? = null
        if (unPushDir != null) {
            // The file name is the EncoderUtils.encodeMD5 result of the id, not the raw id.
            unPushDir.resolve(EncoderUtils.encodeMD5(bizContentId))?.let {
                cacheFilePath = it.absolutePath
            }
        }
        return cacheFilePath
    }

    /**
     * Synchronized on the instance; returns false for a null id or when no cache path can be
     * built.
     */
    @Synchronized
    fun hasCachedFile(
        ctx: Context,
        bizContentId: String?
    ): Boolean {
        if (bizContentId == null) return false
        val cachePath = getCacheFilePath(ctx, bizContentId) ?: return false
        return File(cachePath).exists()
    }
}
