package app.deer;

import com.velreren.video.child.cocos.model.DeerTask;

import collection.KeyValueMap;

public class TaskCache {
    private KeyValueMap<String, DeerTask> cache = new KeyValueMap<>();

    public DeerTask getTask(String taskId){
        return cache.get(taskId);
    }

    public void putTask(String taskId, DeerTask task){
        cache.put(taskId, task);
    }
}
