/*
 * Helpers for OkHttp requests and URIs. Strings are percent-encoded through a bitset of unreserved
 * characters and a 256-entry table of "%XX" strings. The object also appends URI paths, builds
 * sorted query strings and host strings that drop a default port, sets up TLS 1.2 on a client
 * builder, and reads a stream into a string. Both tables are filled when the object initializes,
 * in textual order, before any call can reach percentEncode.
 */
package logupload

import com.velreren.qyuploader.net.common.Protocol
import okhttp3.ConnectionSpec
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.TlsVersion
import okhttp3.internal.Util
import java.io.BufferedReader
import java.io.InputStream
import java.io.InputStreamReader
import java.net.URI
import java.net.URISyntaxException
import java.util.BitSet
import java.util.Locale
import javax.net.ssl.SSLContext
import net.ralmero.IpGridRenderer

object CommonHttpUtil {
    /**
     * A URI with no explicit port reports -1 and counts as default. Only the two schemes from
     * Protocol are compared; any other scheme returns false.
     */
    private fun isNonDefaultPort(uri: URI): Boolean {
        val scheme = uri.scheme.lowercase(Locale.getDefault())
        val port = uri.port
        if (port <= 0) {
            return false
        }
        if (scheme == Protocol.HTTP.toString()) {
            return port != Protocol.HTTP.defaultPort
        }
        return scheme == Protocol.HTTPS.toString() && port != Protocol.HTTPS.defaultPort
    }

    /**
     * Encodes everything, then restores slashes, so multi-segment paths keep their structure: "a
     * b/c" becomes "a%20b/c".
     */
    private fun encodePathSegment(segment: String): String {
        return percentEncode(segment).replace("%2F", "/")
    }

    fun appendPath(baseUri: URI, vararg pathComponents: String?): URI {
        val sb = StringBuilder(baseUri.toASCIIString())
        for (path in pathComponents) {
            if (!path.isNullOrEmpty()) {
                val segment = encodePathSegment(path)

                if (segment.startsWith("/")) {
                    if (sb[sb.length - 1] == '/') {
                        sb.setLength(sb.length - 1)
                    }
                } else if (sb[sb.length - 1] != '/') {
                    sb.append('/')
                }
                sb.append(segment)
            }
        }
        return try {
            URI(sb.toString())
        } catch (e: URISyntaxException) {
            // A built string that fails to parse is rethrown as an unchecked exception carrying
            // the cause.
            throw RuntimeException("Unexpected error", e)
        }
    }

    fun buildGetRequest(url: String, headers: Map<String, String>?): Request {
        val builder = Request.Builder().url(url)

        // header() replaces any earlier value with the same name; a null map adds no headers.
        headers?.forEach {
            builder.header(it.key, it.value)
        }

        builder.get()
        return builder.build()
    }

    fun buildPostRequest(
        url: String,
        headers: Map<String, String>?,
        body: RequestBody?
    ): Request {
        val builder = Request.Builder().url(url)

        headers?.forEach {
            builder.header(it.key, it.value)
        }
        // post() needs a body, so a null body becomes OkHttp's zero-length request body.
        builder.post(body ?: Util.EMPTY_REQUEST)

        return builder.build()
    }

    /**
     * Gives just the host when the port is absent or equals the scheme default, otherwise
     * something like "h:8443".
     */
    fun getHostAndPort(uri: URI): String {
        var hostAndPort = uri.host

        if (isNonDefaultPort(uri)) {
            hostAndPort = uri.host + ":" + uri.port
        }
        return hostAndPort
    }

