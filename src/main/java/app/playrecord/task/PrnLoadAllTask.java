/*
 * Background task that queries all rows from rcRecordOperator and stores them as the task's
 * result.
 */
package app.playrecord.task;

import app.operators.OperatorHolder;
import app.task.async.AsyncTask2;

public class PrnLoadAllTask extends AsyncTask2 {

    public PrnLoadAllTask(Callback2 callback2){
        super(callback2);
    }

    @Override
    protected void doWork() {
        resultData = OperatorHolder.rcRecordOperator.queryAll();
    }
}
