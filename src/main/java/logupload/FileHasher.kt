/*
 * Computes lowercase hex MD5 strings for files. Small files are hashed in full with 128 KiB reads.
 * Files of at least 128 MiB get a sampled hash over 1024 blocks instead. On error both print the
 * stack trace and return "".
 */
@file:JvmName("FileHasher")

package logupload

import java.io.File
import java.io.FileInputStream
import java.io.RandomAccessFile
import java.security.MessageDigest

/**
 * Two lowercase digits per byte, with a zero prefix for values under 16: 0x0A gives "0a". null or
 * empty gives "".
 */
private fun bytesToHex(bytes: ByteArray?): String {
    val stringBuilder = StringBuilder("")
    if (bytes == null || bytes.isEmpty()) {
        return ""
    }
    for (i in bytes.indices) {
        val `val` = 0xFF and bytes[i].toInt()

        val hex = java.lang.Integer.toHexString(`val`)
        if (hex.length < 2) {
            stringBuilder.append(0)
        }
        stringBuilder.append(hex)
    }
    return stringBuilder.toString()
}

/**
 * 取MD5码
 */
fun File.md5(): String {
    var inStream: FileInputStream? = null
    val buffer = ByteArray(128 * 1024)
    var read: Int
    var mdTemp: MessageDigest? = null
    try {
        mdTemp = MessageDigest.getInstance("MD5")
        inStream = FileInputStream(path)
        read = inStream.read(buffer, 0, 128 * 1024)
        while (read != -1) {
            mdTemp!!.update(buffer, 0, read)
            read = inStream.read(buffer, 0, 128 * 1024)
        }
    } catch (ex: Exception) {
        ex.printStackTrace()
        // Any failure, such as a missing or unreadable file, yields "" rather than throwing.
        return ""
    } finally {
        inStream?.close()
    }
    return bytesToHex(mdTemp!!.digest())
}

/**
 * 取MD5码，对于大于128MB的文件进行快速取值
 */
fun File.md5Sampled(): String {
    // Above the threshold, block i starts at length/1024*i, so a 256 MiB file is read at 256 KiB
    // steps, 128 KiB each, half its bytes. The result is not the value md5() gives for that file.
    if (length() < 128 * 1024 * 1024) {
        return md5()
    }

    val randomAccessFile = RandomAccessFile(this, "r")
    val buffer = ByteArray(128 * 1024)
    try {
        val mdTemp = MessageDigest.getInstance("MD5")
        for (i in 0..1023) {
            randomAccessFile.seek((length() / 1024 * i))
            randomAccessFile.read(buffer)
            // The full buffer is hashed each time, whatever read() returned.
            mdTemp.update(buffer, 0, buffer.size)
        }
        return bytesToHex(mdTemp.digest())
    } catch (ex: Exception) {
        ex.printStackTrace()
        return ""
    } finally {
        randomAccessFile.close()
    }
}
