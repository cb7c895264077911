/*
 * Signs HTTP requests to S3-style endpoints with AWS Signature Version 4 and sends them through
 * OkHttp, retrying failed attempts. executeWithRetry drives each attempt: it stamps date, retry
 * and token headers on the shared UriRequest, hashes the payload or uses the streaming
 * placeholder, then builds the Authorization header through buildAuthorization and
 * calculateSignature. calculateSignature may also swap the request content for a
 * SigningInputStream, so the request must be built only after signing. buildRequest then turns the
 * UriRequest into an OkHttp Request, and the response handlers fill the result object. Failures
 * become AwsClientException subtypes, and getRetryDelay decides whether to sleep and loop or to
 * rethrow.
 */
package aws

import app.oss.response.OssErrorResponseHandler
import app.oss.response.ResponseMetadataHandler
import callback4.MetadataHolder
import callback4.ResponseMatcher
import callback4.UploadStream
import com.velreren.qyuploader.net.aws.exception.AwsClientException
import com.velreren.qyuploader.net.aws.exception.AwsNeedWholeRetryException
import com.velreren.qyuploader.net.aws.exception.AwsServiceException
import com.velreren.qyuploader.net.aws.exception.AwsUnknownHostException
import com.velreren.qyuploader.net.common.ErrorCode
import http2.ProgressListener
import http2.ProgressRequestBody
import http2.RestartableResettableInputStream
import http2.RetryPolicy
import signing.SigningInputStream
import logupload.CommonHttpUtil
import logupload.CryptoUtil
import logupload.DateUtils2
import logupload.StringUtil
import okhttp3.Call
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import sdkrequest.SdkUserAgent
import sdkrequest.UriRequest
import mathutil.MathUtils2
import java.io.ByteArrayInputStream
import java.io.IOException
import java.io.InputStream
import java.net.URI
import java.net.UnknownHostException
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.regex.Pattern

/**
 * Instances come only from Factory.create; each one mutates its UriRequest's date, headers and
 * content across attempts, so it is tied to that one request.
 */
class AwsRequester private constructor(private val requestOptions: UriRequest, private val httpClient: OkHttpClient, private val config: SdkUserAgent) {
    companion object Factory {
        /**
         * Added to the local clock when stamping X-Amz-Date; it sits in the companion, so a
         * correction learned from one skew error applies to every requester in the process.
         */
        private var timeOffsetMillis = 0L

        /**
         * Group 1 is the label after "s3." or "s3-" once the AWS domain is stripped, e.g.
         * "bucket.s3.us-west-2" gives "us-west-2" and "s3-eu-west-1" gives "eu-west-1".
         */
        private val s3HostPattern = Pattern.compile("^(?:.+\\.)?s3[.-]([a-z0-9-]+)$")
        fun create(requestOptions: UriRequest, okHttpClient: OkHttpClient, config: SdkUserAgent): AwsRequester {
            return AwsRequester(requestOptions, okHttpClient, config)
        }
    }

    /**
     * Date header of the latest response, read by the skew handling in executeWithRetry; null
     * until a response arrives.
     */
    private var serverDate: String? = null

    /**
     * Raw payload from before chunked-signing wrapping, kept so a retry wraps the original stream
     * again rather than the previous wrapper.
     */
    private var unsignedContent: InputStream? = null

    /**
     * Tried in this order; the first handler whose accept returns true ends the loop.
     */
    private val responseHandlers: Array<ResponseMatcher> = arrayOf(ResponseMetadataHandler(), OssErrorResponseHandler())

    /**
     * Reads the whole payload into a hex SHA-256 hash, then rewinds it so buildRequest can send
     * the same bytes; restartable streams are released instead of reset, and a failed reset
     * becomes an AwsClientException.
     */
    private fun calculatePayloadHash(requestOptions: UriRequest): String {
        val input = getPayloadStream(requestOptions)
        // Marking before hashing lets mark-supporting streams be rewound so the same bytes can be
        // sent after being read for the hash.
        input.mark(Int.MAX_VALUE)

        val hash = CryptoUtil.sha256Hex(input)
        try {
            if (input is RestartableResettableInputStream) {
                input.release()
            } else {
                input.reset()
            }
        } catch (e: IOException) {
            throw AwsClientException("Unable to reset stream after calculating AWS4 signature", e)
        }
        return hash
    }

