/*
 * Task that deletes a list of Pingback records through the pingback operator held statically by
 * DataBaseFactory. The constructor passes the callback to DeliverAbstractTask and keeps its own
 * copy of the list. doInBackground initialises the factory with the stored context if the operator
 * is still null, then stores the delete result in the inherited mResponseData.
 */
package org.velreren.android.corejar.deliver.db.operator;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import logging.Logger2;
import org.velreren.android.corejar.deliver.db.DeliverAbstractTask;
import org.velreren.android.corejar.deliver.db.DeliverAbstractTask$CallBack;
import org.velreren.android.corejar.database.DataBaseFactory;
import org.velreren.android.corejar.pingback.Pingback;

public class DeliverDBTaskDelete extends DeliverAbstractTask {

    private List<Pingback> dobjs;
    private Context context;

    private static final String TAG = "DeliverDBTaskDelete";

    public DeliverDBTaskDelete(Context context, List<Pingback> pingbacks, DeliverAbstractTask$CallBack back) {
        super(back);
        this.context = context;
        Logger2.log(TAG, (Object) "DeliverDBTaskDelete");
        // Copying means later edits to the caller's list don't change what gets deleted; a null
        // list throws NullPointerException here.
        dobjs = new ArrayList<Pingback>(pingbacks);
    }

    @Override
    protected void doInBackground() {
        Logger2.log(TAG, (Object) "doInBackground");
        if (dobjs != null) {
            if (DataBaseFactory.mPingbackOperator == null) {
                DataBaseFactory.getInstance().init(context);
            }
            // Any exception, including a null operator left after init, sets mResponseData to
            // null.
            try {
                mResponseData = DataBaseFactory.mPingbackOperator.deletePingbacks(dobjs);
            } catch (Exception e) {
                e.printStackTrace();
                mResponseData = null;
            }
        }
    }

}
