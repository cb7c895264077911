/*
 * Background task that inserts the given RC.AddedItemToSync entries through
 * addedRCToSyncOperator.insertAll and keeps the call's return value as the task's result.
 */
package app.playrecord.task;

import app.operators.OperatorHolder;
import app.task.async.AsyncTask2;

import java.util.List;

import org.velreren.video.module.playrecord.exbean.RC;

public class RecordConListTask extends AsyncTask2 {

    private List<RC.AddedItemToSync> recordCons;

    public RecordConListTask(List<RC.AddedItemToSync> cons, Callback2 callback2){
        super(callback2);
        this.recordCons = cons;
    }

    @Override
    protected void doWork() {
        // A null list skips the insert.
        if(recordCons != null){
            resultData = OperatorHolder.addedRCToSyncOperator.insertAll(recordCons);
        }
    }
}
