package app.club.parser

import android.app.AlertDialog
import android.content.Context
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.text.TextUtils
import app.globals.AppContext
import app.security.HashUtils
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.zip.ZipFile

/**
 * Where the club's recording tools keep their files, and how the files are named.
 *
 * Everything a recording effect needs (dance and effect packages, their demo videos and game zips,
 * props, mute templates) lies in one folder, the club folder, grouped by tab where the caller adds
 * the tab; music and dubbing audio lie in "media", filter and other zips in "zip", face videos in
 * "face", finished videos in "video" and "output", marks of a dubbing activity in "dubbing/<id>".
 * A downloaded file is named after the md5 of its url (or id), with the list position, a type or
 * a tag added where one url gives several files, and the extension the caller asks for; the one
 * who writes a file and the one who looks for it both take its name from here.
 */
object ClubFileHelper {

    private const val CLUB_DIR = "club"

    interface WarnCallback {
        fun onConfirm()
    }

    interface ConfirmCallback {
        fun onConfirm()
    }

    // ---- folders ----------------------------------------------------------------------------

    /** The club folder, made if missing. */
    @JvmStatic
    fun getBaseDir(): String {
        val dir = StorageUtils2.getStorageFilesDir(AppContext.getAppContext(), CLUB_DIR)
        if (!dir.exists()) {
            dir.mkdirs()
        }
        return dir.absolutePath
    }

    private fun subDir(vararg names: String): String {
        var dir = File(getBaseDir())
        for (name in names) {
            dir = File(dir, name)
        }
        if (!dir.exists()) {
            dir.mkdirs()
        }
        return dir.absolutePath
    }

    /** Effect packages, per tab below it. */
    @JvmStatic
    fun getEffectDir(): String = getBaseDir()

    /** Dance effects: the same folder as the effect packages. */
    @JvmStatic
    fun getDanceDir(): String = getEffectDir()

    /** Props of the recording effects: the same folder as the effect packages. */
    @JvmStatic
    fun getPropDir(): String = getEffectDir()

    /** The camera props (key and url named): the prop folder. */
    @JvmStatic
    fun getBrateNoDir(): String = getPropDir()

    /** Template videos, kept with the effects they belong to. */
    @JvmStatic
    fun getTemplateDir(): String = getEffectDir()

    /** Mute template videos: the template folder. */
    @JvmStatic
    fun getMuteScreenDir(): String = getTemplateDir()

    /** Music and dubbing audio. */
    @JvmStatic
    fun getMediaDir(): String = subDir("media")

    @JvmStatic
    fun getMusicDir(): String = getMediaDir()

    @JvmStatic
    fun audioDirectory(): String = getMediaDir()

    /** Downloaded zips (filters and other packages). */
    @JvmStatic
    fun getZipDir(): String = subDir("zip")

    @JvmStatic
    fun zipDir(): String = getZipDir()

    @JvmStatic
    fun getFilterDir(): String = getZipDir()

    @JvmStatic
    fun getFaceDir(): String = subDir("face")

    /** Videos: KTV and dubbing sources and recorded clips. */
    @JvmStatic
    fun getVideoDir(): String = subDir("video")

    @JvmStatic
    fun videoDirectory(): String = getVideoDir()

    /** Finished (exported) videos. */
    @JvmStatic
    fun getOutputDir(): String = subDir("output")

    /** Works downloaded to be published again. */
    @JvmStatic
    fun getDownloadDir(): String = subDir("download")

    /** Marks and files of one dubbing activity. */
    @JvmStatic
    fun getDubbingDir(actId: String?): String = subDir("dubbing", actId ?: "")

    @JvmStatic
    fun activityDirectory(activityId: String?): String = getDubbingDir(activityId)

    // ---- names ------------------------------------------------------------------------------

    private fun hash(source: String?): String = HashUtils.md5Hex(source ?: "")

    /** The extension of the url's path with its dot (".mp3"), "" when it has none. */
    @JvmStatic
    fun getFileExtension(url: String?): String {
        if (TextUtils.isEmpty(url)) {
            return ""
        }
        var path = Uri.parse(url).path ?: url!!
        path = path.substring(path.lastIndexOf('/') + 1)
        val dot = path.lastIndexOf('.')
        return if (dot >= 0 && dot < path.length - 1) path.substring(dot) else ""
    }

    @JvmStatic
    fun fileExtension(url: String?): String = getFileExtension(url)

    /** md5 of the url (or id) with the extension. */
    @JvmStatic
    fun buildFileName(source: String?, extension: String?): String = hash(source) + (extension ?: "")

    /** md5 of the url with its list position and the extension. */
    @JvmStatic
    fun buildFileName(source: String?, position: Int, extension: String?): String =
        hash(source) + "_" + position + (extension ?: "")

    @JvmStatic
    fun fileName(source: String?, extension: String?): String = buildFileName(source, extension)

    @JvmStatic
    fun getTemplateFileName(videoId: String?, extension: String?): String = buildFileName(videoId, extension)

    @JvmStatic
    fun getFaceFileName(videoId: String?, extension: String?): String = buildFileName(videoId, extension)

    @JvmStatic
    fun getDanceFileName(url: String?, position: Int, extension: String?): String =
        buildFileName(url, position, extension)

