/*
 * Appends text to size-limited log files in one parent directory and reads them back. write asks
 * getCurrentFile for a target: the cached file if it still exists, else the first file listFiles
 * returns through the filter if its name holds today's yyMMdd, else a new file with index 1. A
 * file that has reached maxLen is replaced by a new one whose index is one higher. New files are
 * named tag-time-serial and start with the header text. write and getCurrentFile share
 * _currentFile under the object lock.
 */
package com.iqiyi.hcim.manager

import com.iqiyi.hcim.utils.L
import java.io.BufferedReader
import java.io.BufferedWriter
import java.io.File
import java.io.FileReader
import java.io.FileWriter
import java.io.FilenameFilter
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class FileIo(
    private val parent: File,
    private val maxLen: Long,
    private val fileFilter: FilenameFilter,
    private val provideNewFileTag: (Int)->String,
    private val provideHeader: ()->String) {

    companion object {
        private const val TAG = "FileIo"
    }

    private val dayFormat = SimpleDateFormat("yyMMdd", Locale.getDefault())

    private val secondFormat = SimpleDateFormat("yyMMddHHmmss", Locale.getDefault())

    private var _currentFile: File? = null

    private fun appendLog(file: File, text: String?) {
        try {
            if (!text.isNullOrEmpty()) {
                FileWriter(file, true).use { fw ->
                    BufferedWriter(fw).use { bw ->
                        bw.append(text)
                        bw.flush()
                    }
                }
            }
        } catch (t: Throwable) {
            if (file.exists()) {
                L.e(TAG, "appendLog, file len: ${file.length()}, text length: ${text?.length ?: 0}", t)
            }
        }
    }

    private fun createNewFile(index: Int): File {
        val timeStr = secondFormat.format(Date())
        // Pads to at least three digits: index 7 gives "007", while 1234 stays "1234".
        val serialStr = "${index}".padStart(3, '0')
        val fileName = "${provideNewFileTag(index)}-${timeStr}-$serialStr"
        val file = parent.resolve(fileName)
        // Writing the header creates the file on disk; if the header is empty, the file appears
        // only when write appends to it.
        appendLog(file, provideHeader())
        return file
    }

    @Synchronized
    private fun getCurrentFile(): File {
        // Today's yyMMdd is also a prefix of the name's yyMMddHHmmss part, so files started today
        // match.
        var file = _currentFile?.takeIf { it.exists() }
            ?: parent.listFiles(fileFilter)?.firstOrNull()?.takeIf { it.name.contains(dayFormat.format(Date())) }
            ?: return createNewFile(1).also { _currentFile = it }
        // Rolls over at the limit: with maxLen 1000, a file of 1000 bytes ending in "-004" leads
        // to a new file with index 5.
        if (file.length() >= maxLen) {
            file = createNewFile(getLogIndex(file) + 1)
        }
        _currentFile = file
        return file
    }

    /**
     * 这里要注意，日志名的格式为 [tag]-[timeStr]-[serialStr]
     * 在这里返回序号，其值取自日志名最后一个 '-' 之后的部分 [serialStr]，解析失败时返回 0
     */
    private fun getLogIndex(file: File): Int {
        val fileName = file.name
        var loopStr = fileName
        // Scans backwards for the last '-'; with none, the whole name is parsed.
        var nameIndex = fileName.length -1
        while (nameIndex >= 0) {
            val ch = fileName[nameIndex]
            if (ch == '-') {
                loopStr = fileName.substring(nameIndex +1)
                break
            }
            nameIndex--
        }
        // A non-numeric suffix gives 0, so the next file gets serial "001".
        return loopStr.toIntOrNull() ?: 0
    }

    private fun readText(file: File?): String {
        val ret = StringBuilder()
        try {
            file?.let {
                if (it.exists()) {
                    FileReader(it).use { fr ->
                        BufferedReader(fr).use { br ->
                            var string = br.readLine()
                            // readLine strips line endings and each line gets '\n', so the result
                            // always ends in '\n' and "\r\n" becomes '\n'.
                            while (string != null) {
                                ret.append(string)
                                ret.append('\n')
                                string = br.readLine()
                            }
                        }
                    }
                }
            }
        } catch (t: Throwable) {
            // On a read error, the text read so far is still returned.
            if (file?.exists() == true) {
                L.e(TAG, "readText, file len: ${file.length()}", t)
            }
        }
        return ret.toString()
    }

    @Synchronized
    fun getFileList(): List<File> {
        // listFiles gives null when parent is not a readable directory; an empty directory gives
        // an empty list instead.
        return parent.listFiles(fileFilter)?.toList()
            ?: throw IllegalStateException("parent no children: $parent")
    }

    fun read(name: String?): String? {
        if (!name.isNullOrEmpty()) {
            // A missing file yields null, while an existing empty file yields "".
            return parent.resolve(name).takeIf { it.exists() }?.let {
                readText(it)
            }
        }
        return null
    }

    @Synchronized
    fun write(text: String?) {
        // Empty text is skipped, so no file is created or rolled over.
        if (!text.isNullOrEmpty()) {
            val file = getCurrentFile()
            appendLog(file, text)
        }
    }//end fun
}//end class
