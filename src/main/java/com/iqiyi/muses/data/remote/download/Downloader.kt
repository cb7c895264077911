/*
 * Downloads a URL into a file with OkHttp and reports the result as a flow of events. The flow
 * emits Progress while bytes arrive, then Completed, or Failed if any step throws. The body goes
 * into a temporary sibling file, which is moved onto the target only after the full body is
 * copied.
 */
package com.iqiyi.muses.data.remote.download

import app.fileutil.deleteRecursively
import app.fileutil.moveFileTo
import app.fileutil.unzipOrThrow
import effects.Logger3
import java.io.File
import java.io.FileOutputStream
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import okhttp3.OkHttpClient
import okhttp3.Request

open class Downloader(initConfig: Timeout = Timeout(),
         private val client: OkHttpClient = OkHttpClient.Builder()
    .readTimeout(initConfig.timeoutMillis, TimeUnit.MILLISECONDS)
    .build()) {

    /**
     * The companion is itself a Downloader with default settings, so Downloader.download(...) uses
     * one shared client with a 10 s read timeout.
     */
    companion object : Downloader()

    private fun downloadFile(client: OkHttpClient, url: String, file: File): Flow<DownloadEvent.Progress> {
        return flow {
            // Parent directories are created first so that the temporary file next to the target
            // can be opened.
            file.parentFile?.also {
                if (!it.exists()) {
                    it.mkdirs()
                }
            }

            val request: Request = Request.Builder().url(url).get().build()
            val response = client.newCall(request).execute()
            // Only an exact 200 is accepted; any other status, including other 2xx codes, ends in
            // an error.
            if (response.code() == 200) {
                response.body()?.also { respBody ->
                    val tmpFile = file.resolveSibling(file.name + ".muses.tmp")
                    // Any leftover temporary file from an earlier attempt is removed before
                    // writing starts.
                    tmpFile.deleteRecursively()

                    respBody.byteStream().use { inputStream ->
                        FileOutputStream(tmpFile).use { out ->
                            val totalLength = respBody.contentLength()
                            val buffer = ByteArray(1024 * 8)
                            var len: Int
                            var counter = 0L
                            var updatedProgress = 0f
                            while (-1 != inputStream.read(buffer).also { len = it }) {
                                out.write(buffer, 0, len)

                                counter += len
                                // OkHttp reports -1 for an unknown length, which makes progress
                                // negative, so no Progress event is emitted. Example: for a
                                // 10,000,000-byte body read in 8 KiB chunks, an event fires about
                                // every 7 reads.
                                val newProgress = counter.toFloat() / totalLength
                                // Only report steps larger than half a percent
                                if (newProgress - updatedProgress > 0.005f) {
                                    emit(DownloadEvent.Progress(newProgress))
                                    updatedProgress = newProgress
                                }
                            }
                        }
                    }

                    tmpFile.moveFileTo(file)
                } ?: error("response body is null")
            } else {
                // The response is closed here because the body stream, which the success path
                // closes with use, is never opened on this path.
                response.close()
                error("response code: ${response.code()}, url: $url")
            }
        }
    }

    fun download(url: String?, file: File, options: DownloadOptions = DownloadOptions()): Flow<DownloadEvent> {
        return flow {
            Logger3.debug("CoroutineDownloader", "download start, file: $file")

            // Thrown errors, like every failure below, are caught by catch and turned into a
            // Failed event.
            if (url == null) {
                error("[${file.name}] url is null")
            }

            downloadFile(client, url, file).collect {
                emit(it)
            }

            // When atomic is set, the downloaded file is unzipped into its own parent directory
            // before the download counts as complete.
            if (options.atomic) {
                val parentDir = file.parent ?: error("parent dir is null")
                file.unzipOrThrow(parentDir)
            }

            Logger3.debug("CoroutineDownloader", "download success, file: $file")

            // Completed is emitted only after the copy and the optional unzip have both succeeded.
            emit(DownloadEvent.Completed(file))
        }.catch { e ->
            Logger3.error("CoroutineDownloader", "download failure, file: $file" + ": " + e)
            emit(DownloadEvent.Failed(e))
        }.flowOn(Dispatchers.IO)
    }

    /**
     * Completed keeps its file private, so callers cannot read the path from the event.
     */
    sealed class DownloadEvent {
        /**
         * Download progress, as a fraction of the content length.
         */
        class Progress(val progress: Float) : DownloadEvent()

        /**
         * Download completed into [file].
         */
        class Completed(private val file: File) : DownloadEvent()

        /**
         * Download failed, pass to caller exception [error].
         */
        class Failed(val error: Throwable) : DownloadEvent()
    }

    class Timeout(
        val timeoutMillis: Long = 1000 * 10
    )

    /**
     * atomic is false by default.
     */
    class DownloadOptions(val atomic: Boolean = false)
}
