/*
 * Implements every listener callback as a no-op, so subclasses override only the ones they need.
 */
package com.iqiyi.muses.data.remote.download

import java.io.File

open class NoOpDownloadListener : DownloadListener2 {
    override fun onProgress(progress: Float) {
    }

    override fun onSuccess(file: File) {
    }

    override fun onError(file: File, exception: Throwable) {
    }
}
