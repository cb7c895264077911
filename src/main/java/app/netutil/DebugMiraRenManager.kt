/*
 * Captures debug network traffic into per-session records. init installs captureListener on
 * NetworkCaptureHook: onParse snapshots the request into a CaptureRecord trace, and onResponse or
 * onError turns that trace into a payload that goes to the file writer and, on the main thread,
 * into the in-memory stats. Capture runs while isActive holds; setCaptureEnabled decides the
 * enable state through applyCaptureState, which persists the flag and session name, resets the
 * sequence counter and stats on a session change, and writes session markers. The session name,
 * sequence counter and stats are shared across threads. Writer and appContext stay null until init
 * runs, so calls made earlier write nothing.
 */
package app.netutil

import android.app.Application
import android.content.Context
import android.content.IntentFilter
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import app.debug.DebugSwitchStore
import app.debug3.NetworkChecker
import logging.Logger2
import app.mode.PrefsStore
import app.netutil.CaptureRecord as CaptureRecordPayload
import lanmetra.RequestParams
import com.velreren.video.child.debug.miraren.DebugNetworkCaptureCommandReceiver
import com.velreren.video.child.debug.miraren.DebugNetworkCaptureWriter
import org.apache.http.NameValuePair
import org.velreren.net.Request
import org.velreren.net.exception.HttpException
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.UUID
import java.util.concurrent.atomic.AtomicInteger

/**
 * 该类是网络抓包的管理类。
 *
 * 主要功能：
 * 1. 负责网络抓包时捕获网络请求与响应数据
 * 2. 处理网络抓包时 UI 与本地文件的相关事宜
 */
object DebugMiraRenManager {
    /** 日志标识。 */
    private const val TAG: String = "DebugMiraRenManager"

    /** 请求体最多缓存 32KB。 */
    private const val MAX_REQUEST_BODY = 32 * 1024

    /** 响应体最多缓存 64KB。 */
    private const val MAX_RESPONSE_BODY = 64 * 1024

    /** Debug 开关的唯一标识。 */
    private const val NETWORK_CAPTURE_SWITCH_KEY = 2131365934

    /** 抓包最终状态持久化。 */
    private const val PREF_CAPTURE_ENABLE = "debug_net_capture_enable"

    /** 抓包当前 session 持久化。 */
    private const val PREF_CAPTURE_SESSION = "debug_net_capture_session"

    /**
     * Set by init and written as the process name into every record and marker; stays empty before
     * init.
     */
    private var packageName: String = ""

    /** 用于保存应用的 Context 上下文。 */
    private var appContext: Context? = null

    /** 是否已初始化 init()，防止重复初始化。 */
    private var initialized = false

    /** 抓包模块开关状态。 */
    @Volatile
    private var captureEnabled = false

    /**
     * Only mutated inside runOnMainThread blocks (appendEntry, clearStats), so its contents are
     * main-thread state that lags behind writer appends.
     */
    private val stats = CaptureStore()

    /**
     * Bound to the main looper so runOnMainThread can hand work over from network or callback
     * threads.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    /** 抓包文件写入器。 */
    private var writer: DebugNetworkCaptureWriter? = null

    /** 控制抓包开关的广播接收器。 */
    private var commandReceiver: DebugNetworkCaptureCommandReceiver? = null

    /** 抓包的当前 session。 */
    @Volatile
    private var session: String = "default"

    /** 当前 session 中递增的抓包条数。 */
    private val idCounter = AtomicInteger()

    /**
     * 注册 debug 命令广播接收器。
     */
    private fun registerCommandReceiver(application: Application) {
        // A failed registration is only logged; commandReceiver stays null and init still
        // completes.
        try {
            val receiver = DebugNetworkCaptureCommandReceiver()
            // Passing the DUMP permission means the system delivers this broadcast only from
            // senders that hold that permission.
            application.registerReceiver(
                receiver,
                IntentFilter("com.velreren.video.child.DEBUG_NETWORK_CAPTURE"),
                "android.permission.DUMP",
                null
            )
            // The reference is kept only after registerReceiver returned without throwing.
            commandReceiver = receiver
        } catch (t: Throwable) {
            Logger2.logError(TAG, "registerReceiver fail: ", t.message)
        }
    }

