/*
 * Forwards each download event to the wrapped listener and then settles the latch: success
 * completes it with the downloaded File, and an error fails it with the same throwable.
 */
package app.callback7

import com.iqiyi.muses.data.remote.download.DownloadListener2
import effects.AsyncRunner.AsyncCallback2
import java.io.File

internal class FileDownloadCallback(
    private val downloadListener: DownloadListener2,
    private val latch: AsyncCallback2<File>
) : DownloadListener2 {
    override fun onSuccess(file: File) {
        downloadListener.onSuccess(file)
        latch.complete(file)
    }

    override fun onProgress(progress: Float) {
        downloadListener.onProgress(progress)
    }

    override fun onError(file: File, error: Throwable) {
        downloadListener.onError(file, error)
        latch.fail(error)
    }
}
