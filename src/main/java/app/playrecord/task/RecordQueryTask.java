/*
 * Background task that deletes records through audioRCRecordOperator, either a list of RC records
 * under a key or by key and one id value.
 */
package app.playrecord.task;

import android.text.TextUtils;

import app.operators.OperatorHolder;
import app.task.async.AsyncTask2;

import java.util.List;

import org.velreren.video.module.playrecord.exbean.RC;

public class RecordQueryTask extends AsyncTask2 {

    private List<RC> records;
    /**
     * Sentinel for no id given.
     */
    private String noValue = "-9999";
    private String key;

    public RecordQueryTask(String key, List<RC> list, Callback2 callback) {
        super(callback);
        this.records = list;
        this.key = key;
    }

    @Override
    protected void doWork() {
        // A non-null list wins; the id path runs only when noValue differs from "-9999".
        if(records != null){
            resultData = OperatorHolder.audioRCRecordOperator.deleteRecords(key, records);
        }else{
            if(!TextUtils.equals(noValue, "-9999")){
                resultData = OperatorHolder.audioRCRecordOperator.deleteByTvId(key, noValue);
            }
        }
    }
}
