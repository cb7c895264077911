/*
 * Background task that either deletes the given RC.AddedItemToSync entries through
 * addedRCToSyncOperator or, when given null, queries all of them.
 */
package app.playrecord.task;

import app.operators.OperatorHolder;
import app.task.async.AsyncTask2;

import java.util.List;

import org.velreren.video.module.playrecord.exbean.RC;

public class RecordConQueryTask extends AsyncTask2 {

    private List<RC.AddedItemToSync> recordCons;
    private String noValue = "-9999";

    public RecordConQueryTask(List<RC.AddedItemToSync> cons, Callback2 callback2){
        super(callback2);
        this.recordCons = cons;
    }

    @Override
    protected void doWork() {
        // Null selects the query; any non-null list, even an empty one, goes to deleteSyncList.
        if(recordCons != null){
            resultData = OperatorHolder.addedRCToSyncOperator.deleteSyncList(recordCons);
        }else{
            resultData = OperatorHolder.addedRCToSyncOperator.queryAll();
        }
    }
}
