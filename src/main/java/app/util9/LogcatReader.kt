/*
 * Captures the device log by running logcat in dump mode, reads its output into a size-capped
 * string, then ends the child process. readLogcat starts the command through exec, reads lines
 * through openReader, and tears everything down in its finally block. tailLogcat then keeps only
 * the last requested kilobytes through truncate.
 */
package app.util9

import android.util.Log
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader

object LogcatReader {

    /**
     * Uses destroy() when the pid is 0, so a process whose pid cannot be parsed is still released;
     * destroy() is also the fallback when killProcess throws.
     */
    private fun destroyProcess(p: Process?) {
        if (p != null) {
            val pid = pidOf(p)
            if (pid == 0) {
                p.destroy()
            }
            if (pid != 0) {
                try {
                    android.os.Process.killProcess(pid)
                } catch (e: Exception) {
                    try {
                        p.destroy()
                    } catch (e2: Exception) {
                        e2.printStackTrace()
                    }
                }
            }
        }
    }

    private fun openReader(p: Process): BufferedReader {
        // Wraps the process's stdout in a reader with an 8192-char buffer and the platform default
        // charset.
        return BufferedReader(InputStreamReader(p.inputStream), 8192)
    }

    private fun logcatArgs(): MutableList<String> {
        // The list is returned mutable so callers can append flags. threadtime prefixes each line
        // with date, time, pid, tid, priority and tag.
        return mutableListOf("logcat", "-v", "threadtime")
    }

    private fun exec(args: MutableList<String>): Process {
        Log.v("LogcatUtils", "args = $args")
        return Runtime.getRuntime().exec(args.toTypedArray())
    }

    // Reads the pid from Process.toString(), e.g. "Process[pid=123]"; 0 if it cannot be parsed
    private fun pidOf(p: Process): Int {
        val str = p.toString()
        return try {
            val pid = str.substring(str.indexOf("=") + 1, str.indexOf("]"))
            pid.toInt()
        } catch (e: Exception) {
            0
        }
    }

    fun readLogcat(): String {
        Log.i("LogcatUtils", "getLogcatBufferStr")
        val sb = StringBuilder()
        var p: Process? = null
        var r: BufferedReader? = null
        try {
            val args = logcatArgs()
            // -d makes logcat dump the current buffer and exit, so readLine eventually returns
            // null and the loop ends.
            args.add("-d")
            p = exec(args)
            r = openReader(p)
            var n: String?
            while (true) {
                n = r.readLine()
                if (n == null) {
                    break
                }
                // Stops at 512 * 1024 chars. The check runs before each append, so the result can
                // exceed the cap by one line.
                if (sb.length >= 512 * 1024) {
                    Log.v("LogcatUtils", "sb.length() more than 1M")
                    break
                }
                sb.append(n).append("\n")
            }
        } catch (e: java.lang.Exception) {
            Log.v("LogcatUtils", "unexpected exception", e)
        } finally {
            // The process is ended before the reader closes. An exception in the try still reaches
            // this block, so teardown is always attempted.
            destroyProcess(p)
            Log.v("LogcatUtils", "destroyed dump logcat process")
            try {
                r?.close()
            } catch (e: IOException) {
                Log.v("LogcatUtils", "unexpected exception", e)
            }
        }
        return sb.toString()
    }

    fun tailLogcat(kb: Long): String {
        return truncate(readLogcat(), kb)
    }

    /**
     * Keeps the last kb * 1024 characters, counting chars rather than bytes. For example, a
     * 3000-char text with kb 2 gives cut 952 and keeps the final 2048 chars. Null content returns
     * a single space.
     */
    fun truncate(content: String?, kb: Long): String {
        var tail = " "
        if (content != null) {
            val sizeByte = kb * 1024
            try {
                var text: String = content
                if (text.length > sizeByte) {
                    val cut = text.length - sizeByte
                    text = text.substring(cut.toInt(), text.length)
                }
                tail = text
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
        }

        return tail
    }
}
