/*
 * Mission task with type key cartoon_gameTask_flip; everything else comes from BaseMissionTask.
 */
package cartoon.task;

public final class FlipGameTask extends BaseMissionTask {
    public FlipGameTask(){
        super();
    }

    @Override
    public String taskType() {
        return "cartoon_gameTask_flip";
    }

}
