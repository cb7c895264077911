package com.iqiyi.muses.data.remote.download

import bb0.k1_2
import bb0.q_2
import bb0.r_2
import kotlinx.coroutines.launch
import java.io.File

object MusesDownloader : q_2 by r_2.b() {

    fun download(url: String?, file: File, atomic: Boolean, listener: DownloadListener2?) {
        launch(k1_2.a) {
            // Each call starts its own coroutine and returns at once, so listener callbacks arrive
            // after this method has returned.
            Downloader.DEFAULT.download(url, file, Downloader.DownloadOptions(atomic))
                .collect { event ->
                    when (event) {
                        is Downloader.DownloadEvent.Progress -> {
                            // The progress value is multiplied by 100 before it reaches the
                            // listener, e.g. 0.42 becomes 42.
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
