package score.task

import com.velreren.video.child.httpmanager.ResponseParser
import org.json.JSONObject

/**
 * Reads a task list reply: {"code":"A00000","tasks":[{"channelCode":..,"processCount":..,
 * "limitPerDay":..}, ...]}, the tasks also accepted under "data". Any other code gives null;
 * entries that are not objects are skipped.
 */
class TaskListParser : ResponseParser<TaskListResponse>() {

    override fun parseString(data: String?): TaskListResponse? {
        if (data.isNullOrEmpty()) return null
        return parseJson(JSONObject(data))
    }

    override fun parseJson(jsonObject: JSONObject?): TaskListResponse? {
        if (jsonObject == null || jsonObject.optString("code") != "A00000") return null
        val array = jsonObject.optJSONArray("tasks")
            ?: jsonObject.optJSONObject("data")?.optJSONArray("tasks")
            ?: return null
        val tasks = ArrayList<TaskListResponse.Task>(array.length())
        for (i in 0 until array.length()) {
            val task = array.optJSONObject(i) ?: continue
            tasks.add(
                TaskListResponse.Task(
                    task.optString("channelCode"),
                    task.optInt("processCount"),
                    task.optInt("limitPerDay"),
                )
            )
        }
        return TaskListResponse(tasks)
    }
}
