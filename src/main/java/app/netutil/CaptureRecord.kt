/*
 * Carries everything captured about one HTTP exchange: the page it happened on, the request with
 * headers and body, and the response or error. toIndexEntry copies a subset into a
 * CaptureIndexEntry for the store's index, and toJson writes the whole record as one compact JSON
 * string.
 */
package app.netutil

import org.json.JSONObject

/**
 * process is read only by toJson, and timestampMillis only by toIndexEntry; the JSON carries
 * timestampIso instead of the millisecond value.
 */
class CaptureRecord(
    val traceId: String,
    val seq: Int,
    val session: String,
    private val process: String,
    private val timestampMillis: Long,
    val timestampIso: String,
    val page: PageContext,
    val method: String,
    val url: String?,
    val finalUrl: String?,
    val host: String?,
    val path: String?,
    val query: String?,
    val requestHeaders: Map<String, String>,
    val bodyContentType: String?,
    val body: String?,
    val bodyTruncated: Boolean,
    val requestKey: Int,
    val statusCode: Int,
    val responseBody: String?,
    val responseBodyTruncated: Boolean,
    val error: String?,
    val durationMs: Long,
    val success: Boolean,
    val mock: Boolean,
    val mockFile: String?
) {
    /**
     * route is the one page field left out of the entry. page.pageKey() is evaluated here and
     * stored as a plain string, so an activity MainActivity with no fragment becomes
     * MainActivity#-.
     */
    fun toIndexEntry(): CaptureIndexEntry {
        return CaptureIndexEntry(
            traceId,
            seq,
            method,
            host,
            path,
            query,
            statusCode,
            durationMs,
            timestampMillis,
            page.activity,
            page.fragment,
            page.pageKey(),
            page.rpage,
            success,
            mock,
            mockFile
        )
    }

    fun toJson(): String {
        return JSONObject().apply {
            // schema_version is the constant 1 for every record.
            put("schema_version", 1)
            put("type", "http")
            put("trace_id", traceId)
            put("seq", seq)
            put("session", session)
            put("process", process)
            put("timestamp", timestampIso)
            put("mock", mock)
            // Nullable values become JSONObject.NULL rather than Kotlin null, because org.json's
            // put with null removes the key; this way each key is present and reads as JSON null.
            put("mock_file", mockFile ?: JSONObject.NULL)
            put("page", JSONObject().apply {
                put("activity", page.activity ?: JSONObject.NULL)
                put("fragment", page.fragment ?: JSONObject.NULL)
                put("route", page.route ?: JSONObject.NULL)
                put("rpage", page.rpage ?: JSONObject.NULL)
            })
            put("request", JSONObject().apply {
                put("method", method)
                put("url", url ?: JSONObject.NULL)
                put("final_url", finalUrl ?: JSONObject.NULL)
                put("host", host ?: JSONObject.NULL)
                put("path", path ?: JSONObject.NULL)
                put("query", query ?: JSONObject.NULL)
                // Headers become a nested object with one property per map key, and a Map cannot
                // repeat a name.
                put("headers", JSONObject().apply {
                    requestHeaders.forEach { (key, value) -> put(key, value) }
                })
                put("body_content_type", bodyContentType ?: JSONObject.NULL)
                put("body", body ?: JSONObject.NULL)
                put("body_truncated", bodyTruncated)
                put("request_key", requestKey)
            })
            put("response", JSONObject().apply {
                put("status_code", statusCode)
                put("body", responseBody ?: JSONObject.NULL)
                put("body_truncated", responseBodyTruncated)
                put("error", error ?: JSONObject.NULL)
                put("duration_ms", durationMs)
                put("success", success)
            })
        }.toString()
    }
}
