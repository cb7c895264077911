/*
 * A BaseTask whose execute submits each added child through submitSyncAuto, in insertion order.
 */
package app.parallel;

import java.util.LinkedList;

/**
 * 执行时逐个提交包含的子任务。
 */
public final class TaskGroupTask extends BaseTask {
    private LinkedList<BaseTask> children = new LinkedList<>();

    public TaskGroupTask addChildren(LinkedList<BaseTask> linkedList) {
        // Null or empty lists are ignored; duplicate children are kept and would be submitted
        // twice.
        if (linkedList != null && !linkedList.isEmpty()) {
            children.addAll(linkedList);
        }
        return this;
    }

    @Override
    public void execute() {
        if (!children.isEmpty()) {
            for (BaseTask task : children) {
                task.submitSyncAuto();
            }
        }
    }

}
