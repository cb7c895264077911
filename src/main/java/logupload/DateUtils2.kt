/*
 * Turns a Date into fixed-layout timestamp strings pinned to UTC or GMT, and reads an RFC 1123
 * string back into a Date. Every method builds its own SimpleDateFormat, so calls share no
 * formatter state. The English or US locale keeps day and month names the same whatever the device
 * language is.
 */
package logupload

import java.text.DateFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * 日期格式化工具类
 */
object DateUtils2 {

    /**
     * yyyy-MM-dd'T'HH:mm:ss'Z' → UTC 时区
     */
    @JvmStatic
    fun formatIso8601(d: Date): String {
        val df = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.ENGLISH)
        df.timeZone = TimeZone.getTimeZone("UTC")
        // Passing the millisecond Long works because DateFormat.format accepts a Number and reads
        // it as epoch milliseconds.
        return df.format(d.time)
    }

    /**
     * RFC1123 格式（GMT 时区）
     */
    @JvmStatic
    fun formatRfc1123(date: Date): String {
        val calendar = Calendar.getInstance()
        // The Calendar round trip gives back the same instant, so the output is the same as
        // formatting date directly.
        calendar.time = date
        val fmt: DateFormat = SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.ENGLISH)
        fmt.timeZone = TimeZone.getTimeZone("GMT")
        return fmt.format(calendar.time)
    }

    /**
     * 只保留年月日（GMT 时区）
     */
    fun formatDateOnly(date: Date): String {
        val df = SimpleDateFormat("yyyyMMdd", Locale.US)
        df.timeZone = TimeZone.getTimeZone("GMT")
        df.isLenient = false
        return df.format(date.time)
    }

    /**
     * 剔除分隔符的日期时间（GMT 时区）
     */
    fun formatBasicDateTime(date: Date): String {
        val df = SimpleDateFormat("yyyyMMdd'T'HHmmss'Z'", Locale.US)
        df.timeZone = TimeZone.getTimeZone("GMT")
        df.isLenient = false
        return df.format(date.time)
    }

    /**
     * 解析 RFC1123 格式时间字符串
     *
     * @param rfc1123 RFC1123 格式时间字符串
     * @return Date 实例，为空或解析失败返回 null
     */
    fun parseRfc1123(rfc1123: String?): Date? {
        if (rfc1123.isNullOrEmpty()) {
            return null
        }
        val sdf: DateFormat = SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.ENGLISH)
        sdf.timeZone = TimeZone.getTimeZone("GMT")
        return try {
            // Only the literal GMT suffix matches. A string that ends in a numeric offset such as
            // +0000 throws and yields null.
            sdf.parse(rfc1123)
        } catch (e: ParseException) {
            e.printStackTrace()
            null
        }
    }
}
