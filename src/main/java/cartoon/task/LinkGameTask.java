/*
 * Mission task with type key cartoon_gameTask_link; everything else comes from BaseMissionTask.
 */
package cartoon.task;

public final class LinkGameTask extends BaseMissionTask {
    public LinkGameTask(){
        super();
    }

    @Override
    public String taskType() {
        return "cartoon_gameTask_link";
    }

}
