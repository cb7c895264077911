/*
 * Maps task ids to parsed tasks; putting an existing id replaces its task, and an unknown id reads
 * as null.
 */
package app.deer;

import com.velreren.video.child.cocos.model.DeerTask;

import androidx.collection.ArrayMap;

public class TaskCache {
    private ArrayMap<String, DeerTask> cache = new ArrayMap<>();

    public DeerTask getTask(String taskId){
        return cache.get(taskId);
    }

    public void putTask(String taskId, DeerTask task){
        cache.put(taskId, task);
    }
}
