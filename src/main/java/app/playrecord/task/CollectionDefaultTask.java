/*
 * Background task that loads the whole collection list from collectionOperator and keeps it as the
 * task's result.
 */
package app.playrecord.task;

import app.operators.OperatorHolder;
import app.task.async.AsyncTask2;

public class CollectionDefaultTask extends AsyncTask2 {

    public CollectionDefaultTask(Callback2 callback2){
        super(callback2);
    }

    @Override
    protected void doWork() {
        resultData = OperatorHolder.collectionOperator.getCollectionList();
    }
}
