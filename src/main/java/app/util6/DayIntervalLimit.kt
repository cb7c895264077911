package app.util6

//最少间隔几天
data class DayIntervalLimit(val limit : Int, val taskKey : String ) : LimitCondition()
