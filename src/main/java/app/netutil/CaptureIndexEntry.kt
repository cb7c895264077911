/*
 * Holds a compact summary of one captured HTTP exchange, built by CaptureRecord.toIndexEntry, with
 * value semantics written by hand. equals compares all sixteen constructor fields, and hashCode
 * mixes those same fields, so two entries built from identical data match in sets and as map keys.
 */
package app.netutil

/**
 * seq, query, fragmentName and rpage are private, so outside code sees them only through toString,
 * yet they still count in equality and hashing.
 */
class CaptureIndexEntry(
    val traceId: String,
    private val seq: Int,
    val method: String,
    val host: String?,
    val path: String?,
    private val query: String?,
    val statusCode: Int,
    val durationMs: Long,
    val timestampMillis: Long,
    val activityName: String?,
    private val fragmentName: String?,
    val pageKey: String,
    private val rpage: String?,
    val success: Boolean,
    val mock: Boolean,
    val mockFile: String?
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // The is check also rejects null, so a null argument returns false.
        if (other !is CaptureIndexEntry) return false
        // Nullable fields compare with ==, which treats two nulls as equal.
        return traceId == other.traceId &&
            seq == other.seq &&
            method == other.method &&
            host == other.host &&
            path == other.path &&
            query == other.query &&
            statusCode == other.statusCode &&
            durationMs == other.durationMs &&
            timestampMillis == other.timestampMillis &&
            activityName == other.activityName &&
            fragmentName == other.fragmentName &&
            pageKey == other.pageKey &&
            rpage == other.rpage &&
            success == other.success &&
            mock == other.mock &&
            mockFile == other.mockFile
    }

    /**
     * Uses the multiply-by-31 fold in the same field order as equals, so equal entries always hash
     * alike. Int overflow wraps silently, which does no harm to a hash. A null field adds 0, and
     * the Long fields go through Long.hashCode, which folds their high and low 32 bits.
     */
    override fun hashCode(): Int {
        var result = traceId.hashCode()
        result = 31 * result + seq
        result = 31 * result + method.hashCode()
        result = 31 * result + (host?.hashCode() ?: 0)
        result = 31 * result + (path?.hashCode() ?: 0)
        result = 31 * result + (query?.hashCode() ?: 0)
        result = 31 * result + statusCode
        result = 31 * result + durationMs.hashCode()
        result = 31 * result + timestampMillis.hashCode()
        result = 31 * result + (activityName?.hashCode() ?: 0)
        result = 31 * result + (fragmentName?.hashCode() ?: 0)
        result = 31 * result + pageKey.hashCode()
        result = 31 * result + (rpage?.hashCode() ?: 0)
        result = 31 * result + success.hashCode()
        result = 31 * result + mock.hashCode()
        result = 31 * result + (mockFile?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "DebugNetworkCaptureIndexEntry(" +
            "traceId=$traceId, " +
            "seq=$seq, " +
            "method=$method, " +
            "host=$host, " +
            "path=$path, " +
            "query=$query, " +
            "statusCode=$statusCode, " +
            "durationMs=$durationMs, " +
            "timestampMillis=$timestampMillis, " +
            "activityName=$activityName, " +
            "fragmentName=$fragmentName, " +
            "pageKey=$pageKey, " +
            "rpage=$rpage, " +
            "success=$success, " +
            "mock=$mock, " +
            "mockFile=$mockFile" +
            ")"
    }
}
