/*
 * Background task that fetches every record from inventionRCRecordOperator with getAllRecords and
 * stores it as the task's result.
 */
package app.playrecord.task;

import app.operators.OperatorHolder;
import app.task.async.AsyncTask2;

public class HistoryLoadAllTask extends AsyncTask2 {

    public HistoryLoadAllTask(Callback2 callback2){
        super(callback2);
    }

    @Override
    protected void doWork() {
        resultData = OperatorHolder.inventionRCRecordOperator.getAllRecords();
    }
}