    /**
     * 写入 debug 控制开关的最终状态。
     */
    fun setCaptureEnabled(
        enable: Boolean,
        newSession: String? = null,
        forceNewSession: Boolean = false,
        callback: ((Boolean) -> Unit)? = null
    ) {
        // Disabling always succeeds and keeps forceNewSession. Each enable check below forces the
        // state off, drops forceNewSession and reports false when it fails.
        if (!enable) {
            applyCaptureState(false, newSession, forceNewSession)
            callback?.invoke(true)
            return
        }
        if (!Logger2.isDebugEnabled()) {
            applyCaptureState(false, newSession, false)
            callback?.invoke(false)
            return
        }

        // Besides the logger debug flag, the debug switch id must be present; lookup exceptions
        // count as not allowed.
        val canEnable = isCaptureAllowed()
        if (!canEnable) {
            applyCaptureState(false, newSession, false)
            callback?.invoke(false)
            return
        }

        // The final enable decision is asynchronous: the callback runs only after NetworkChecker
        // delivers its connectivity result.
        NetworkChecker.post { normallyConnected ->
            finishSessionChange(newSession, forceNewSession, callback, normallyConnected)
        }
    }

    /**
     * 根据抓包开关以及当前网络连接状态，决定最终开启或者关闭抓包。
     */
    private fun finishSessionChange(
        newSession: String?,
        forceNewSession: Boolean,
        callback: ((Boolean) -> Unit)?,
        normallyConnected: Boolean
    ) {
        // The connectivity result becomes the enable state. When offline, forceNewSession is
        // dropped so the session's files are not cleared, but a different newSession still
        // switches the session.
        applyCaptureState(
            enable = normallyConnected,
            newSession = newSession,
            forceNewSession = if (normallyConnected) forceNewSession else false
        )
        callback?.invoke(normallyConnected)
    }

