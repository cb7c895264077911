package app.util6

// 累计启动App次数限制
data class LaunchCountLimit(val limit : Int, val taskKey : String ) : LimitCondition()