    /**
     * Keys and values are both encoded and the pairs are sorted, so the output does not depend on
     * map order: {b="x y", a="1"} gives "a=1&b=x%20y". When excludeAuth is set, an "Authorization"
     * key is dropped, whatever its case.
     */
    fun buildQueryString(
        parameters: Map<String, String>,
        excludeAuth: Boolean
    ): String {
        if (parameters.isEmpty()) {
            return ""
        }
        val parameterStrings: MutableList<String> = ArrayList()
        for (entry in parameters.entries) {
            if (!excludeAuth || !"Authorization".equals(entry.key, ignoreCase = true)) {
                val k = entry.key
                val key = requireNonNull(k, "parameter key should not be null")
                val value = entry.value
                parameterStrings.add(percentEncode(key) + "=" + percentEncode(value))
            }
        }
        // Sorting compares whole encoded "key=value" strings.
        parameterStrings.sort()
        return StringUtil.join("&", parameterStrings)
    }

    /**
     * null or "" gives "/", "logs/a b" gives "/logs/a%20b", and "/x" stays "/x".
     */
    fun normalizePath(path: String?): String {
        if (path == null) {
            return "/"
        }
        val hasLeadingSlash = path.startsWith("/")

        val encodedPath = encodePathSegment(path)
        if (hasLeadingSlash) {
            return encodedPath
        }
        return "/$encodedPath"
    }


    /**
     * Bits are set for the RFC 3986 unreserved set; every other byte value is escaped.
     */
    private val unreservedChars = BitSet()

    init {
        // 0..9
        ('0'.code..'9'.code).forEach { unreservedChars.set(it) }
        // a..z
        ('a'.code..'z'.code).forEach { unreservedChars.set(it) }
        // A..Z
        ('A'.code..'Z'.code).forEach { unreservedChars.set(it) }
        // other chars
        unreservedChars.set('-'.code)
        unreservedChars.set('.'.code)
        unreservedChars.set('_'.code)
        unreservedChars.set('~'.code)
    }

    /**
     * Works on UTF-8 bytes, so "é" (C3 A9) becomes "%C3%A9" and a space becomes "%20".
     */
    fun percentEncode(value: String): String {
        if (value.isNullOrEmpty()) return ""

        val builder = StringBuilder()
        value.toByteArray(Charsets.UTF_8).forEach {
            // Masking turns signed bytes into the 0..255 index the bitset and table need.
            val c = it.toInt() and 0xFF
            if (unreservedChars[c]) {
                // Only ASCII bytes are unreserved, so converting the byte straight to a char is
                // exact here.
                builder.append(it.toInt().toChar())
            } else {
                builder.append(percentEncodedStrings[c])
            }
        }
        return builder.toString()
    }

    /**
     * Index i maps to "%" plus two uppercase hex digits: 10 gives "%0A", 32 gives "%20".
     */
    private val percentEncodedStrings = Array(256) {
        String.format("%%%02X", it)
    }

    /**
     * Changes the builder as a side effect and returns the spec list. The first spec is MODERN_TLS
     * restricted to TLS 1.2, with COMPATIBLE_TLS as the second entry. Any exception returns null;
     * the builder stays untouched only if the failure came before the socket factory was set.
     */
    fun tlsConnectionSpecs(builder: OkHttpClient.Builder): List<ConnectionSpec>? {
        try {
            val ssfFactory: SSLContext = SSLContext.getInstance("TLSv1.2")
            // Null arguments make the context use the default key managers, trust managers and
            // random source.
            ssfFactory.init(null, null, null)
            builder.sslSocketFactory(IpGridRenderer(ssfFactory.socketFactory))
            val cs: ConnectionSpec =
                ConnectionSpec.Builder(ConnectionSpec.MODERN_TLS).tlsVersions(TlsVersion.TLS_1_2)
                    .build()
            return listOf<ConnectionSpec>(cs, ConnectionSpec.COMPATIBLE_TLS)
        } catch (e: Exception) {
            return null
        }
    }

    /**
     * Uses the platform default charset and drops line terminators, so "a\nb" gives "ab". The
     * stream is not closed here.
     */
    fun readStream(content: InputStream): String {
        val reader = BufferedReader(InputStreamReader(content))
        val stringBuffer = StringBuffer()
        var str: String? = null
        while (reader.readLine().also { str = it } != null) {
            stringBuffer.append(str)
        }
        return stringBuffer.toString()
    }
}
