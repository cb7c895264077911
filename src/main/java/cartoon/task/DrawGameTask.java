/*
 * Mission task with type key cartoon_gameTask_draw; everything else comes from BaseMissionTask.
 */
package cartoon.task;

public final class DrawGameTask extends BaseMissionTask {
    public DrawGameTask(){
        super();
    }

    @Override
    public String taskType() {
        return "cartoon_gameTask_draw";
    }

}
