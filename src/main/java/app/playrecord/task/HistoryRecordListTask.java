/*
 * Background task that inserts a list of RC records through inventionRCRecordOperator and keeps
 * the insert's return value as the task's result.
 */
package app.playrecord.task;

import app.operators.OperatorHolder;
import app.task.async.AsyncTask2;

import java.util.List;

import org.velreren.video.module.playrecord.exbean.RC;

public class HistoryRecordListTask extends AsyncTask2 {

    private List<RC> records;

    public HistoryRecordListTask(List<RC> records, Callback2 callback2){
        super(callback2);
        this.records = records;
    }

    @Override
    protected void doWork() {
        // With a null list no insert is made and resultData is not assigned.
        if(records != null){
            resultData = OperatorHolder.inventionRCRecordOperator.insertRecords(records);
        }
    }
}
