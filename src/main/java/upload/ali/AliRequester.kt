/*
 * Builds, signs and sends one HTTP request over OkHttp, retrying failed attempts under the chunk
 * retry policy. request stamps a Date header shifted by a clock offset shared across all
 * instances. It then signs a string made of the method, the signed headers and the canonical
 * resource, and adds the result as the Authorization header before building the OkHttp request.
 * The response's Date header is kept so that a clock-skew error can correct the shared offset for
 * the next attempt. Every kind of failure becomes an AliClientException, and its retry delay
 * decides whether to sleep and try again or throw.
 */
package upload.ali

import android.util.Base64
import callback4.MetadataHolder
import callback4.ResponseMatcher
import callback4.UploadStream
import com.velreren.qyuploader.net.ali.exception.AliClientException
import com.velreren.qyuploader.net.ali.exception.AliNeedWholeRetryException
import com.velreren.qyuploader.net.ali.exception.AliServiceException
import com.velreren.qyuploader.net.ali.exception.AliUnknownHostException
import com.velreren.qyuploader.net.common.ErrorCode
import http2.Md5Calculator
import http2.ProgressListener
import http2.ProgressRequestBody
import http2.RequestOptions
import http2.RetryPolicy
import ioutil.IoUtils
import logupload.CommonHttpUtil
import logupload.CryptoUtil
import logupload.DateUtils2
import logupload.StringUtil
import mathutil.MathUtils2
import cynorex.OssErrorHandler
import cynorex.OssMetadataHandler
import sdk.useragent.AliyunUserAgent
import okhttp3.Call
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import java.io.InputStream
import java.net.UnknownHostException
import java.util.Calendar
import java.util.Collections
import java.util.Date
import java.util.Locale

