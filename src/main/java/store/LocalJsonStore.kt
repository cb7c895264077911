package store

import muses.identity.MusesContext
import storage.FileDirs
import java.io.File
import java.io.IOException

/**
 * The json files of the library loader in the muses root folder: the manifest of installed so
 * and model files, and the load records waiting to be sent. A missing file reads as "".
 */
object LocalJsonStore {

    private const val CONFIG_FILE = "lib_config.json"
    private const val DIY_FILE = "lib_load_stats.json"

    @Throws(IOException::class)
    private fun file(name: String): File {
        val context = MusesContext.INSTANCE.context ?: throw IOException("context is null")
        return File(FileDirs.rootDir(context), name)
    }

    @Throws(IOException::class)
    private fun read(name: String): String {
        val file = file(name)
        return if (file.isFile) file.readText() else ""
    }

    @Throws(IOException::class)
    private fun write(name: String, text: String) {
        file(name).writeText(text)
    }

    @Throws(IOException::class)
    fun readConfigJson(): String = read(CONFIG_FILE)

    @Throws(IOException::class)
    fun writeConfigJson(json: String) = write(CONFIG_FILE, json)

    @Throws(IOException::class)
    fun readDiyJson(): String = read(DIY_FILE)

    @Throws(IOException::class)
    fun writeDiyJson(json: String) = write(DIY_FILE, json)
}
