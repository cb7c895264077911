/*
 * Background task that deletes records through rcRecordOperator in one of two modes chosen by its
 * constructors: a list of RC records under a key, or a key with one value.
 */
package app.playrecord.task;

import android.text.TextUtils;

import app.operators.OperatorHolder;
import app.task.async.AsyncTask2;

import java.util.List;

import org.velreren.video.module.playrecord.exbean.RC;

public class PrnQueryTask extends AsyncTask2 {

    private List<RC> records;
    /**
     * Defaults to the sentinel "-9999"; only the key-and-value constructor replaces it.
     */
    private String value = "-9999";
    private String key;

    public PrnQueryTask(String key, List<RC> list, Callback2 callback2){
        super(callback2);
        this.records = list;
        this.key = key;
    }

    public PrnQueryTask(String key, String value,  Callback2 callback2){
        super(callback2);
        this.key = key;
        this.value = value;
    }

    @Override
    protected void doWork() {
        // The list path wins when set; otherwise the value path runs only off the sentinel, e.g.
        // new PrnQueryTask(k, "42", cb) reaches deleteByTvId(k, "42").
        if(records != null){
            resultData = OperatorHolder.rcRecordOperator.deleteRecords(key, records);
        }else{
            if(!TextUtils.equals(value, "-9999")){
                resultData = OperatorHolder.rcRecordOperator.deleteByTvId(key, value);
            }
        }
    }
}
