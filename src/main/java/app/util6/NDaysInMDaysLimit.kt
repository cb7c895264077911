package app.util6

/**
 * M 天内 N 天的限制条件
 */
data class NDaysInMDaysLimit(
    val nLimit: Int,
    val mLimit: Int,
    val taskKey: String
) : LimitCondition()
