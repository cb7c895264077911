/*
 * Background task that saves a list of AddedAudioRcItem entries through
 * addedAudioRCToSyncOperator.saveSyncList and keeps the call's return value as its result.
 */
package app.playrecord.task;

import app.cache2.AddedAudioRcItem;
import app.operators.OperatorHolder;
import app.task.async.AsyncTask2;

import java.util.List;

public class ItemListTask extends AsyncTask2 {

    private List<AddedAudioRcItem> items;

    public ItemListTask(List<AddedAudioRcItem> items, Callback2 callback2){
        super(callback2);
        this.items = items;
    }

    @Override
    protected void doWork() {
        // A null list skips the save.
        if(items != null){
            resultData = OperatorHolder.addedAudioRCToSyncOperator.saveSyncList(items);
        }
    }
}
