package app.util6

//短视频支持 -1无此子限制 0不支持 1支持
data class ShortVideoLimit(val limit: Int) : LimitCondition()