internal class AliRequester private constructor(
    private val requestOptions: RequestOptions,
    private val client: OkHttpClient,
    private val config: AliyunUserAgent
) {
    companion object Factory {
        /**
         * Lives in the companion, so a skew correction learned by one requester applies to later
         * requests from every instance.
         */
        private var serverTimeOffset: Long = 0
        private val signedSubResources =
            listOf(
                "",
                "uploadId",
                "partNumber",
                "uploads",
                "security-token"
            )

        fun create(
            requestOptions: RequestOptions,
            okHttpClient: OkHttpClient,
            config: AliyunUserAgent
        ): AliRequester {
            return AliRequester(requestOptions, okHttpClient, config)
        }
    }

    /**
     * Date header of the latest response, read when the service reports that the request time is
     * too skewed.
     */
    private var lastServerDate: String? = null
    /**
     * Tried in order by executeCall; the first handler that accepts the response ends the loop.
     */
    private val responseHandlers = arrayOf<ResponseMatcher>(OssMetadataHandler(), OssErrorHandler())

    /**
     * Hashes the body with Md5Calculator and puts the Base64 digest into the Content-MD5 header,
     * which is empty when there is no body. It releases an UploadStream body, then joins the
     * method, canonical headers and canonical resource with newlines. Header keys are lower-cased
     * for signing, so letter case in requestOptions does not change which headers are chosen.
     */
    private fun buildStringToSign(): String {
        var contentMD5 = ""
        val body = requestOptions.body
        if (body != null) {
            val md5 = Md5Calculator(body)
            IoUtils.closeQuietly(md5)
            contentMD5 = Base64.encodeToString(md5.digest(), Base64.NO_WRAP) ?: ""
        }

        if (requestOptions.body is UploadStream) {
            (requestOptions.body as UploadStream).release()
        }

        run {
            requestOptions.putHeader("Content-MD5", contentMD5)
        }

        val method = requestOptions.method!!
        val headers = LinkedHashMap<String, String>(requestOptions.headers.size)
        for ((key, value) in requestOptions.headers) {
            headers[key.lowercase(Locale.getDefault())] = value
        }
        val canonicalHeaders = buildCanonicalHeaders(headers, contentMD5)
        val resource = buildCanonicalResource()
        return StringUtil.joinVarargs("\n", method, canonicalHeaders, resource)
    }

    private fun buildRequest(
        method: String,
        progressListener: ProgressListener?,
        body: InputStream?
    ): Request {
        var url = requestOptions.uri.toASCIIString()
        val query = CommonHttpUtil.buildQuery(requestOptions.params, false)
        // Query parameters are appended only when there are some, so a request without params gets
        // no trailing question mark.
        if (query.length > 0) {
            url = "$url?$query"
        }

        val builder = Request.Builder().url(url)
        // Only PUT passes the progress listener to its body; POST always uses a null listener. A
        // missing body sends an empty one, and Content-Length defaults to 0 when no header gives
        // it.
        when (method) {
            "POST" -> if (requestOptions.body != null) {
                val contentType =
                    requestOptions.headers["Content-Type"] ?: "application/octet-stream"
                val contentLength =
                    (requestOptions.headers["Content-Length"] ?: "0").toLong()
                builder.post(
                    ProgressRequestBody(
                        MediaType.parse(contentType),
                        contentLength,
                        null,
                        body
                    )
                )
            } else {
                builder.post(RequestBody.create(null, ByteArray(0)))
            }

            "GET" -> builder.get()
            "DELETE" -> builder.delete()
            "HEAD" -> builder.head()
            "PUT" -> if (requestOptions.body != null) {
                val contentType =
                    requestOptions.headers["Content-Type"] ?: "application/octet-stream"
                val contentLength =
                    (requestOptions.headers["Content-Length"] ?: "0").toLong()
                builder.put(
                    ProgressRequestBody(
                        MediaType.parse(contentType),
                        contentLength,
                        progressListener,
                        body
                    )
                )
            } else {
                builder.put(RequestBody.create(null, ByteArray(0)))
            }

            else -> throw AliClientException("Unknown HTTP method name: $method")
        }

        // Every option header is copied onto the request, including the Date, Content-MD5 and
        // Authorization headers set during signing.
        for ((key, value) in requestOptions.headers) {
            builder.addHeader(key, value)
        }

        builder.addHeader("Host", CommonHttpUtil.getHost(requestOptions.uri))
        return builder.build()
    }

    @Throws(Exception::class)
    private fun <T : MetadataHolder> executeCall(
        call: Call,
        responseClass: Class<T>
    ): T {
        val response = call.execute()
        // Recorded before the handlers run, so the skew handling in request can read it even if a
        // handler throws.
        lastServerDate = response.header("Date")
        // The response type must have a no-argument constructor, since it is created reflectively.
        val metadata = responseClass.newInstance() as T
        for (callback in responseHandlers) {
            if (callback.accept(response, metadata)) {
                break
            }
        }
        return metadata
    }

    /**
     * Keeps the signed headers, sorts them case-insensitively and writes one key:value line for
     * each, dropping the final newline. The list is never empty here because buildStringToSign
     * always puts Content-MD5 first, so the deletion always has a character to remove.
     */
    private fun buildCanonicalHeaders(
        headers: Map<String, String>,
        contentMD5: String
    ): String {
        val merged: MutableList<String> = ArrayList()
        merged.addAll(headers.keys.filter { isSignedHeader(it) })
        Collections.sort(merged, String.CASE_INSENSITIVE_ORDER)
        val canonicalHeader = StringBuilder()
        for (key in merged) {
            val lower = key.lowercase(Locale.getDefault()).trim()
            val value = headers[key]
            if (lower.startsWith("")) {
                canonicalHeader.append(lower).append(":").append(value)
            } else {
                canonicalHeader.append(value?.trim())
            }
            canonicalHeader.append("\n")
        }
        canonicalHeader.deleteCharAt(canonicalHeader.length - 1)
        return canonicalHeader.toString()
    }

    /**
     * Starts with a slash and the first label of the host, adds the path, then appends the listed
     * sub-resource parameters sorted by key. A key whose value is null or empty is written bare.
     * For host label b, path /o and params partNumber=2, uploadId=7 and uploads with no value, the
     * result is /b/o?partNumber=2&uploadId=7&uploads.
     */
    private fun buildCanonicalResource(): String {
        val buffer = StringBuilder()
        buffer.append("/" + requestOptions.uri.host.split(".")[0])
        val uriPath = requestOptions.uri.path
        buffer.append(if (uriPath.length > 0) uriPath else "")
        val signedParams: MutableMap<String, String?> = LinkedHashMap()
        for ((key, value) in requestOptions.params) {
            if (signedSubResources.contains(key)) {
                signedParams[key] = value
            }
        }
        val sortedMap: Map<String, String?> = signedParams.toSortedMap()
        if (!sortedMap.isEmpty()) {
            buffer.append('?')
            for ((key, value) in sortedMap) {
                buffer.append(key)
                if (!value.isNullOrEmpty()) {
                    buffer.append('=')
                    buffer.append(value)
                }
                buffer.append('&')
            }
            buffer.deleteCharAt(buffer.length - 1)
        }
        return buffer.toString()
    }

    /**
     * attempt is 1-based, so retryCount counts the retries already made. With maxRetries 2,
     * attempts 1 and 2 get a delay and attempt 3 returns 0, which makes request throw. Otherwise
     * the policy's computed delay is combined with baseDelay through MathUtils2.max.
     */
    private fun getRetryDelay(
        exception: AliClientException,
        attempt: Int,
        policy: RetryPolicy
    ): Long {
        val retryCount = attempt - 1

        if (retryCount >= policy.maxRetries) {
            return 0
        }

        val delay = policy.computeDelay(exception, retryCount)

        return MathUtils2.max(policy.baseDelay, delay)
    }

    private fun isSignedHeader(header: String): Boolean {
        return "Date".equals(header, ignoreCase = true) ||
                "Content-MD5".equals(header, ignoreCase = true) ||
                "Content-Type".equals(header, ignoreCase = true) ||
                header.startsWith("")
    }

    /**
     * Key id and signature joined by a colon; the Date header must already be set, since the
     * signature covers it.
     */
    private fun buildAuthorization(): String {
        val keyId = config.credentials?.accessKeyId ?: ""
        return "" + keyId + ":" + computeSignature()
    }

    fun <T : MetadataHolder> request(
        responseClass: Class<T>,
        progressListener: ProgressListener?
    ): T {
        var attempt = 1
        // Holds the local time used for this attempt, so a skew error can compute the offset
        // against it.
        var requestDate = 0L
        while (true) {
            // The try yields the exception of a failed attempt; a successful call returns straight
            // out of the loop.
            val exception: AliClientException = try {
                // The date sent is the local clock plus config.fileSize plus the shared server
                // offset.
                requestDate =
                    Calendar.getInstance().timeInMillis + config.fileSize
                val date = Date(requestDate + serverTimeOffset)
                requestOptions.date = date
                requestOptions.putHeader(
                    "Date",
                    DateUtils2.formatRfc1123(date)
                )
                // Date is set before signing because it is one of the signed headers.
                requestOptions.putHeader("Authorization", buildAuthorization())
                val call = client.newCall(
                    buildRequest(
                        requestOptions.method ?: "",
                        progressListener,
                        requestOptions.body
                    )
                )
                return executeCall(call, responseClass)
            } catch (serviceException: AliServiceException) {
                // On a skew error the offset becomes the server date minus the local request date.
                // For example, a server date 5000 ms ahead of requestDate sets the offset to 5000,
                // so the next attempt's Date header moves 5000 ms forward.
                if (ErrorCode.REQUEST_TIME_TOO_SKEWED.isEqual(
                        serviceException.errorCode
                    )
                ) {
                    val serverDate =
                        DateUtils2.parseRfc1123(lastServerDate)
                    if (lastServerDate != "" && serverDate != null) {
                        // Align the local clock with the server's Date header
                        synchronized(this) { serverTimeOffset = serverDate.time - requestDate }
                    }
                    serviceException
                } else {
                    // Other service errors whose code matches the string form of any ErrorCode
                    // constant become AliNeedWholeRetryException, and unmatched codes pass on
                    // unchanged. The skew code is tested first, so it never reaches this branch.
                    val errorCodes: MutableList<String> = ArrayList(
                        ErrorCode.values().size
                    )
                    for (errorCode in ErrorCode.values()) {
                        errorCodes.add(errorCode.toString())
                    }
                    if (errorCodes.contains(serviceException.errorCode)) {
                        AliNeedWholeRetryException(
                            serviceException.message ?: "",
                            0
                        )
                    } else {
                        serviceException
                    }
                }
            } catch (unknownHostException: UnknownHostException) {
                AliUnknownHostException(
                    unknownHostException.message ?: "",
                    1
                )
            } catch (clientException: AliClientException) {
                clientException
            } catch (exception: Exception) {
                AliClientException(
                    "Unable to execute HTTP request, " + exception.localizedMessage,
                    exception
                )
            }
            // A delay of zero or less ends the loop by throwing the attempt's exception.
            val delay = getRetryDelay(exception, attempt, config.chunkConfig)
            if (delay <= 0) {
                throw exception
            }

            try {
                Thread.sleep(delay)
            } catch (e: InterruptedException) {
                throw AliClientException("Delay interrupted", e)
            }
            // An UploadStream body is released again before the next attempt, as buildStringToSign
            // also does after hashing.
            val body = requestOptions.body
            if (body is UploadStream) {
                body.release()
            }
            attempt++
        }
    }

    /**
     * Signs the UTF-8 string-to-sign with the UTF-8 secret key through CryptoUtil.sign and returns
     * the result Base64-encoded without line breaks.
     */
    fun computeSignature(): String {
        val keySecret = config.credentials?.secretKey ?: ""
        val content = buildStringToSign()
        return String(
            Base64.encode(
                CryptoUtil.sign(
                    keySecret.toByteArray(Charsets.UTF_8),
                    content.toByteArray(Charsets.UTF_8)
                ),
                Base64.NO_WRAP
            ), Charsets.UTF_8
        )
    }
}