    /**
     * The string to sign joins the algorithm name, basic date-time, scope and the hash of the
     * canonical request (method, encoded path, encoded query, canonical headers, signed header
     * list, payload hash), all separated by newlines.
     */
    private fun calculateSignature(region: String, dateStamp: String, scope: String, payloadHash: String): String {
        val dateTime = DateUtils2.formatBasicDateTime(requestOptions.date)
        val stringToSign = StringUtil.joinVarargs("\n",
            "AWS4-HMAC-SHA256",
            dateTime,
            scope,
            CryptoUtil.sha256Hex(
                StringUtil.joinVarargs(
                    "\n",
                    requestOptions.method!!,
                    CommonHttpUtil.encodePath(requestOptions.uri.path),  // canonical uri
                    CommonHttpUtil.encodeParams(requestOptions.parameters, false),
                    canonicalHeaders(requestOptions.headers),
                    signedHeaders(requestOptions.headers),
                    payloadHash
                )
            ))

        // Each HMAC uses the previous result as key: "AWS4" plus the secret, then the date stamp,
        // region, "s3" and "aws4_request" in that order.
        var secretKey = "AWS4${config.credentials!!.secretKey}".toByteArray(Charsets.UTF_8)
        secretKey = CryptoUtil.hmacSha256(secretKey, dateStamp.toByteArray(Charsets.UTF_8))
        secretKey = CryptoUtil.hmacSha256(secretKey, region.toByteArray(Charsets.UTF_8))
        secretKey = CryptoUtil.hmacSha256(secretKey, "s3".toByteArray(Charsets.UTF_8))
        secretKey = CryptoUtil.hmacSha256(secretKey, "aws4_request".toByteArray(Charsets.UTF_8))

        val signature = CryptoUtil.hmacSha256(secretKey, stringToSign.toByteArray(Charsets.UTF_8))
        val signatureHex = CryptoUtil.toHex(signature)
        // May replace requestOptions.content, so this must run before executeWithRetry passes the
        // content to buildRequest.
        wrapForChunkedSigning(requestOptions, dateTime, scope, secretKey, signatureHex)
        return signatureHex
    }

    /**
     * The query is appended only when non-empty; for PUT and POST with content, the body length
     * comes from the Content-Length header and is 0 when that header is absent.
     */
    private fun buildRequest(method: String, progressListener: ProgressListener?, content: InputStream?): Request {
        var uri = requestOptions.uri.toASCIIString()
        val query = CommonHttpUtil.encodeParams(requestOptions.parameters, false)
        if (query.isNotEmpty()) {
            uri += "?$query"
        }

        val request = Request.Builder().url(uri)
        when (method) {
            "GET" -> request.get()
            "PUT" -> {
                if (requestOptions.content != null) {
                    val contentType = requestOptions.headers["Content-Type"] ?: "application/octet-stream"
                    // A non-numeric Content-Length throws here, and executeWithRetry wraps that as
                    // an AwsClientException.
                    val contentLength = requestOptions.headers["Content-Length"]?.toLong() ?: 0L
                    request.put(ProgressRequestBody(MediaType.parse(contentType), contentLength, progressListener, content))
                } else {
                    // OkHttp's put and post take a non-null body, so an empty request sends a
                    // zero-length one.
                    request.put(RequestBody.create(null, ByteArray(0)))
                }
            }
            "POST" -> {
                if (requestOptions.content != null) {
                    val contentType = requestOptions.headers["Content-Type"] ?: "application/octet-stream"
                    val contentLength = requestOptions.headers["Content-Length"]?.toLong() ?: 0L
                    // Unlike PUT, POST bodies report no progress.
                    request.post(ProgressRequestBody(MediaType.parse(contentType), contentLength, null, content))
                } else {
                    request.post(RequestBody.create(null, ByteArray(0)))
                }
            }
            "DELETE" -> request.delete()
            "HEAD" -> request.head()
            else -> throw AwsClientException("Unknown HTTP method name: $method")
        }

        // Copies every header, including Authorization and the signing headers set in
        // executeWithRetry; addHeader keeps duplicate names rather than replacing them.
        for ((k, v) in requestOptions.headers) {
            request.addHeader(k, v)
        }

        return request.build()
    }

    /**
     * Runs the call synchronously and records the Date header before any handler runs, so skew
     * handling can read it; the result class needs a no-argument constructor, and if no handler
     * accepts, the new instance is returned as is.
     */
    private fun <T : MetadataHolder> executeCall(call: Call, c: Class<T>): T {
        val response = call.execute()
        serverDate = response.header("Date")

        val result = c.newInstance()

        for (handler in responseHandlers) {
            if (handler.accept(response, result)) {
                break
            }
        }

        return result
    }

    /**
     * A POST without content hashes its encoded parameters, a restartable stream is returned as it
     * is, a missing payload hashes as zero bytes, and any other stream must support mark or
     * signing fails.
     */
    private fun getPayloadStream(requestOptions: UriRequest): InputStream {
        if (requestOptions.method == "POST" && requestOptions.content == null) {
            val encodeParams = CommonHttpUtil.encodeParams(requestOptions.parameters, false)
            return ByteArrayInputStream(encodeParams.toByteArray(Charsets.UTF_8))
        }

        if (requestOptions.content is RestartableResettableInputStream) {
            return requestOptions.content as RestartableResettableInputStream
        }

        val content = requestOptions.content ?: return ByteArrayInputStream(ByteArray(0))
        if (!content.markSupported()) {
            throw AwsClientException("Unable to read request payload to sign request.")
        }
        return content
    }

