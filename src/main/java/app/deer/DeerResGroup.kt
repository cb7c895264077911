/*
 * Hands out one group's tasks in shuffled rounds. addTask fills the master list, and getTask2
 * refills a shuffled working copy whenever that copy is empty. getTask2 then either peeks at the
 * working copy (prefetch) or consumes it from the front. A peek therefore returns the task that
 * the next consuming call will return, as long as isShowTask does not change in between.
 */
package app.deer

import logging.Logger2
import com.velreren.video.child.cocos.model.DeerTask

class DeerResGroup(private val groupId: Int) {
    private val tag = "DeerResGroup"
    private val deerTaskList: MutableList<DeerTask> = arrayListOf()
    /**
     * Holds the current round's order and is refilled only when empty, so a task added mid-round
     * first appears in the next round.
     */
    private var deerRandomList: MutableList<DeerTask> = arrayListOf()

    fun addTask(deerTask: DeerTask) {
        deerTaskList.add(deerTask)
        Logger2.log(tag, "addTask: groupId=$groupId, taskId=${deerTask.taskId}, totalTasks=${deerTaskList.size}")
    }

    fun getTask2(isPrefetch: Boolean): DeerTask? {
        Logger2.log(tag, "getTask: groupId=$groupId, isPrefetch=$isPrefetch, deerRandomList.size=${deerRandomList.size}, deerTaskList.size=${deerTaskList.size}")
        if (deerRandomList.size <= 0) {
            deerRandomList.addAll(deerTaskList)
            deerRandomList.shuffle()
            Logger2.log(tag, "getTask: shuffled tasks, new size=${deerRandomList.size}")
        }
        if (deerRandomList.size <= 0) {
            Logger2.log(tag, "getTask: no tasks available, return null")
            return null
        }
        val need_remove = !isPrefetch
        if (need_remove == false) {
            for (item in deerRandomList) {
                Logger2.log(tag, "getTask(prefetch): checking taskId=${item.taskId}, isShowTask=${item.isShowTask}")
                if (item.isShowTask) {
                    return item
                }
            }
        } else {
            // Consumes from the front and drops non-showable items for the rest of the round. For
            // example, [A(hidden), B(shown)] returns B and leaves the list empty, so the next call
            // reshuffles.
            while (deerRandomList.size > 0){
                val item = deerRandomList.removeAt(0)
                Logger2.log(tag, "getTask: checking taskId=${item.taskId}, isShowTask=${item.isShowTask}")
                if (item.isShowTask) {
                    Logger2.log(tag, "getTask: found showable task=${item.taskId}")
                    return item
                }
            }
        }
        Logger2.log(tag, "getTask: no showable task found in groupId=$groupId")
        return null
    }
}
