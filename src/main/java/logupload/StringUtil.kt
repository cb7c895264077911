/*
 * String joining and removal helpers.
 */
package logupload

object StringUtil {
    fun removeAll(sign: String, target: String): String {
        return target.replace(sign, "")
    }

    /**
     * Appends sign after every item, then cuts one trailing character, so sign is expected to be
     * one character: "&" with ["a","b"] gives "a&b", and an empty list gives "".
     */
    fun join(sign: String, list: List<String>): String {
        val builder = StringBuilder()
        list.forEach {
            builder.append(it)
            builder.append(sign)
        }
        return (builder.toString().substring(0, (builder.length - 1).coerceAtLeast(0)))
    }

    fun joinVarargs(sign: String, vararg obj: Any): String {
        val builder = StringBuilder()
        obj.forEach {
            builder.append(it.toString())
            builder.append(sign)
        }
        return (builder.toString().substring(0, (builder.length - 1).coerceAtLeast(0)))
    }
}
