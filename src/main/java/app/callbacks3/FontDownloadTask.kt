/*
 * Provides the font directory for text-to-image, downloading and extracting a font zip only when
 * the URL differs from the last stored in PrefsStore or the directory is empty. Everything runs
 * synchronously inside onComplete on the calling thread. The callback receives either the
 * directory's absolute path with its file names, or a failure.
 */
package app.callbacks3

import app.image4.Text2ImageFiles
import app.mode.PrefsStore
import app.util6.FileDownloader2
import app.util6.StorageUtils2
import app.util6.ToastUtils
import logging.Logger2
import app.globals.AppContext
import java.io.File

/**
 * 字体包下载任务
 *
 * 检查本地字体缓存，必要时下载并解压字体包
 *
 * @param fontZipUrl 字体包下载地址
 * @param downloadCallback 下载完成回调，返回 Result<Pair<目录路径, 文件名列表>>
 */
class FontDownloadTask(
    private val fontZipUrl: String?,
    private val downloadCallback: FontDownloadCallback
) : ActionCallback {
    /**
     * A successful result pairs the font directory's absolute path with the names of its entries.
     */
    interface FontDownloadCallback {
        fun callback(result: Result<Pair<String, List<String>>>)
    }
    override fun onComplete() {
        if (fontZipUrl.isNullOrEmpty()) {
            downloadCallback.callback(Result.failure(Exception("FontZipUrl为空")))
            return
        }
        val fontDestPath = Text2ImageFiles.getFontDir()
        val zipFile = File(fontDestPath, "font.zip")

        // 读取上次下载的字体包地址
        val beforeFontUrl = PrefsStore.getString(AppContext.getAppContext(), TEXT2IMAGE_BEFORE_FONT_ZIP_URL_KEY, "")
        // A matching URL is not enough on its own. If the directory is missing or empty, listFiles
        // gives null or an empty array and the code falls through to a fresh download.
        val fontUrlNotChanged = beforeFontUrl == fontZipUrl
        // 地址未变且字体目录非空时直接返回
        if (fontUrlNotChanged) {

            Logger2.debug(
                "Text2ImageDownloadTask", """
                    beforeFontUrl: $beforeFontUrl,
                    curFontUrl: $fontZipUrl,
                    字体文件存在不需下载
            """.trimIndent()
            )

            fontDestPath.listFiles()?.takeIf { it.isNotEmpty() }?.run {
                downloadCallback.callback(Result.success(fontDestPath.absolutePath to map { it.name }))
                return
            }
        }
        Logger2.debug("Text2ImageDownloadTask", "beforeFontUrl: $beforeFontUrl, curFontUrl: $fontZipUrl, 开始下载字体...")

        ToastUtils.showShortText("正在下载字体文件")

        // 删除已存在的字体目录
        if (fontDestPath.exists()) fontDestPath.deleteRecursively()

        try {
            // 启动同步下载
            val downloadResult = FileDownloader2.download(fontZipUrl, fontDestPath.absolutePath, zipFile.name, 1)

            // A negative return value means failure. The stored URL is left unchanged, so the next
            // run downloads again.
            if (downloadResult < 0) {
                downloadCallback.callback(Result.failure(Exception("下载异常")))
            } else {
                Logger2.debug("Text2ImageDownloadTask", "字体下载完成，开始解压")
                // The zip is checked before extraction. The URL is saved only after extraction
                // finishes and the zip is deleted, so any run that fails earlier is retried next
                // time.
                if (!StorageUtils2.isValidZipFile(zipFile)) {
                    Logger2.error("Text2ImageDownloadTask", "ZIP文件无效或损坏: ${zipFile.absolutePath}")
                    downloadCallback.callback(Result.failure(Exception("ZIP文件无效或损坏")))
                    return
                }
                StorageUtils2.extractZipFile(zipFile)
                zipFile.delete()

                // 保存 url到本地
                PrefsStore.put(AppContext.getAppContext(), TEXT2IMAGE_BEFORE_FONT_ZIP_URL_KEY, fontZipUrl)
                Logger2.debug(
                    "Text2ImageDownloadTask",
                    "解压完成, 保存url到本地: key: $TEXT2IMAGE_BEFORE_FONT_ZIP_URL_KEY value: $fontZipUrl)"
                )
                val currentContent = fontDestPath.listFiles()?.map { it.name } ?: emptyList()
                downloadCallback.callback(Result.success(fontDestPath.absolutePath to currentContent))
            }
        } catch (e: Exception) {
            // Exceptions from downloading, extracting or saving the preference become a failure
            // result instead of leaving onComplete.
            downloadCallback.callback(Result.failure(e))
        }
    }

    companion object {
        /**
         * Preference key that holds the URL of the last font zip that was successfully extracted.
         */
        const val TEXT2IMAGE_BEFORE_FONT_ZIP_URL_KEY = "TEXT2IMAGE_BEFORE_FONT_ZIP_URL"
    }
}
