package app.util6

//需先完成的任务
data class CompleteTaskLimit(val taskId: String) : LimitCondition()
