/*
 * Sends form-encoded POST requests over HttpURLConnection and returns the status together with
 * either the body or the redirect target. create checks the URL scheme, opens a connection through
 * ProxyUtils' proxy when one is set, writes the body and reads the response, then disconnects in
 * every case. Each helper reports failure by returning null or false instead of throwing, and that
 * skips the later steps. Every result, including null, passes through ProxyUtils.ensureResult
 * before it is returned.
 */
package app.http

import app.util5.CloseUtils
import logging.Logger2
import app.util5.ProxyUtils
import factory.BufferFactory
import factory.NetworkResponse
import java.io.BufferedReader
import java.io.DataOutputStream
import java.io.IOException
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.MalformedURLException
import java.net.URL

/**
 * HTTP 请求器。
 *
 * 提供了最小可用的 [BufferFactory] 实现：
 *  - 通过代理 / 直连打开 HttpURLConnection；
 *  - 支持 POST 请求，自动携带 application/x-www-form-urlencoded；
 *  - 读取响应正文 + 检测 302 重定向头。
 */
class HttpRequester : BufferFactory {

    /**
     * 连接建立与响应读取。
     */
    companion object {

        /**
         * 创建 [HttpURLConnection]，失败返回 null。
         */
        private fun createConnection(url: String): HttpURLConnection? {
            // An empty string gives null here; create has already rejected blank URLs.
            if (url.isEmpty()) {
                return null
            }
            val realUrl = try {
                URL(url)
            } catch (e: MalformedURLException) {
                Logger2.logError(e)
                return null
            }

            // Any failure while opening, including a cast failure, is logged and turns into a null
            // connection.
            val connection: HttpURLConnection? = try {
                val proxy = ProxyUtils.instance.getHttpProxy()
                if (proxy != null) {
                    realUrl.openConnection(proxy) as HttpURLConnection
                } else {
                    realUrl.openConnection() as HttpURLConnection
                }
            } catch (e: Exception) {
                Logger2.logError(e)
                null
            }

            if (connection == null) {
                return null
            }
            // Both timeouts are 15 s; redirects are not followed, so a 302 reaches readResponse as
            // it is.
            connection.readTimeout = 15000
            connection.connectTimeout = 15000
            connection.useCaches = false
            connection.instanceFollowRedirects = false
            connection.setRequestProperty("Cache-Control", "no-cache")
            return connection
        }

        /**
         * 执行请求并读取响应，发生 IO 异常时返回 null。
         */
        private fun readResponse(connection: HttpURLConnection?): NetworkResponse? {
            if (connection == null) {
                return null
            }
            try {
                // A failed connect is only logged here; the responseCode and stream reads below
                // decide the outcome.
                connection.connect()
            } catch (e: IOException) {
                Logger2.logError(e)
            }

            val code: Int
            val content: String
            try {
                code = connection.responseCode
                // The body is decoded as UTF-8 and its lines are joined with "\n", so "a\r\nb\n"
                // becomes "a\nb"; an IOException from the error status stream returns null.
                val streamReader = InputStreamReader(connection.inputStream, Charsets.UTF_8)
                val bufferedReader: BufferedReader = BufferedReader(streamReader, 8192)
                content = bufferedReader.use { it.readLines().joinToString("\n") }
            } catch (e: IOException) {
                Logger2.logError(e)
                return null
            }

            // Only 302 returns the Location header, which may be null, instead of the body; other
            // codes, 301 included, return the body.
            return if (code == 302) {
                val location = connection.getHeaderField("Location")
                NetworkResponse(code, location)
            } else {
                NetworkResponse(code, content)
            }
        }
    }

    /**
     * 规范化并校验 URL：非法或非 http(s) 返回 null。
     */
    private fun normalizeUrl(url: String): String? {
        val trimmed = url.trim()
        if (trimmed.isBlank()) {
            return null
        }
        val httpSafe = trimmed.startsWith("http://")
        val httpsSafe = trimmed.startsWith("https://")
        if (httpSafe || httpsSafe) {
            return trimmed
        }
        return null
    }

    /**
     * 将 POST 正文写入连接输出流；IO 异常返回 false。
     */
    private fun writeBody(connection: HttpURLConnection?, body: String): Boolean {
        if (connection == null) {
            return false
        }

        var dos: DataOutputStream? = null
        try {
            connection.setRequestProperty(
                "Content-Type",
                "application/x-www-form-urlencoded; charset=utf-8",
            )
            // Headers and method are set before outputStream is requested, since the connection is
            // opened once output begins.
            connection.requestMethod = "POST"
            connection.doOutput = true
            dos = DataOutputStream(connection.outputStream)
            // writeBytes keeps only the low eight bits of each char, so the body must already be
            // URL-encoded ASCII.
            dos.writeBytes(body)
            dos.flush()
        } catch (e: IOException) {
            Logger2.logError(e)
            return false
        } finally {
            // The stream is closed in finally on both the success and failure paths.
            CloseUtils.instance.closeStream(dos)
        }
        return true
    }

    /**
     * 发起 HTTP POST 请求，结果经 [ProxyUtils.ensureResult] 处理后返回。
     */
    override fun create(url: String, body: String): NetworkResponse? {
        // An invalid URL never opens a connection and goes straight to ensureResult with null.
        val safeUrl = normalizeUrl(url) ?: return ProxyUtils.instance.ensureResult(null)

        var response: NetworkResponse? = null
        var connection: HttpURLConnection? = null
        try {
            connection = createConnection(safeUrl)
            // The response is read only after the body is written; a write failure leaves response
            // null.
            if (writeBody(connection, body)) {
                response = readResponse(connection)
            }
        } catch (e: Exception) {
            Logger2.logError(e)
        } finally {
            connection?.disconnect()
        }
        return ProxyUtils.instance.ensureResult(response)
    }
}
