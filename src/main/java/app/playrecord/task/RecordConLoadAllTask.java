/*
 * Background task that queries every entry held by addedRCToSyncOperator and keeps what it returns
 * as the task's result.
 */
package app.playrecord.task;

import app.operators.OperatorHolder;
import app.task.async.AsyncTask2;

public class RecordConLoadAllTask extends AsyncTask2 {

    public RecordConLoadAllTask(Callback2 callback2){
        super(callback2);
    }

    @Override
    protected void doWork() {
        resultData = OperatorHolder.addedRCToSyncOperator.queryAll();
    }
}
