/*
 * Background task that reads the full list from addCollectionToSyncOperator.getCollectionList and
 * stores it as the task's result.
 */
package app.playrecord.task;

import app.operators.OperatorHolder;
import app.task.async.AsyncTask2;

public class QidanLoadAllTask extends AsyncTask2 {

    public QidanLoadAllTask(Callback2 callback2){
        super(callback2);
    }

    @Override
    protected void doWork() {
        resultData = OperatorHolder.addCollectionToSyncOperator.getCollectionList();
    }
}
