/*
 * Stores, for each key, the total number of showings, the number on the day of lastShowTime, and
 * that time in milliseconds.
 */
package app.melroro

data class DateLimitModel(
    var totalCount: Int = 0,
    var todayCount: Int = 0,
    var lastShowTime: Long = 0L
)
