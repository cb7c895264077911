/*
 * Background task that removes collection entries through collectionOperator, either a whole list
 * of QidanInfor or one entry named by code and message.
 */
package app.playrecord.task;

import app.operators.OperatorHolder;
import app.task.async.AsyncTask2;
import app.util6.TextHelper;

import java.util.List;

import org.velreren.video.module.collection.exbean.QidanInfor;

public class QidanQueryTask extends AsyncTask2 {

    private int code;
    private String message;
    private List<QidanInfor> qidans;

    public QidanQueryTask(List<QidanInfor> qidans, Callback2 callback2){
        super(callback2);
        this.qidans = qidans;
    }

    @Override
    protected void doWork() {
        // A non-null list wins; otherwise removal by code runs only when TextHelper.isNullString
        // reports false for message.
        if(qidans != null){
            resultData = OperatorHolder.collectionOperator.removeCollectionList(qidans);
        }else{
            if(!TextHelper.isNullString(message)){
                resultData = OperatorHolder.collectionOperator.removeCollection(code, message);
            }
        }
    }
}
