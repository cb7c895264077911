/*
 * Picks tasks round-robin across resource groups kept in ascending id order. fetchTask starts at
 * curDeerIndex and asks each group once in turn; when a group answers, curDeerIndex moves past it.
 * preloadTaskResources runs the same walk in peek mode, which leaves curDeerIndex and the groups'
 * rounds untouched. It thus warms the audio URL and image of the task the next fetchTask returns,
 * if nothing changes in between.
 */
package app.deer

import android.net.Uri
import app.dialog5.AccountGuard
import logging.Logger2
import app.util6.TextHelper
import com.velreren.video.child.cocos.model.DeerTask
import com.velreren.video.child.imageloader.ImageLoader

open class DeerTaskManager {
    private val tag = "DeerTaskManager"

    private val groupMap = hashMapOf<Int, DeerResGroup>()
    private val groupIdList = arrayListOf<Int>()
    private var curDeerIndex = 0

    fun addResGroup(groupId: Int, resGroup: DeerResGroup) {
        groupMap[groupId] = resGroup
        // A repeated groupId replaces its map entry but is listed again, so that group is visited
        // twice per cycle. Sorting can also shift which group curDeerIndex points at.
        groupIdList.add(groupId)
        groupIdList.sort()
        Logger2.log(tag, "addResGroup: groupId=$groupId, current groupIdList=$groupIdList")
    }

    fun fetchTask(): DeerTask? {
        Logger2.log(tag, "fetchDeerTask: curDeerIndex=$curDeerIndex, groupIdList=$groupIdList")
        // A non-empty list is needed here, which keeps the modulo in fetchTaskInner from dividing
        // by zero when no group exists.
        return if (curDeerIndex < groupIdList.size) {
            fetchTaskInner(curDeerIndex, false)
        } else {
            Logger2.log(tag, "fetchDeerTask: curDeerIndex >= groupIdList.size, return null")
            null
        }
    }
    
    private fun fetchTaskInner(index: Int, isPrefetch: Boolean): DeerTask? {
        Logger2.log(tag, "fetchDeerTaskInner: index=$index, isPrefetch=$isPrefetch")
        if (index >= groupIdList.size) {
            Logger2.log(tag, "fetchDeerTaskInner: index >= groupIdList.size, return null")
            return null
        }
        
        val groupId = groupIdList[index]
        var task: DeerTask? = null
        groupMap[groupId]?.let { g ->
            Logger2.log(tag, "fetchDeerTaskInner: trying groupId=$groupId")
            task = g.getTask2(isPrefetch)
        }
        
        if (!isPrefetch) {
            task?.let {
                curDeerIndex = (index + 1) % groupIdList.size
                Logger2.log(tag, "fetchDeerTaskInner: found task=${it.taskId}, updated curDeerIndex=$curDeerIndex")
            }
        }
        
        val nextIndex = (index + 1) % groupIdList.size
        
        if (task == null) {
            Logger2.log(tag, "fetchDeerTaskInner: no task found in groupId=$groupId, trying next")
        }
        
        // Once the search wraps back to the current index, pass an out-of-range index to stop
        return if (task == null) {
            // Example with ids [1,2,3] and curDeerIndex 1: indices 1, 2 and 0 are tried in turn.
            // After index 0, nextIndex equals 1, so size 3 is passed and the walk ends with null,
            // having asked each group once.
            fetchTaskInner(if (nextIndex == curDeerIndex) groupIdList.size else nextIndex, isPrefetch)
        } else {
            task
        }
    }

    private fun fetchPrefetchTask(): DeerTask? {
        return if (curDeerIndex < groupIdList.size) {
            fetchTaskInner(curDeerIndex, true)
        } else {
            null
        }
    }

    fun preloadTaskResources() {
        val deerTask = fetchPrefetchTask()
        deerTask?.let { task ->
            if (!TextHelper.isNullString(task.deer_task_mp3)) {
                AccountGuard.getInstance().preloadUrl(task.deer_task_mp3)
            }
            if (!TextHelper.isNullString(task.deer_img)) {
                ImageLoader.prefetchImage(Uri.parse(task.deer_img))
            }
        }
    }

    fun getResGroup(groupId: Int): DeerResGroup? {
        return groupMap.get(groupId)
    }

    val isEmpty: Boolean get() = groupMap.isEmpty()
}
