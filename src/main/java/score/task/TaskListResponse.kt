package score.task

/**
 * The tasks of one channel group, each with today's progress: a task is done for the day once
 * [Task.processCount] reaches [Task.limitPerDay].
 */
class TaskListResponse(val tasks: List<Task>) {

    class Task(
        val channelCode: String,
        val processCount: Int,
        val limitPerDay: Int,
    )
}
