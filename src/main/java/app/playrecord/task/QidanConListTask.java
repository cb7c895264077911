/*
 * Background task that removes the given AddedCollectionToSync entries through
 * addCollectionToSyncOperator and keeps the removal's return value as the task's result.
 */
package app.playrecord.task;

import app.operators.OperatorHolder;
import app.task.async.AsyncTask2;

import java.util.List;

import org.velreren.video.module.collection.exbean.QidanInfor;

public class QidanConListTask extends AsyncTask2 {

    private List<QidanInfor.AddedCollectionToSync> qidanCons;

    public QidanConListTask(List<QidanInfor.AddedCollectionToSync> cons, Callback2 callback2){
        super(callback2);
        this.qidanCons = cons;
    }

    @Override
    protected void doWork() {
        // A null list means no removal call.
        if(qidanCons != null){
            resultData = OperatorHolder.addCollectionToSyncOperator.removeCollectionList(qidanCons);
        }
    }
}
