/*
 * Starts downloading url into the receiver file, sending errors thrown while starting to
 * callback.onError.
 */
package com.iqiyi.muses.data.remote.download

import java.io.File

fun File.download(url: String?, atomic: Boolean = false, callback: DownloadListener2) {
    try {
        MusesDownloader.download(url, this, atomic, callback)
    } catch (throwable: Throwable) {
        callback.onError(this, throwable)
    }
}
