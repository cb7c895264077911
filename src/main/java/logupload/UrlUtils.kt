/*
 * Builds query strings by appending encoded key=value pairs to a base URL, and strips wrapping
 * quotes from strings. Neither method keeps state.
 */
package logupload

/**
 * URL 构建工具类
 */
object UrlUtils {

    /**
     * URL 拼参数，键值均经过编码
     *
     * @param originUrl  原始 URL
     * @param params     参数列表，每项含 key / value
     * @return 拼接后的完整 URL
     */
    fun appendParams(originUrl: String, params: List<Pair<String, String?>>): String {
        val sb = StringBuilder(originUrl)
        // The ? is added even when params is empty, which gives the base followed by ?.
        sb.append("?")
        var isFirst = true
        params.forEach { (key, value) ->
            if (!isFirst) sb.append("&")
            // A null value appends the text null after the =, because StringBuilder writes a null
            // String that way.
            sb.append(CryptoUtil.urlEncode(key)).append("=").append(if (value == null) null else CryptoUtil.urlEncode(value))
            isFirst = false
        }
        return sb.toString()
    }

    /**
     * URL 拼参数（Map 重载版本）
     */
    fun appendParamsMap(originUrl: String, params: Map<String, String>): String {
        val sb = StringBuilder(originUrl)
        sb.append("?")
        var isFirst = true
        params.forEach { (key, value) ->
            if (!isFirst) sb.append("&")
            sb.append(CryptoUtil.urlEncode(key)).append("=").append(if (value == null) null else CryptoUtil.urlEncode(value))
            isFirst = false
        }
        return sb.toString()
    }

    /**
     * 去除首尾不可见字符（<= ' ' 的字符）及首尾各一个双引号
     */
    fun trimQuotes(str: String?): String? {
        if (str == null) {
            return null
        }
        // Example: a quoted word with spaces around it loses the spaces and both quotes, and a
        // lone quote becomes the empty string. Only one quote is removed from each end.
        var result = str.trim { it <= ' ' }
        if (result.startsWith("\"")) {
            result = result.substring(1)
        }
        if (result.endsWith("\"")) {
            result = result.substring(0, result.length - 1)
        }
        return result
    }
}