    /**
     * Runs inline on the main thread, keeping the caller's ordering; from other threads the action
     * is posted and runs later.
     */
    private fun runOnMainThread(action: () -> Unit) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            action()
        } else {
            mainHandler.post { action() }
        }
    }

    private fun applyCaptureState(
        enable: Boolean,
        newSession: String?,
        forceNewSession: Boolean
    ) {
        // With the debug flag off only the in-memory flag is cleared: no persistence, no markers,
        // no session change.
        if (!Logger2.isDebugEnabled()) {
            captureEnabled = false
            return
        }
        // A null newSession keeps the current session. The comparison uses the sanitized name, so
        // a request whose sanitized form equals the current session counts as no change.
        val sanitizedSession = NameSanitizer.instance.sanitize(newSession ?: session)
        val sessionChanged = sanitizedSession != session
        val wasEnabled = captureEnabled
        // On a change or a forced new session, the name is persisted and the counter reset so the
        // next seq is 1. A forced session clears the writer's session data; a plain change only
        // switches to it.
        if (sessionChanged || forceNewSession) {
            session = sanitizedSession
            appContext?.let {
                PrefsStore.put(it, PREF_CAPTURE_SESSION, session)
            }
            idCounter.set(0)
            runOnMainThread {
                clearStats()
            }
            if (forceNewSession) {
                writer?.clearSession(session)
            } else {
                writer?.switchSession(session)
            }
        }
        // session_start is written when turning on from off, or when staying on across a session
        // change. For example, enabled on "a" then setCaptureEnabled(true, "b") writes
        // session_start into "b" with no session_end for "a". session_end is written only on an
        // on-to-off transition. Markers consume seq numbers, so after a reset the start marker
        // takes seq 1.
        if (enable && (!wasEnabled || sessionChanged || forceNewSession)) {
            writeEvent("session_start", null)
        } else if (wasEnabled && !enable) {
            writeEvent("session_end", null)
        }
        // The flag is persisted on every call, even when it is unchanged.
        captureEnabled = enable
        appContext?.let {
            PrefsStore.put(it, PREF_CAPTURE_ENABLE, captureEnabled)
        }
        pushWriterStatus()
        Logger2.logInfo(
            TAG,
            "requestCaptureEnabled enable=", enable.toString(),
            " session=", session
        )
    }

    private fun clearStats() {
        stats.clear()
    }

    /**
     * 根据业务响应对象计算写入抓包文件的响应 body。
     *
     * String 直接使用，其他对象取 toString()。
     */
    private fun stringifyBody(response: Any?): String? {
        // A null response stays null, and a throwing toString yields null instead of failing the
        // capture.
        if (response == null) {
            return null
        }
        return try {
            (response as? String) ?: response.toString()
        } catch (t: Throwable) {
            null
        }
    }

    /**
     * Limits are compared against String.length, so they count UTF-16 chars. Example: a 70000-char
     * body with limit 65536 returns its first 65536 chars and true.
     */
    private fun truncateBody(body: String?, limit: Int): Pair<String?, Boolean> {
        if (body == null) {
            return Pair(null, false)
        }
        if (body.length > limit) {
            return Pair(body.substring(0, limit), true)
        }
        return Pair(body, false)
    }

    /**
     * The snapshot is taken when the posted block runs, so it reflects session, stats and counter
     * at that moment, not at the time of the call.
     */
    private fun pushWriterStatus() {
        runOnMainThread {
            writer?.writeStatus(
                enabled = isActive(),
                session = session,
                total = stats.size(),
                fail = stats.countFailures(),
                lastSeq = idCounter.get(),
                sessions = listSessionDirs()
            )
        }
    }

    /**
     * The writer appends on the calling thread, while stats are updated later on the main thread;
     * file order follows call order.
     */
    private fun recordEntry(entry: CaptureRecordPayload) {
        writer?.append(entry)
        runOnMainThread {
            appendEntry(entry)
        }
    }

    private fun appendEntry(entry: CaptureRecordPayload) {
        stats.addRecord(entry)
    }

    /**
     * Any formatting failure falls back to the raw millis as a decimal string.
     */
    private fun formatTimestamp(millis: Long): String {
        return try {
            val raw = SimpleDateFormat(
                "yyyy-MM-dd'T'HH:mm:ss.SSSZ",
                Locale.US
            ).format(Date(millis))
            // 将类似 +0800 的时区格式转换为 +08:00。
            if (raw.length >= 5) {
                // The last five chars are the Z offset, e.g. "-0530", which is rebuilt as "-05" +
                // ":" + "30".
                val signAndTail = raw.substring(raw.length - 5)
                if (signAndTail[0] == '+' || signAndTail[0] == '-') {
                    raw.substring(0, raw.length - 5) +
                        signAndTail.substring(0, 3) +
                        ":" +
                        signAndTail.substring(3)
                } else {
                    raw
                }
            } else {
                raw
            }
        } catch (t: Throwable) {
            millis.toString()
        }
    }

    /**
     * 初始化抓包模块。
     *
     * 注意事项：
     * - 仅在 Logger2.isDebugEnabled() 为 true 时初始化，否则不启用抓包。
     */
    fun init(application: Application) {
        // Repeated calls and non-debug runs return silently; initialized is set first so a second
        // call never reinstalls the hook.
        if (initialized || !Logger2.isDebugEnabled()) {
            return
        }
        initialized = true
        appContext = application.applicationContext
        packageName = application.packageName
        // Capture always starts disabled after init even though the enable flag is persisted; only
        // the session name is restored.
        captureEnabled = false
        session = NameSanitizer.instance.sanitize(
            PrefsStore.getString(appContext, PREF_CAPTURE_SESSION, "default")
        )
        // The writer must exist before the hook is set, because the listener callbacks write
        // through it.
        writer = DebugNetworkCaptureWriter(application)
        // 挂到 NetworkCaptureHook，让网络库在解析请求、完成响应或失败时回调抓包模块。
        NetworkCaptureHook.setHook(captureListener)
        // The initial status is pushed before the command receiver is registered.
        pushWriterStatus()
        registerCommandReceiver(application)
        Logger2.logInfo(
            TAG,
            "init done enable=", captureEnabled.toString(),
            " session=", session
        )
    }

    /**
     * 记录用户手动输入的标记事件。
     */
    fun addMarker(note: String?) {
        // Markers are written only while active, and each one consumes a sequence number like a
        // request.
        if (!isActive()) {
            return
        }
        writeEvent("user_marker", note)
        pushWriterStatus()
    }

    /**
     * 记录 mock 请求。
     */
    fun recordMock(
        request: RequestParams<*>?,
        responseMediaType: Request<*>?,
        responseBody: Any?,
        durationMs: Long,
        mockFile: String?
    ) {
        // Both early returns are silent.
        if (!isActive()) {
            return
        }
        if (request == null) {
            return
        }
        try {
            // createTrace consumes a seq and stamps the start time now, while the supplied
            // duration, clamped so negatives become 0, replaces the elapsed-time measurement.
            val record = createTrace(request)
            // mock 与真实请求共用同一条记录模型，通过 mock/mockFile 打上标记。
            val payload = buildRecord(
                record,
                responseMediaType,
                responseBody,
                null,
                durationMs.coerceAtLeast(0L),
                true,
                mockFile
            )
            recordEntry(payload)
            pushWriterStatus()
        } catch (t: Throwable) {
            Logger2.logError(TAG, "recordMock fail: ", t.message)
        }
    }

    /**
     * 清空当前 session 数据并重置计数。
     */
    fun resetSession() {
        // Resets without checking isActive or persisting anything: the counter restarts, stats are
        // cleared on the main thread, and the writer clears the current session's data.
        idCounter.set(0)
        runOnMainThread {
            clearStats()
        }
        writer?.clearSession(session)
        pushWriterStatus()
    }

    /**
     * 抓包总开关，是三个条件取与的结果。
     *
     * 1. {@link Logger2#isDebugEnabled()}
     * 2. 抓包模块开关 {@link #captureEnabled}
     * 3. Debug 开关 {@link #isCaptureAllowed()}
     */
    fun isActive(): Boolean {
        // The cheap flags are checked first; isCaptureAllowed runs only when both are true.
        return Logger2.isDebugEnabled() &&
            captureEnabled &&
            isCaptureAllowed()
    }

    /**
     * Any exception from the switch lookup is treated as capture not allowed.
     */
    private fun isCaptureAllowed(): Boolean {
        return try {
            DebugSwitchStore.containsId(NETWORK_CAPTURE_SWITCH_KEY)
        } catch (t: Throwable) {
            false
        }
    }

    /**
     * stats 作为主线程状态缓存保留；业务线程不能直接读写 stats。
     */
    fun getStats(): CaptureStore {
        // Returns the live instance, not a snapshot.
        return stats
    }

    /**
     * 打印当前抓包模块状态，便于排查开关和文件落盘情况。
     */
    fun logStatus() {
        pushWriterStatus()
        Logger2.logInfo(
            TAG,
            "status enable=", isActive().toString(),
            " session=", session,
            " total=", stats.size().toString(),
            " fail=", stats.countFailures().toString()
        )
    }

    /**
     * 组合表单参数。
     */
    private fun joinParams(params: List<*>?): String? {
        // Items that are not NameValuePair are skipped, and values are appended without encoding.
        // Example: [a=1, x, b=2] gives "a=1&b=2"; a list with no usable pair gives null.
        if (params == null || params.isEmpty()) {
            return null
        }
        val builder = StringBuilder()
        for (item in params) {
            val pair = item as? NameValuePair ?: continue
            if (builder.isNotEmpty()) {
                builder.append("&")
            }
            builder.append(pair.name).append("=").append(pair.value)
        }
        return if (builder.isEmpty()) null else builder.toString()
    }

    /**
     * Missing directories or a null listFiles result both give an empty list; plain files are
     * ignored.
     */
    private fun listSessionDirs(): List<String> {
        val context = appContext ?: return emptyList()
        val root = File(context.filesDir, "network_capture")
        val dirs = root.listFiles() ?: return emptyList()
        return dirs.filter { it.isDirectory }.map { it.name }
    }

    /**
     * 生成流式请求的摘要描述。
     * application/octet-stream 请求只记录文件名（或键名）与大小。
     */
    private fun describeStreamBody(request: RequestParams<*>): String {
        // If bodyMap can't be read or isn't a Map, only a placeholder is returned. Example: one
        // entry holding a 10-byte File named a.jpg gives "<file_stream: name=a.jpg, size=10>";
        // further entries are separated by ",".
        val bodyMap = runCatching { request.bodyMap }.getOrNull() as? Map<*, *> ?: return "<file_stream>"
        val builder = StringBuilder("<file_stream:")
        var index = 0
        for ((key, value) in bodyMap) {
            val stringKey = key as String
            if (index > 0) {
                builder.append(",")
            }
            when (value) {
                is File -> {
                    builder.append(" name=").append(value.name)
                    builder.append(", size=").append(value.length())
                }
                is ByteArray -> {
                    builder.append(" name=").append(stringKey)
                    builder.append(", size=").append(value.size)
                }
                else -> {
                    builder.append(" ").append(stringKey)
                }
            }
            index++
        }
        builder.append(">")
        return builder.toString()
    }

    /**
     * 提取请求体用于抓包展示。
     *
     * 处理逻辑：
     * 1. 优先取 body，其次取 textBody，最后拼接 params。
     * 2. application/octet-stream 文件流只记录文件信息摘要。
     */
    private fun extractBody(request: RequestParams<*>): Pair<String?, Boolean> {
        return try {
            // Stream bodies are summarized and never marked truncated.
            if ("application/octet-stream" == request.contentType) {
                return Pair(describeStreamBody(request), false)
            }

            // Empty strings count as missing, so an empty body falls through to textBody and then
            // to params; any exception makes the whole result (null, false).
            val rawBody = if (!request.body.isNullOrEmpty()) {
                request.body
            } else if (!request.textBody.isNullOrEmpty()) {
                request.textBody
            } else {
                joinParams(request.params)
            }
            truncateBody(rawBody, MAX_REQUEST_BODY)
        } catch (t: Throwable) {
            Pair(null, false)
        }
    }

    private fun createTrace(request: RequestParams<*>): CaptureRecord {
        // Only method value 2 is labeled POST; every other value is labeled GET.
        val methodName = if (request.method == 2) "POST" else "GET"
        val copiedHeaders = HashMap<String, String>()
        // Headers are copied into a new map; a failure leaves the map empty.
        try {
            request.headers?.let { headers ->
                copiedHeaders.putAll(headers)
            }
        } catch (t: Throwable) {
            // 请求头获取失败时保留空请求头，避免抓包逻辑反过来影响请求。
        }

        // 请求体和请求头在请求发出前已经可以拿到，所以在这里提前组装一份
        // 基础信息，后续再与响应/异常结果拼成完整的抓包记录。
        val requestBody = extractBody(request)

        // traceId is the first 8 hex chars of a random UUID. Elapsed time feeds the duration, wall
        // time feeds the timestamps, and sequence draws from the same counter as the markers.
        return CaptureRecord(
            traceId = UUID.randomUUID().toString().replace("-", "")
                .substring(0, 8),
            sequence = idCounter.incrementAndGet(),
            session = session,
            startElapsed = SystemClock.elapsedRealtime(),
            startTime = System.currentTimeMillis(),
            page = PageContextResolver.resolve(),
            method = methodName,
            url = runCatching { request.url }.getOrNull(),
            requestHeaders = copiedHeaders,
            contentType = runCatching { request.contentType }.getOrNull(),
            body = requestBody.first,
            truncated = requestBody.second,
            statusCode = runCatching { request.qosType }.getOrNull() ?: 0,
        )
    }

    /**
     * Returned from onParse as an opaque Any and cast back in the callbacks; traces of any other
     * type are ignored by that cast.
     */
    private class CaptureRecord(
        val traceId: String,
        val sequence: Int,
        val session: String,
        val startElapsed: Long,
        val startTime: Long,
        val page: PageContext,
        val method: String,
        val url: String?,
        val requestHeaders: Map<String, String>,
        val contentType: String?,
        val body: String?,
        val truncated: Boolean,
        val statusCode: Int,
    )

    /**
     * With a null override, the duration is measured from the trace's startElapsed; these records
     * are never marked as mock.
     */
    private fun buildResponseRecord(
        record: CaptureRecord,
        source: Request<*>?,
        body: Any?,
        failure: HttpException?
    ): CaptureRecordPayload {
        return buildRecord(
            record,
            source,
            body,
            failure,
            null as Long?,
            false,
            null as String?
        )
    }

    private fun buildRecord(
        record: CaptureRecord,
        source: Request<*>?,
        body: Any?,
        failure: HttpException?,
        overrideCostMs: Long?,
        mock: Boolean,
        mockFile: String?
    ): CaptureRecordPayload {
        // Example: startElapsed 1000 and now 1350 give costMs 350.
        val costMs = overrideCostMs ?: (SystemClock.elapsedRealtime() - record.startElapsed)
        val sourceUrl = runCatching { source?.url }.getOrNull()
        // Host, path and query come from the source URL when present, otherwise from the request
        // URL; a parse failure leaves all three null.
        val finalUrl = sourceUrl ?: record.url
        val uri = runCatching {
            finalUrl?.let(Uri::parse)
        }.getOrNull()
        // Starts from the request headers and overlays the source headers, skipping null keys or
        // values; source values win on conflicts.
        val responseHeaders = HashMap(record.requestHeaders)
        try {
            source?.headers?.forEach { (k, v) ->
                if (k != null && v != null) {
                    responseHeaders[k] = v
                }
            }
        } catch (t: Throwable) {
            // 获取失败时保留请求阶段已采集到的头信息。
        }

        // 抓包数据分两种：成功响应 和 失败异常。
        // 两者最终都归一到同一条 CaptureRecordPayload，后半截字段不同，
        // 但前面请求侧信息是完全共用的。
        val responseCode: Int
        val exceptionText: String?
        val rawResponseBody: String?
        val truncated: Boolean
        val success: Boolean

        // Success is assumed whenever failure is null, and the status is fixed at 200. On failure,
        // the status comes from networkResponse or is 0, and there is no response body.
        if (failure == null) {
            val responseText = stringifyBody(body)

            // 成功时记录业务响应 body。
            val responseCaptureBody = truncateBody(responseText, MAX_RESPONSE_BODY)
            rawResponseBody = responseCaptureBody.first
            truncated = responseCaptureBody.second
            success = true
            responseCode = 200
            exceptionText = null
        } else {
            // 失败时保留异常信息；如果底层还带了 HTTP 状态码，也一并补齐。
            success = false
            responseCode = runCatching {
                failure.networkResponse?.statusCode
            }.getOrNull() ?: 0
            exceptionText = runCatching { failure.message }.getOrNull()
            rawResponseBody = null
            truncated = false
        }

        // url keeps the request-side value while finalUrl holds only the source URL, which may be
        // null; requestKey carries record.statusCode.
        return CaptureRecordPayload(
            traceId = record.traceId,
            seq = record.sequence,
            session = record.session,
            process = packageName,
            timestampMillis = record.startTime,
            timestampIso = formatTimestamp(record.startTime),
            page = record.page,
            method = record.method,
            url = record.url,
            finalUrl = sourceUrl,
            host = uri?.host,
            path = uri?.path,
            query = uri?.query,
            requestHeaders = responseHeaders,
            bodyContentType = record.contentType,
            body = record.body,
            bodyTruncated = record.truncated,
            requestKey = record.statusCode,
            statusCode = responseCode,
            responseBody = rawResponseBody,
            responseBodyTruncated = truncated,
            error = exceptionText,
            durationMs = costMs,
            success = success,
            mock = mock,
            mockFile = mockFile
        )
    }

    /**
     * Writes regardless of isActive and is a no-op when writer is null; the seq comes from the
     * same counter as requests, so markers and requests interleave in one numbering.
     */
    private fun writeEvent(type: String, note: String?) {
        writer?.addMarker(
            session = session,
            processName = packageName,
            seq = idCounter.incrementAndGet(),
            timestampIso = formatTimestamp(System.currentTimeMillis()),
            page = PageContextResolver.resolve(),
            markerType = type,
            label = note
        )
    }

    /**
     * onParse returns the trace that the hook later hands back; null means the request is not
     * captured. The response and error callbacks don't recheck isActive, so a request traced while
     * active is still recorded after capture is turned off.
     */
    private val captureListener = object : NetworkCaptureHook.CaptureListener {
        override fun onParse(file: RequestParams<*>?): Any? {
            if (!isActive()) {
                return null
            }
            if (file == null) {
                return null
            }
            return try {
                // Exceptions are logged and turned into null, so the request continues uncaptured.
                createTrace(file)
            } catch (t: Throwable) {
                Logger2.logError(TAG, "onRequestStart fail: ", t.message)
                null
            }
        }

        override fun onResponse(
            trace: Any?,
            source: Request<*>?,
            response: Any?
        ) {
            // Non-CaptureRecord traces, including null from an inactive onParse, are dropped.
            val record = trace as? CaptureRecord ?: return
            try {
                recordEntry(
                    buildResponseRecord(
                        record,
                        source,
                        response,
                        null
                    )
                )
            } catch (t: Throwable) {
                Logger2.logError(TAG, "onResponse fail: ", t.message)
            }
        }

        override fun onError(
            trace: Any?,
            source: Request<*>?,
            failure: HttpException?
        ) {
            // A null failure here builds a success record, since buildRecord branches only on
            // failure being null.
            val record = trace as? CaptureRecord ?: return
            try {
                recordEntry(
                    buildResponseRecord(
                        record,
                        source,
                        null,
                        failure
                    )
                )
            } catch (t: Throwable) {
                Logger2.logError(TAG, "onError fail: ", t.message)
            }
        }
    }
}
