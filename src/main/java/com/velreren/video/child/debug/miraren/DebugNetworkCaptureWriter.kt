/*
 * Appends capture records and markers as JSON lines to one file per session under
 * files/network_capture, and writes a status.json snapshot next to the session folders. Each
 * public call only queues a task on a single daemon thread, so file work runs in submission order
 * and off the caller's thread. The writer, session and byte count are touched only from that
 * thread. openSession keeps one appending writer open for the current session and switches when a
 * task names another. Once the file reaches the size cap, further lines for that session are
 * dropped until state is reset.
 */
package com.velreren.video.child.debug.miraren

import android.content.Context
import logging.Logger2
import app.netutil.CaptureRecord
import app.netutil.NameSanitizer
import app.netutil.PageContext
import java.io.BufferedWriter
import java.io.File
import java.io.FileOutputStream
import java.io.OutputStreamWriter
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import org.json.JSONArray
import org.json.JSONObject

class DebugNetworkCaptureWriter(context: Context) {

    private val appContext: Context = context.applicationContext
    /**
     * One worker runs tasks one at a time in the order queued. This is what keeps the
     * unsynchronized fields below consistent.
     */
    private val executor: ExecutorService = Executors.newSingleThreadExecutor(::newThread)

    private var currentSession: String? = null
    private var writer: BufferedWriter? = null
    /**
     * Size of the current session file. It is seeded from the file length on open, grows with each
     * written line, and is compared with MAX_FILE_BYTES.
     */
    private var bytesWritten: Long = 0
    /**
     * Set by openSession or writeLine, cleared only by resetState, and also copied into
     * status.json.
     */
    @Volatile
    private var fileLimitReached: Boolean = false

    fun append(record: CaptureRecord) {
        executor.execute { appendRecordTask(record) }
    }

    fun addMarker(
        session: String,
        processName: String,
        seq: Int,
        timestampIso: String,
        page: PageContext,
        markerType: String,
        label: String?
    ) {
        executor.execute {
            appendMarkerTask(session, processName, seq, timestampIso, page, markerType, label)
        }
    }

    fun clearSession(session: String) {
        executor.execute { clearSessionTask(session) }
    }

    fun switchSession(session: String) {
        executor.execute { switchSessionTask(session) }
    }

    fun writeStatus(
        enabled: Boolean,
        session: String,
        total: Int,
        fail: Int,
        lastSeq: Int,
        sessions: List<String>
    ) {
        executor.execute {
            writeStatusFile(
                enabled = enabled,
                session = session,
                total = total,
                fail = fail,
                lastSeq = lastSeq,
                sessions = sessions
            )
        }
    }

    private fun appendRecordTask(record: CaptureRecord) {
        runCatching {
            openSession(record.session)
            // Checked after openSession, so a file already at the cap on disk gets no more lines.
            if (fileLimitReached) return@runCatching
            writeLine(record.toJson(), record.session)
        }.onFailure {
            Logger2.error(TAG, "append fail: ", it.message)
        }
    }

    private fun appendMarkerTask(
        session: String,
        processName: String,
        seq: Int,
        timestampIso: String,
        page: PageContext,
        markerType: String,
        label: String?
    ) {
        runCatching {
            openSession(session)
            if (fileLimitReached) return@runCatching
            writeLine(buildMarkerJson(session, processName, seq, timestampIso, page, markerType, label), session)
        }.onFailure {
            Logger2.error(TAG, "appendMarker fail: ", it.message)
        }
    }

    private fun buildMarkerJson(
        session: String,
        processName: String,
        seq: Int,
        timestampIso: String,
        page: PageContext,
        markerType: String,
        label: String?
    ): String {
        val json = JSONObject()
        json.put("schema_version", 1)
        json.put("type", "marker")
        // Markers take a seq value too, and marker_<seq> gives them a trace id in the same line
        // stream as records.
        json.put("trace_id", "marker_$seq")
        json.put("seq", seq)
        json.put("session", session)
        json.put("process", processName)
        json.put("timestamp", timestampIso)

        val pageObj = JSONObject()
        // Missing page parts become JSON null, so each page key is always present.
        pageObj.put("activity", page.activity ?: JSONObject.NULL)
        pageObj.put("fragment", page.fragment ?: JSONObject.NULL)
        pageObj.put("route", page.route ?: JSONObject.NULL)
        pageObj.put("rpage", page.rpage ?: JSONObject.NULL)
        json.put("page", pageObj)

        val mark = JSONObject()
        mark.put("type", markerType)
        mark.put("label", label ?: JSONObject.NULL)
        json.put("marker", mark)

        return json.toString()
    }

