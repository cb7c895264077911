/*
 * Background task that saves the given AddedCollectionToSync entries through
 * addCollectionToSyncOperator.saveCollectionList and keeps the call's return value as its result.
 */
package app.playrecord.task;

import app.operators.OperatorHolder;
import app.task.async.AsyncTask2;

import java.util.List;

import org.velreren.video.module.collection.exbean.QidanInfor;

public class QidanConLoadAllTask extends AsyncTask2 {

    private List<QidanInfor.AddedCollectionToSync> qidanCons;

    public QidanConLoadAllTask(List<QidanInfor.AddedCollectionToSync> cons, Callback2 callback2){
        super(callback2);
        this.qidanCons = cons;
    }

    @Override
    protected void doWork() {
        // Skipped when the list is null, leaving resultData unassigned.
        if(qidanCons != null){
            resultData = OperatorHolder.addCollectionToSyncOperator.saveCollectionList(qidanCons);
        }
    }
}