    @JvmStatic
    fun buildEffectFileName(url: String?, position: Int, extension: String?): String =
        buildFileName(url, position, extension)

    @JvmStatic
    fun getEffectFileName(url: String?, position: Int, extension: String?): String =
        buildEffectFileName(url, position, extension)

    /** An effect file of one type ("4": the game zip) next to the effect's own file. */
    @JvmStatic
    fun buildEffectFileNameWithType(type: String?, url: String?, position: Int, extension: String?): String =
        hash(url) + "_" + type + "_" + position + (extension ?: "")

    @JvmStatic
    fun getTypedEffectFileName(type: String?, url: String?, position: Int, extension: String?): String =
        buildEffectFileNameWithType(type, url, position, extension)

    /** md5 of the url with a tag (a tab, a container) and the extension. */
    @JvmStatic
    fun buildZipName(url: String?, tag: Any?, extension: String?): String =
        hash(url) + "_" + tag + (extension ?: "")

    /** A camera prop's name, for both its zip (name + ".zip") and its folder. */
    @JvmStatic
    fun buildPropName(key: String?, url: String?): String = (key ?: "") + "_" + hash(url)

    @JvmStatic
    fun getBrateNoName(key: String?, url: String?): String = buildPropName(key, url)

    // ---- packages ---------------------------------------------------------------------------

    /** The folder the tab's action animations are unpacked to (effect folder/tab/tab/anim). */
    private fun animDir(tab: String?): File = File(getEffectDir() + "/" + tab + "/" + tab, "anim")

    /** Whether the tab's action package has been unpacked already. */
    @JvmStatic
    fun isTabExtracted(tab: String?): Boolean {
        val files = animDir(tab).listFiles()
        return files != null && files.isNotEmpty()
    }

    /** The unpacked action animations of the tab, by name; empty when there are none. */
    @JvmStatic
    fun getAnimPaths(tab: String?): List<String> {
        val files = animDir(tab).listFiles() ?: return ArrayList()
        return files.filter { it.isFile }.map { it.absolutePath }.sorted()
    }

    /** Unpacks the zip into targetDir/name. */
    @JvmStatic
    @Throws(IOException::class)
    fun unzip(zipFile: File, targetDir: String, name: String) {
        val dest = if (TextUtils.isEmpty(name)) File(targetDir) else File(targetDir, name)
        ZipFile(zipFile).use { zip ->
            val root = dest.canonicalPath + File.separator
            for (entry in zip.entries()) {
                val out = File(dest, entry.name)
                if (!out.canonicalPath.startsWith(root)) {
                    throw IOException("zip entry outside the target: " + entry.name)
                }
                if (entry.isDirectory) {
                    out.mkdirs()
                    continue
                }
                out.parentFile?.mkdirs()
                zip.getInputStream(entry).use { input ->
                    FileOutputStream(out).use { output -> input.copyTo(output) }
                }
            }
        }
    }

    /**
     * Unpacks a special effect's package into targetDir: its zip (the game) is stored as
     * bufferFileName + ".zip", every other file (the demo video) as durFileName with the entry's
     * own extension.
     */
    @JvmStatic
    @Throws(IOException::class)
    fun processEffectZip(zipFile: File, targetDir: String, durFileName: String, bufferFileName: String) {
        ZipFile(zipFile).use { zip ->
            for (entry in zip.entries()) {
                if (entry.isDirectory) {
                    continue
                }
                val extension = getFileExtension(entry.name)
                val base = if (".zip".equals(extension, ignoreCase = true)) bufferFileName else durFileName
                val out = File(targetDir, base + extension)
                zip.getInputStream(entry).use { input ->
                    FileOutputStream(out).use { output -> input.copyTo(output) }
                }
            }
        }
    }

    /** The media file's duration in ms; 0 when it can't be read. */
    @JvmStatic
    fun getDuration(path: String?): Long {
        if (TextUtils.isEmpty(path) || !File(path!!).exists()) {
            return 0
        }
        val retriever = MediaMetadataRetriever()
        return try {
            retriever.setDataSource(path)
            retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)?.toLongOrNull() ?: 0
        } catch (e: RuntimeException) {
            0
        } finally {
            try {
                retriever.release()
            } catch (e: Exception) {
            }
        }
    }

    // ---- asking the user --------------------------------------------------------------------

    /** Warns that the download goes over mobile data; the callback runs when the user goes on. */
    @JvmStatic
    fun showMobileWarning(context: Context, callback: WarnCallback?) {
        AlertDialog.Builder(context)
            .setMessage("当前为移动网络，继续下载将消耗流量")
            .setPositiveButton("继续下载") { dialog, _ ->
                dialog.dismiss()
                callback?.onConfirm()
            }
            .setNegativeButton("取消") { dialog, _ -> dialog.dismiss() }
            .show()
    }

    /** Asks before downloading over mobile data; the callback runs when the user agrees. */
    @JvmStatic
    fun showDownloadConfirm(context: Context, callback: ConfirmCallback?) {
        AlertDialog.Builder(context)
            .setMessage("当前为移动网络，确定下载吗？")
            .setPositiveButton("下载") { dialog, _ ->
                dialog.dismiss()
                callback?.onConfirm()
            }
            .setNegativeButton("取消") { dialog, _ -> dialog.dismiss() }
            .show()
    }
}