    private fun clearSessionTask(session: String) {
        runCatching {
            // The writer is closed before the delete. The next append or marker reopens the file,
            // which recreates it empty.
            resetState()
            val wrote = sessionDir(session)
            val jsonlFile = File(wrote, "app_network.jsonl")
            if (jsonlFile.exists()) {
                jsonlFile.delete()
            }
        }.onFailure {
            Logger2.error(TAG, "clearSession fail: ", it.message)
        }
    }

    private fun switchSessionTask(session: String) {
        runCatching {
            // Forces a fresh open even for the same session, so the size and limit are read again
            // from disk.
            resetState()
            openSession(session)
        }.onFailure {
            Logger2.error(TAG, "switchSession fail: ", it.message)
        }
    }

    private fun writeStatusFile(
        enabled: Boolean,
        session: String,
        total: Int,
        fail: Int,
        lastSeq: Int,
        sessions: List<String>
    ) {
        runCatching {
            val rootDir = File(appContext.filesDir, "network_capture")
            if (!rootDir.exists()) rootDir.mkdirs()
            // Size is read from disk at status time, after earlier queued writes have flushed
            // their lines.
            val currentFile = File(sessionDir(session), "app_network.jsonl")
            val statusFile = File(rootDir, "status.json")
            val json = JSONObject()
            json.put("schema_version", 1)
            json.put("enabled", enabled)
            json.put("session", session)
            json.put("total", total)
            json.put("fail", fail)
            json.put("file_limit_reached", fileLimitReached)
            json.put("file_path", "files/network_capture/$session/app_network.jsonl")
            json.put("file_size_bytes", if (currentFile.exists()) currentFile.length() else 0L)
            json.put("last_seq", lastSeq)
            json.put("sessions", JSONArray(sessions))
            json.put("timestamp", System.currentTimeMillis())
            json.put("flushed_at", System.currentTimeMillis())
            // Replaces status.json as a whole on each call instead of appending.
            FileOutputStream(statusFile).use {
                it.write(json.toString().toByteArray(Charsets.UTF_8))
            }
        }.onFailure {
            Logger2.error(TAG, "writeStatus fail: ", it.message)
        }
    }

    private fun openSession(session: String) {
        // The open writer is reused only for the same session. Any other session first closes the
        // writer and clears the counters.
        if (currentSession == session && writer != null) return

        resetState()
        currentSession = session
        val wrote = sessionDir(session)
        if (!wrote.exists()) {
            wrote.mkdirs()
        }

        val jsonlFile = File(wrote, "app_network.jsonl")
        if (jsonlFile.exists()) {
            // Example: reopening a file of 52,428,800 bytes sets the limit flag at once, so
            // nothing more is appended.
            bytesWritten = jsonlFile.length()
            if (bytesWritten >= MAX_FILE_BYTES) {
                fileLimitReached = true
            }
        }
        // Append mode, so reopening a session adds to the lines already there.
        writer = BufferedWriter(OutputStreamWriter(FileOutputStream(jsonlFile, true), Charsets.UTF_8))
    }

    private fun resetState() {
        closeWriter()
        currentSession = null
        bytesWritten = 0L
        fileLimitReached = false
    }

    private fun closeWriter() {
        // Close errors are swallowed. The writer is nulled either way, so openSession opens a new
        // one.
        runCatching {
            writer?.flush()
            writer?.close()
        }
        writer = null
    }

    private fun sessionDir(session: String): File {
        val rootDir = File(appContext.filesDir, "network_capture")
        // Session names go through NameSanitizer before becoming a folder name.
        return File(rootDir, NameSanitizer.instance.sanitize(session))
    }

    private fun writeLine(line: String, session: String) {
        // With no open writer, the line is dropped silently.
        val out = writer ?: return
        out.write(line)
        out.write("\n")
        // Flushing each line keeps the file length on disk in step with bytesWritten.
        out.flush()
        // Counts UTF-8 bytes plus one for the newline, so a 100-byte line adds 101. The line that
        // crosses the cap is still written, so the file can end slightly above it.
        bytesWritten += line.toByteArray(Charsets.UTF_8).size + 1L
        if (bytesWritten >= MAX_FILE_BYTES) {
            fileLimitReached = true
            Logger2.alert(TAG, "session file limit reached: ", session)
        }
    }

    private fun newThread(r: Runnable): Thread {
        // A daemon thread, so the JVM does not wait for it on shutdown.
        return Thread(r, "debug-net-capture-writer").apply { isDaemon = true }
    }

    companion object {
        private const val TAG = "DebugMiraRenWriter"
        /**
         * 50 × 1024 × 1024 = 52,428,800 bytes per session file.
         */
        private const val MAX_FILE_BYTES = 50L * 1024 * 1024
    }
}
