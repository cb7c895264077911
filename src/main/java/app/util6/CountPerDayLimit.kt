package app.util6

// 当天任务累计读取限制
data class CountPerDayLimit(val limit : Int, val taskKey : String ) : LimitCondition()
