/*
 * Logs each OkHttp call through Logger2 when level is BASIC. It first logs a request line with
 * method, protocol, URL and length, then the request body if it looks like UTF-8 text. After
 * proceeding, it logs the status code, elapsed milliseconds and the response body, decompressing
 * gzip first. The response body is buffered and read only from copies, so the returned response
 * can still be read downstream. A failed call is logged with w and the error is rethrown.
 */
package com.iqiyi.muses.data.remote.intercepter

import httplog.bodyHasUnknownEncoding
import httplog.isProbablyUtf8
import httplog.logTag
import okhttp3.Interceptor
import okhttp3.Response
import okio.GzipSource
import java.nio.charset.Charset
import java.util.concurrent.TimeUnit

/**
 * 一个 OkHttp Interceptor, 用于在调试阶段得到请求URL, 请求体, 请求结果, 请求错误等信息.
 */
class LoggingInterceptor(private val logger: Logger2) : Interceptor {

    /**
     * NONE passes requests straight through; BASIC turns on all the logging below.
     */
    enum class Level {
        NONE, BASIC,
    }

    /**
     * Volatile so that a level set from another thread is seen by calls in progress.
     */
    @Volatile
    var level: Level = Level.NONE

    /**
     * v carries every normal message; w is used only when proceeding throws.
     */
    interface Logger2 {
        fun v(tag: String, message: String)
        fun w(tag: String, message: String, throwable: Throwable)
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        // Read once so that a concurrent change cannot switch levels halfway through one call.
        val level = this.level
        val request = chain.request()
        if (level == Level.NONE) {
            return chain.proceed(request)
        }

        val requestBody = request.body()
        var requestStartMessage = "--> " +
                request.method() +
                ' ' +
                (chain.connection()?.protocol()?.toString()?.let { "$it " } ?: "") +
                request.url().toString()
        if (requestBody != null) {
            // OkHttp reports -1 for an unknown length, which shows up as "-1-byte body".
            requestStartMessage += " (" + requestBody.contentLength() + "-byte body)"
        }
        logger.v(request.logTag(), requestStartMessage)

        if (requestBody != null) {
            val headers = request.headers()
            if (headers.bodyHasUnknownEncoding()) {
                logger.v(request.logTag(), "--> ${request.method()} (encoded body omitted)")
            } else {

                val buffer = okio.Buffer()
                requestBody.writeTo(buffer)

                val contentType = requestBody.contentType()
                // Falls back to UTF-8 when there is no Content-Type or it has no charset
                // parameter.
                val charset: Charset = contentType?.charset(Charsets.UTF_8) ?: Charsets.UTF_8
                var requestBodyMessage: String
                // Text-like bodies are printed in full; any other body is reduced to its length.
                if (buffer.isProbablyUtf8()) {
                    requestBodyMessage =
                        "(" + requestBody.contentLength() + "-byte body) " + buffer.readString(charset)
                } else {
                    requestBodyMessage =
                        "(binary " + requestBody.contentLength() + "-byte body omitted)"
                }
                logger.v(request.logTag(), "--> ${request.method()} $requestBodyMessage")
            }
        }

        val startNs = System.nanoTime()
        val response: Response = try {
            chain.proceed(request)
        } catch (e: Throwable) {
            logger.w(request.logTag(), "<-- FAILED", e)
            // Rethrown so that logging never swallows the caller's failure.
            throw e
        }
        val tookMs = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - startNs)

        val responseBody = response.body()!!

        val responseHeaders = response.headers()
        if (responseHeaders.bodyHasUnknownEncoding()) {
            logger.v(request.logTag(), "<-- " + response.code() + " (encoded body omitted)")
        } else {
            val source = responseBody.source()
            // Loads the whole body into memory so it can be logged without consuming the stream.
            source.request(Long.MAX_VALUE) // Buffer the entire body.
            var buffer = source.buffer()

            var gzippedLength: Long? = null
            if ("gzip".equals(response.headers()["Content-Encoding"], ignoreCase = true)) {
                // Keeps the compressed size, e.g. 300 gzipped bytes inflating to 1200 gives
                // "(12ms, 1200-byte, 300-gzipped-byte body)".
                gzippedLength = buffer.size()
                try {
                    // Decompresses a clone, leaving the source's own buffer untouched for the real
                    // reader.
                    GzipSource(buffer.clone()).use { gzippedResponseBody ->
                        buffer = okio.Buffer()
                        buffer.writeAll(gzippedResponseBody)
                    }
                } catch (e: Throwable) {
                    // 解压失败时忽略错误, 继续输出当前缓冲内容
                }
            }

            val contentType = responseBody.contentType()
            val charset: Charset = contentType?.charset(Charsets.UTF_8) ?: Charsets.UTF_8
            val bodySize = buffer.size()

            var responseBodyMessage: String
            if (buffer.isProbablyUtf8()) {
                responseBodyMessage =
                    if (gzippedLength != null) "($tookMs" + "ms, " + bodySize.toString() + "-byte, $gzippedLength-gzipped-byte body) " + buffer.clone().readString(charset)
                    else "($tookMs" + "ms, " + bodySize.toString() + "-byte body) " + buffer.clone().readString(charset)
            } else {
                responseBodyMessage = "($tookMs" + "ms, binary $bodySize-byte body omitted)"
            }
            logger.v(request.logTag(), "<-- " + response.code() + " " + responseBodyMessage)
        }

        // Returns the original response, whose body is still fully readable.
        return response
    }

}
