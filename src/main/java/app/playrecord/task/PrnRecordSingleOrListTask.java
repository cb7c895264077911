/*
 * Background task that inserts RC records through rcRecordOperator, taking either a whole list or
 * one record, which doWork wraps in a one-element list so both reach the same insertRecords call.
 */
package app.playrecord.task;

import app.operators.OperatorHolder;
import app.task.async.AsyncTask2;

import java.util.ArrayList;
import java.util.List;

import org.velreren.video.module.playrecord.exbean.RC;

public class PrnRecordSingleOrListTask extends AsyncTask2 {
    private List<RC> records;
    private RC record;

    public PrnRecordSingleOrListTask(RC record, Callback2 callback2){
        super(callback2);
        this.record = record;
    }

    public PrnRecordSingleOrListTask(List<RC> records, Callback2 callback2){
        super(callback2);
        this.records = records;
    }

    @Override
    protected void doWork() {
        // Each constructor sets only its own field; if both are null no insert happens and
        // resultData is not assigned.
        if(records != null){
            resultData = OperatorHolder.rcRecordOperator.insertRecords(records);
        }else{
            if(record != null){
                List<RC> list = new ArrayList<>();
                list.add(record);

                resultData = OperatorHolder.rcRecordOperator.insertRecords(list);
            }
        }
    }
}