    /**
     * Uses the same sort and filter as signedHeaders so both lists name headers in the same order;
     * each line is "lowercase-name:value\n" with whitespace runs collapsed, e.g. "host:a  b"
     * becomes "host:a b".
     */
    private fun canonicalHeaders(map: Map<String, String>): String {
        val builder = StringBuilder()
        // case insensitive
        val headers = map.keys.sortedWith(String.CASE_INSENSITIVE_ORDER)
        val signedHeaders = ArrayList<String>()
        for (header in headers) {
            if (isSignableHeader(header)) {
                signedHeaders += header
            }
        }
        for (header in signedHeaders) {
            val key = header.lowercase(Locale.getDefault()).replace("\\s+".toRegex(), " ")
            val value = map[header].orEmpty().replace("\\s+".toRegex(), " ")
            builder.append(key).append(":").append(value)?.append("\n")
        }
        return builder.toString()
    }

    /**
     * Produces lowercase names joined by semicolons, e.g. "host;x-amz-content-sha256;x-amz-date".
     */
    private fun signedHeaders(map: Map<String, String>): String {
        val headers = map.keys.sortedWith(String.CASE_INSENSITIVE_ORDER)
        val signedHeaders = headers.filter { isSignableHeader(it) }
        return signedHeaders.joinToString(separator = ";") { it.lowercase(Locale.getDefault()) }
    }

    /**
     * Only date, Content-MD5, host and names beginning with the two listed x-amz spellings are
     * signed, so Content-Type is sent unsigned.
     */
    private fun isSignableHeader(s: String): Boolean {
        return "date".equals(s, ignoreCase = true) ||
                "Content-MD5".equals(s, ignoreCase = true) ||
                "host".equals(s, ignoreCase = true) ||
                s.startsWith("x-amz") ||
                s.startsWith("X-Amz")
    }

    /**
     * Strips ".amazonaws.com" or ".amazonaws.com.cn" and parses the rest, e.g.
     * "bucket.s3.us-west-2.amazonaws.com" gives "us-west-2"; any other host yields an empty region
     * in the scope.
     */
    private fun getRegionFromHost(uri: URI): String {
        val host = uri.host
        if (host.endsWith(".amazonaws.com")) {
            return parseRegion(host.substring(0, host.length - ".amazonaws.com".length))
        }
        return if (host.endsWith(".amazonaws.com.cn")) {
            parseRegion(host.substring(0, host.length - ".amazonaws.com.cn".length))
        } else ""
    }

    /**
     * example: access.s3.us-west-2, s3.us-west-2
     */
    private fun parseRegion(hostname: String): String {
        val m = s3HostPattern.matcher(hostname)
        if (m.matches()) {
            return m.group(1)
        }

        // A host with no dot after removing the domain, e.g. "s3", or a bucket on the global
        // endpoint, e.g. "bucket.s3", maps to us-east-1.
        val dot = hostname.indexOf('.')
        if (dot == -1 || hostname.endsWith(".s3")) {
            return "us-east-1"
        }

        // Otherwise everything after the first dot is the region, e.g. "bucket.eu-central-1" gives
        // "eu-central-1".
        val region = hostname.substring(dot + 1)
        if ("us-gov" == region) {
            return "us-gov-west-1"
        }
        return region
    }

    /**
     * Acts only when chunked signing is enabled; the header signature becomes the seed signature
     * that SigningInputStream is given, along with the derived key, date-time and scope.
     */
    private fun wrapForChunkedSigning(requestOptions: UriRequest, dateTime: String, scope: String, signingKey: ByteArray, sigingature: String) {
        if (requestOptions.isEnabled) {
            val input = unsignedContent ?: requestOptions.content
            if (input != null) {
                unsignedContent = input
                requestOptions.content = SigningInputStream(input, signingKey, dateTime, scope, sigingature)
            }
        }
    }

    /**
     * Produces "AWS4-HMAC-SHA256 Credential=<key id>/<date>/<region>/s3/aws4_request,
     * SignedHeaders=..., Signature=<hex>".
     */
    private fun buildAuthorization(payloadHash: String): String {
        val accessKeyId = config.credentials?.accessKeyId.orEmpty()
        val region = getRegionFromHost(requestOptions.uri)
        val dateStamp = DateUtils2.formatDateOnly(requestOptions.date)
        val scope = StringUtil.joinVarargs("/", dateStamp, region, "s3", "aws4_request")
        val credential = "Credential=$accessKeyId/$scope"
        var signature = calculateSignature(region, dateStamp, scope, payloadHash)
        return buildString {
            append("AWS4-HMAC-SHA256 ")
            append("$credential, ")
            append("SignedHeaders=${signedHeaders(requestOptions.headers)}, ")
            append("Signature=$signature")
        }
    }

