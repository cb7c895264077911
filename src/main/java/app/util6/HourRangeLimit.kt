package app.util6

//展示的小时区间 [startHour, endHour]
data class HourRangeLimit(val startHour: Int, val endHour: Int) : LimitCondition()
