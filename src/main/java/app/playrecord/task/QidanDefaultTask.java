/*
 * Background task that reads the collection list held by deleteCollectionToSyncOperator and stores
 * it as the task's result.
 */
package app.playrecord.task;

import app.operators.OperatorHolder;
import app.task.async.AsyncTask2;

public class QidanDefaultTask extends AsyncTask2 {

    public QidanDefaultTask(Callback2 callback2){
        super(callback2);
    }

    @Override
    protected void doWork() {
        resultData = OperatorHolder.deleteCollectionToSyncOperator.getCollectionList();
    }
}
