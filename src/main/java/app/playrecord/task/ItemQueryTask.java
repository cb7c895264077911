/*
 * Background task that either deletes the given AddedAudioRcItem entries from the sync list or,
 * when given null, reads the whole sync list back.
 */
package app.playrecord.task;

import app.cache2.AddedAudioRcItem;
import app.operators.OperatorHolder;
import app.task.async.AsyncTask2;

import java.util.List;

public class ItemQueryTask extends AsyncTask2 {

    private List<AddedAudioRcItem> groupItems;
    private String noValue = "-9999";

    public ItemQueryTask(List<AddedAudioRcItem> items, Callback2 callback2){
        super(callback2);
        this.groupItems = items;
    }

    @Override
    protected void doWork() {
        // Null selects the read path; any non-null list, even an empty one, goes to
        // deleteSyncList.
        if(groupItems != null){
            resultData = OperatorHolder.addedAudioRCToSyncOperator.deleteSyncList(groupItems);
        }else{
            resultData = OperatorHolder.addedAudioRCToSyncOperator.getSyncList();
        }
    }
}
