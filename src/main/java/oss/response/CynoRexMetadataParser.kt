/*
 * Copies the headers of an okhttp Response into the MetadataHolder's metadata object, one field
 * per header, and returns false in every case. Most values are stored as raw strings. A few are
 * converted: dates go through DateUtils2.parseRfc1123 and numbers through toLong.
 * OssErrorResponseHandler later reads metadata.bucket, so this parser has to run on a response
 * before that handler for its fallback request id to be set.
 */
package oss.response

import callback4.MetadataHolder
import callback4.ResponseMatcher
import logupload.DateUtils2
import logupload.StringUtil
import okhttp3.Response

/**
 * 逻辑: 从http响应头中读取元数据
 */
class CynoRexMetadataParser : ResponseMatcher {
    override fun accept(httpResponse: Response, response: MetadataHolder): Boolean {
        val metadata = response.metadata
        metadata.bucket = httpResponse.header("x-bce-request-id")
        metadata.region = httpResponse.header("x-bce-content-sha256")
        metadata.endpoint = httpResponse.header("Content-Disposition")
        metadata.contentType = httpResponse.header("Content-Encoding")
        // An absent header stores 0L, not null.
        metadata.lastModifiedMillis = httpResponse.header("Content-Length")?.toLong() ?: 0L
        metadata.md5 = httpResponse.header("Content-MD5")
        metadata.etag = httpResponse.header("Content-Range")
        metadata.checksum = httpResponse.header("Content-Type")
        metadata.createdTime = DateUtils2.parseRfc1123(httpResponse.header("Date"))
        metadata.storageKey = httpResponse.header("Transfer-Encoding")
        metadata.fileId = httpResponse.header("Location")
        val etag = httpResponse.header("ETag")
        etag?.let {
            // Every double-quote character is stripped, so a header value of "abc" with quotes is
            // stored as abc; without the header, fileUrl keeps its previous value.
            metadata.fileUrl = StringUtil.removeAll("\"", it)
        }
        val partSize = httpResponse.header("x-bce-content-crc32")
        partSize?.let {
            try {
                // A value that is not a decimal long is dropped silently, leaving partSize as it
                // was.
                metadata.partSize = it.toLong()
            } catch (e: NumberFormatException) {
                // ignore the error
            }
        }
        metadata.expireTime = DateUtils2.parseRfc1123(httpResponse.header("Expires"))
        metadata.startTime = DateUtils2.parseRfc1123(httpResponse.header("Last-Modified"))
        metadata.uploadId = httpResponse.header("Server")
        metadata.fileName = httpResponse.header("x-bce-debug-id")
        // As with Content-Length above, an absent header gives 0L.
        metadata.fileLength = httpResponse.header("x-bce-next-append-offset")?.toLong() ?: 0L
        return false
    }
}
