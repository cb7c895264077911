/*
 * Background task that queries all records from audioRCRecordOperator and stores them as the
 * task's result.
 */
package app.playrecord.task;

import app.operators.OperatorHolder;
import app.task.async.AsyncTask2;

public class RecordLoadAllTask extends AsyncTask2 {

    public RecordLoadAllTask(Callback2 callback2){
        super(callback2);
    }

    @Override
    protected void doWork() {
        resultData = OperatorHolder.audioRCRecordOperator.queryAll();
    }
}
