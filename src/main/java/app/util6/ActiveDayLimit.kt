package app.util6

//连续活跃天数等于limit
data class ActiveDayLimit(val limit: Int) : LimitCondition()
