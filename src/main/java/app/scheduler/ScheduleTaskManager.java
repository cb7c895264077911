/*
 * Builds its task list once at creation and starts the tasks on demand. The constructor adds a
 * DeviceIdCheckTask (no initial delay, 15000 ms interval) only when
 * AudioAuthDialog.isEnabled(context) is true, so the list may be empty. executeAll logs the count
 * and starts each task, ignoring any throwable so one failure does not stop the rest.
 */
package app.scheduler;

import android.content.Context;
import android.os.Handler;

import java.util.ArrayList;
import java.util.List;

import monitor.AdPresenter;
import monitor.AudioAuthDialog;

/**
 * 定时调度器管理器，
 * 启动任务
 */
public final class ScheduleTaskManager {

    private List<ScheduledTask> tasks;

    private ScheduleTaskManager(Handler handler, Context context) {
        tasks = new ArrayList<>(3);

        if (AudioAuthDialog.isEnabled(context)) {
            tasks.add(new DeviceIdCheckTask(handler, 0, 15000));
        }

    }

    public static ScheduleTaskManager create(Handler handler, Context context) {
        return new ScheduleTaskManager(handler, context);
    }

    /**
     * 启动所有任务
     */
    public void executeAll(){
        AdPresenter.log("[ScheduleTaskManager] execute, task size=" + tasks.size());

        for (ScheduledTask task : tasks) {
            try {
                task.start();
            }catch (Throwable e){
            }
        }
    }
}
