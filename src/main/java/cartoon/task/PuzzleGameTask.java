/*
 * Mission task with type key cartoon_gameTask_puzzle; everything else comes from BaseMissionTask.
 */
package cartoon.task;

public final class PuzzleGameTask extends BaseMissionTask {
    public PuzzleGameTask(){
        super();
    }

    @Override
    public String taskType() {
        return "cartoon_gameTask_puzzle";
    }

}
