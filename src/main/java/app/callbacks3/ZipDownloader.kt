/*
 * Makes sure the zip for url exists in the zip directory, named by the MD5 hex of the URL plus
 * .zip. onComplete downloads it synchronously only when that file is missing and reports nothing
 * back to the caller.
 */
package app.callbacks3

import app.club.parser.ClubFileHelper
import app.security.HashUtils
import app.util6.FileDownloader2
import java.io.File

/**
 * zip 包下载器：`ClubFileHelper.getZipDir()/{md5(url)}.zip` 不存在时重新下载。
 */
class ZipDownloader(
    private val url: String
) : ActionCallback {

    override fun onComplete() {
        fun download(srcUrl: String) {
            FileDownloader2.download(
                srcUrl,
                ClubFileHelper.getZipDir(),
                "${HashUtils.md5Hex(srcUrl)}.zip",
                1
            )
        }

        val zipFile = File(ClubFileHelper.getZipDir() + "/" + HashUtils.md5Hex(url) + ".zip")
        if (!zipFile.exists()) {
            download(url)
        }
    }
}
