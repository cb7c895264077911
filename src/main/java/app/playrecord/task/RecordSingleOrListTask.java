/*
 * Background task that inserts RC records through audioRCRecordOperator.insertAll, either from a
 * list or from one record wrapped in a one-element list.
 */
package app.playrecord.task;

import app.operators.OperatorHolder;
import app.task.async.AsyncTask2;

import java.util.ArrayList;
import java.util.List;

import org.velreren.video.module.playrecord.exbean.RC;

public class RecordSingleOrListTask extends AsyncTask2 {

    private List<RC> records;
    private RC record;

    public RecordSingleOrListTask(RC record, Callback2 callback2){
        super(callback2);
        this.record = record;
    }

    public RecordSingleOrListTask(List<RC> records, Callback2 callback2){
        super(callback2);
        this.records = records;
    }

    @Override
    protected void doWork() {
        // Each constructor fills one field; the list wins when set, and with both null nothing is
        // inserted and resultData is not assigned.
        if(records != null){
            resultData = OperatorHolder.audioRCRecordOperator.insertAll(records);
        }else{
            if(record != null){
                List<RC> list = new ArrayList<>();
                list.add(record);

                resultData = OperatorHolder.audioRCRecordOperator.insertAll(list);
            }
        }
    }
}
