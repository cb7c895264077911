/*
 * Mission task with type key cartoon_signTask; everything else comes from BaseMissionTask.
 */
package cartoon.task;

public final class SignTask extends BaseMissionTask{
    public SignTask(){
        super();
    }

    @Override
    public String taskType() {
        return "cartoon_signTask";
    }

}
