/*
 * Carries a total limit together with the task key it applies to, as a LimitCondition subtype.
 */
package app.util6

data class CountAllLimit(
    /** 总上限 */
    val limit: Int,
    val taskKey: String,
) : LimitCondition()
