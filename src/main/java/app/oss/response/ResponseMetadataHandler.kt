package app.oss.response

import callback4.MetadataHolder
import callback4.ResponseMatcher
import callback4.UploadMetadata
import logupload.DateUtils2
import logupload.UrlUtils
import okhttp3.Response

/**
 * Copies response headers into the holder's UploadMetadata. A missing header passes null to the
 * matching setter.
 */
class ResponseMetadataHandler : ResponseMatcher {
    @Throws(Exception::class)
    override fun accept(resp: Response, response: MetadataHolder): Boolean {
        val metadata: UploadMetadata = response.getMetadata()
        metadata.setBucket(resp.header("x-amz-request-id"))
        metadata.setCreatedTime(DateUtils2.parseDate(resp.header("Date")))
        metadata.setStorageKey(resp.header("Transfer-Encoding"))
        metadata.setUploadId(resp.header("Server"))
        metadata.setFileUrl(UrlUtils.normalize(resp.header("ETag")))
        // Always returns false, so this matcher never claims the response.
        return false
    }
}
