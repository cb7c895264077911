/*
 * Runs each download in a coroutine on the IO dispatcher within a process-wide main scope, and
 * turns the Downloader event flow into listener callbacks. Listener methods are therefore called
 * on an IO thread, not the main thread.
 */
package com.iqiyi.muses.data.remote.download

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import java.io.File

object MusesDownloader : CoroutineScope by MainScope() {

    fun download(url: String?, file: File, atomic: Boolean, listener: DownloadListener2?) {
        // The call returns at once; completion, failure and progress all arrive later through the
        // listener.
        launch(Dispatchers.IO) {
            Downloader.download(url, file, Downloader.DownloadOptions(atomic))
                .collect { event ->
                    when (event) {
                        is Downloader.DownloadEvent.Progress -> {
                            // Progress is scaled by 100, so 0.25 is reported as 25.
                            listener?.onProgress(event.progress * 100)
                        }
                        is Downloader.DownloadEvent.Completed -> {
                            listener?.onSuccess(file)
                        }
                        is Downloader.DownloadEvent.Failed -> {
                            listener?.onError(file, event.error)
                        }
                    }
                }
        }
    }

}
