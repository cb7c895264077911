/*
 * Bridges the font download task's callback into a suspended coroutine. A successful result
 * resumes it with the pair, and a failure resumes it with the result's exception.
 */
package app.image4

import app.callbacks3.FontDownloadTask
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import logging.LogHolder

internal class FontDownloadCallback(
    private val cont: Continuation<Pair<String, List<String>>>,
) : FontDownloadTask.FontDownloadCallback {

    /**
     * A continuation may be resumed only once, so the task must call back exactly once per
     * download.
     */
    override fun callback(result: Result<Pair<String, List<String>>>) {
        LogHolder.debug(
            "GenImageFontUtil",
            "字体下载结果: success: ${result.isSuccess}, cnt: ${result.getOrNull()?.second?.size ?: 0} exception: ${result.exceptionOrNull()}"
        )
        if (result.isSuccess) {
            cont.resume(result.getOrThrow())
        } else {
            cont.resumeWithException(
                result.exceptionOrNull() ?: Exception("字体下载出错，请稍后重试")
            )
        }
    }
}
