/*
 * Fetches the font package and loads typefaces from local storage. downloadFont first asks the
 * text-to-image font endpoint for the package address, then hands that address to ClubMediaManager
 * and waits for FontDownloadCallback. Both steps suspend on callbacks, and any thrown error
 * becomes a failed Result. loadTypeface resolves a font name against the font directory, trying
 * the exact file, then a ttf or otf file with the same base name, then the system default.
 */
package app.image4

import android.graphics.Typeface
import android.os.Handler
import android.os.Looper
import app.ads.CartoonApi
import app.club.parser.ClubMediaManager
import app.url2.UrlParamBuilder
import lanmetra.RequestParams
import com.velreren.video.child.httpmanager.ApiResource
import com.velreren.video.child.httpmanager.CartoonRequestManager
import com.velreren.video.child.httpmanager.Status
import common2.TextResponse
import java.io.File
import kotlin.coroutines.suspendCoroutine
import logging.LogHolder

object FontUtil {

    suspend fun downloadFont(): Result<Pair<String, List<String>>> {
        // A Handler bound to the main looper is attached to ClubMediaManager on every call, before
        // either request is sent.
        ClubMediaManager.getInstance().attachHandler(Handler(Looper.getMainLooper()))

        return runCatching {
            val api = CartoonApi.TEXT2IMAGE_DOWNLOAD_FONT
            val response = suspendCoroutine<ApiResource<TextResponse>> { cont ->
                val httpParam = RequestParams<TextResponse>().apply {
                    val url = StringBuffer("https://kids-api.example/")
                    url.append(api)
                    UrlParamBuilder.appendFullParams(url, null)
                    setUrl(url.toString())
                    // The full parameter set is already appended to the URL, so the request
                    // manager's automatic parameters are switched off.
                    disableAutoAddParams()
                }
                CartoonRequestManager.getInstance().send(
                        0, httpParam, FontRequestCallback(true, cont)
                )
            }

            // An error status, a null body or an empty text all give a null address, which is
            // still passed on to requestDanceData.
            val remoteFontZipUrl = if (response.status == Status.SUCCESS) {
                response.data?.text
                        ?.takeIf { it.isNotEmpty() }
            } else {
                null
            }
            LogHolder.debug("GenImageFontUtil", "RemoteFontZipUrl： $remoteFontZipUrl")

            suspendCoroutine { cont ->
                ClubMediaManager.getInstance().requestDanceData(
                        remoteFontZipUrl,
                        FontDownloadCallback(cont)
                )
            }
        }
    }

    /** 加载字体
     */
    fun loadTypeface(fontName: String): Pair<Typeface, String> {
        if (fontName.isBlank()) {
            return defaultFont()
        }
        return runCatching {
            val fontDir = Text2ImageFiles.getFontDir()
            // For "Kai.TTF" the base name is "Kai", so kai.ttf or Kai.otf is found by the
            // case-insensitive scan. A name without a dot keeps the whole name.
            val baseName = fontName.substringBeforeLast('.')
            loadFontFile(fontDir, fontName)
                    ?: findFontInDir(fontDir, baseName)
                    ?: defaultFont()
        }.getOrElse { defaultFont() }
    }

    private fun loadFontFile(dir: File, file: String): Pair<Typeface, String>? {
        val fontFile = File(dir, file)
        if (fontFile.exists() && fontFile.canRead()) {
            val typeface = Typeface.createFromFile(fontFile)
            return typeface to file
        }
        return null
    }

    private fun findFontInDir(dir: File, baseName: String): Pair<Typeface, String>? {
        val supportedExtensions = listOf("ttf", "otf")
        // A null listing gives null. Otherwise the first match in listing order wins.
        return dir.listFiles()?.firstNotNullOfOrNull { file ->
            val fileBaseName = file.nameWithoutExtension
            val fileExtension = file.extension.lowercase()
            if (fileBaseName.equals(baseName, ignoreCase = true) &&
                    fileExtension in supportedExtensions && file.canRead()) {
                val typeface = Typeface.createFromFile(file)
                typeface to file.name
            } else null
        }
    }

    private fun defaultFont(): Pair<Typeface, String> {
        return Typeface.DEFAULT to "Typeface.DEFAULT"
    }


}
