/*
 * Background task that deletes history records through inventionRCRecordOperator, either a given
 * list of RC records under a key or by key and one id value.
 */
package app.playrecord.task;

import android.text.TextUtils;

import app.operators.OperatorHolder;
import app.task.async.AsyncTask2;

import java.util.List;

import org.velreren.video.module.playrecord.exbean.RC;

public class HistoryQueryTask extends AsyncTask2 {

    private List<RC> records;
    /**
     * Sentinel meaning no id was given.
     */
    private String noValue = "-9999";
    private String key;

    public HistoryQueryTask(String key, List<RC> records, Callback2 callback2){
        super(callback2);
        this.records = records;
        this.key = key;
    }

    @Override
    protected void doWork() {
        // A non-null list wins, even an empty one; otherwise the id path runs only when noValue
        // differs from the sentinel.
        if(records != null){
            resultData = OperatorHolder.inventionRCRecordOperator.deleteRecords(key, records);
        }else{
            if(!TextUtils.equals(noValue, "-9999")){
                resultData = OperatorHolder.inventionRCRecordOperator.deleteByTvId(key, noValue);
            }
        }
    }

}