    fun <T : MetadataHolder> executeWithRetry(responseClass: Class<T>, progressListener: ProgressListener?): T {
        var delay = 0L
        var baseClockMillis = 0L
        var attempt = 1
        // Read once, before the first attempt adds the header itself.
        val hasSignedPayload: Boolean = requestOptions.headers.containsKey("x-amz-content-sha256")

        while (true) {
            val cause: AwsClientException

            try {
                // set date header
                baseClockMillis = Calendar.getInstance().timeInMillis + config.clockOffset
                val date = Date(baseClockMillis + timeOffsetMillis)
                requestOptions.date = date
                val dateTime = DateUtils2.formatBasicDateTime(date)
                requestOptions.putHeader("X-Amz-Date", dateTime)

                // retry attempt and last delay
                requestOptions.putHeader("aws-sdk-retry", "${attempt - 1}/$delay")
                requestOptions.putHeader("x-amz-security-token", requestOptions.credentials!!.sessionToken)

                // A caller that already set x-amz-content-sha256 gets the streaming placeholder
                // instead of a hash, and the stream is then wrapped for chunked signing if
                // enabled. The header is checked once before the first attempt, so a retry hashes
                // the payload again instead of seeing the header set by the first attempt.
                val payloadHash = if (hasSignedPayload) {
                    "STREAMING-AWS4-HMAC-SHA256-PAYLOAD"
                } else {
                    calculatePayloadHash(requestOptions).also {
                        requestOptions.putHeader("x-amz-content-sha256", it)
                    }
                }

                // Set last because X-Amz-Date and x-amz-content-sha256 are among the signed
                // headers.
                requestOptions.putHeader("Authorization", buildAuthorization(payloadHash))

                val requestMethod = requestOptions.method ?: ""
                // Reads content after signing, so any chunked-signing wrapper is what gets sent.
                val request = buildRequest(requestMethod, progressListener, requestOptions.content)

                val call = httpClient.newCall(request)
                return executeCall(call, responseClass)
            } catch (e: AwsServiceException) {
                // A skew error stays the cause, and whether it is retried depends on the retry
                // policy.
                cause = if (ErrorCode.REQUEST_TIME_TOO_SKEWED.isEqual(e.errorCode)) {
                    // adjust the clock offset from the server's Date header
                    val date = DateUtils2.parseRfc1123(serverDate)
                    if (serverDate != "" && date != null) {
                        synchronized(this) {
                            // Offset is server time minus local base time, e.g. a server 5000 ms
                            // ahead makes later attempts and requesters add 5000 ms.
                            timeOffsetMillis = date.time - baseClockMillis
                        }
                    }
                    e
                } else if (ErrorCode.values().map { it.toString() }.contains(e.errorCode)) {
                    // known error codes are reported as a whole-retry failure
                    AwsNeedWholeRetryException(e.message.orEmpty(), 0)
                } else e
            } catch (e: UnknownHostException) {
                // Unknown hosts are reported with code 1 rather than as a generic client error.
                cause = AwsUnknownHostException(e.message.orEmpty(), 1)
            } catch (e: AwsClientException) {
                cause = e
            } catch (e: Exception) {
                cause = AwsClientException("Unable to execute HTTP request, ${e.localizedMessage}", e)
            }

            // A delay of 0 or less means no further attempt, so the cause is rethrown.
            delay = getRetryDelay(cause, attempt, config.retryPolicy)
            if (delay > 0) {
                try { // wait
                    Thread.sleep(delay)
                } catch (e: InterruptedException) {
                    throw AwsClientException("Delay interrupted", e)
                }

                // release upload stream
                if (requestOptions.content is UploadStream) {
                    (requestOptions.content as UploadStream).release()
                }
            } else {
                throw cause
            }
            attempt++
        }
    }


    /**
     * With maxRetries 3, failures on attempts 1 to 3 may get a delay, while a failure on attempt 4
     * gets 0 and is rethrown; otherwise the policy's base delay and computed delay are combined.
     */
    private fun getRetryDelay(cause: AwsClientException, attempt: Int, retryPolicy: RetryPolicy): Long {
        val retries = attempt - 1
        if (retries >= retryPolicy.maxRetries) {
            return 0L
        }

        val baseDelay = retryPolicy.baseDelay
        val customDelay = retryPolicy.computeDelay(cause, retries)
        return MathUtils2.combineDelays(baseDelay, customDelay)
    }
}
