/*
 * Background task that saves the given DeletedCollectionToSync entries through
 * deleteCollectionToSyncOperator.
 */
package app.playrecord.task;

import app.operators.OperatorHolder;
import app.task.async.AsyncTask2;

import java.util.List;

import org.velreren.video.module.collection.exbean.QidanInfor;

public class QidanDeleteTask extends AsyncTask2 {

    private List<QidanInfor.DeletedCollectionToSync> qidanPrns;

    public QidanDeleteTask(List<QidanInfor.DeletedCollectionToSync> prns, Callback2 callback2){
        super(callback2);
        this.qidanPrns = prns;
    }

    @Override
    protected void doWork() {
        // Called whatever the list holds, null included, and any return value is not stored in
        // resultData.
        OperatorHolder.deleteCollectionToSyncOperator.saveCollectionList(qidanPrns);
    }
}
