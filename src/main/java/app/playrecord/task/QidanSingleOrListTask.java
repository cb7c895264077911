/*
 * Background task that saves QidanInfor entries through collectionOperator.saveCollectionList,
 * either from a list or from a single entry wrapped in a one-element list.
 */
package app.playrecord.task;

import app.operators.OperatorHolder;
import app.task.async.AsyncTask2;

import java.util.ArrayList;
import java.util.List;

import org.velreren.video.module.collection.exbean.QidanInfor;

public class QidanSingleOrListTask extends AsyncTask2 {

    private QidanInfor qidan;
    private List<QidanInfor> qidans;

    public QidanSingleOrListTask(List<QidanInfor> qidans, Callback2 callback2){
        super(callback2);
        this.qidans = qidans;
    }

    @Override
    protected void doWork() {
        // A non-null list goes straight to the save; the single qidan field is consulted only when
        // the list is null, and with both null nothing is saved.
        if(qidans != null){
            resultData = OperatorHolder.collectionOperator.saveCollectionList(qidans);
        }else{
            if(qidan != null){
                List<QidanInfor> list = new ArrayList<>();
                list.add(qidan);

                resultData = OperatorHolder.collectionOperator.saveCollectionList(list);
            }
        }
    }
}
