/*
 * Background task that reads the whole sync list from addedAudioRCToSyncOperator and stores it as
 * the task's result.
 */
package app.playrecord.task;

import app.operators.OperatorHolder;
import app.task.async.AsyncTask2;

public class GroupLoadAllTask extends AsyncTask2 {

    public GroupLoadAllTask(Callback2 callback2){
        super(callback2);
    }

    @Override
    protected void doWork() {
        resultData = OperatorHolder.addedAudioRCToSyncOperator.getSyncList();
    }
}
