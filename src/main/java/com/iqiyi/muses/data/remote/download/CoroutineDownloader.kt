/*
 * Runs a download on this file synchronously by blocking the calling thread on the downloader's
 * event flow. It rethrows the error of the first Failed event, or returns null once the flow
 * finishes without one.
 */
package com.iqiyi.muses.data.remote.download

import java.io.File
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.firstOrNull

fun File.trySyncDownload(url: String, options: Downloader.DownloadOptions = Downloader.DownloadOptions()): Nothing? {
    return runBlocking {
        Downloader.download(url, this@trySyncDownload, options).filterIsInstance<Downloader.DownloadEvent.Failed>().firstOrNull()?.let {
            throw it.error
        }
    }
}
