/*
 * Copies response headers into the holder's UploadMetadata and returns false for every response.
 * The Date header is parsed as RFC 1123, and quotes are trimmed from the ETag.
 */
package app.oss.response

import callback4.MetadataHolder
import callback4.ResponseMatcher
import callback4.UploadMetadata
import logupload.DateUtils2
import logupload.UrlUtils
import okhttp3.Response

class ResponseMetadataHandler : ResponseMatcher {
    @Throws(Exception::class)
    override fun accept(resp: Response, response: MetadataHolder): Boolean {
        val metadata: UploadMetadata = response.metadata
        // OkHttp returns null for an absent header, and that null is stored as it is.
        metadata.bucket = resp.header("x-amz-request-id")
        metadata.createdTime = DateUtils2.parseRfc1123(resp.header("Date"))
        metadata.storageKey = resp.header("Transfer-Encoding")
        metadata.uploadId = resp.header("Server")
        metadata.fileUrl = UrlUtils.trimQuotes(resp.header("ETag"))
        return false
    }
}
