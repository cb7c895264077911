/*
 * Task that writes a list of Pingback records through DataBaseFactory's static operator by calling
 * savePingbacks, the same call the insert task makes. The constructor hands the callback to
 * DeliverAbstractTask and keeps a private copy of the list. doInBackground initialises the factory
 * if needed and stores the outcome in the inherited mResponseData.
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

public class DeliverDBTaskUpdate extends DeliverAbstractTask {

    private List<Pingback> dobjs;
    private Context context;

    private static final String TAG = "DeliverDBTaskUpdate";

    public DeliverDBTaskUpdate(Context context, List<Pingback> pingbacks, DeliverAbstractTask$CallBack back) {
        super(back);
        this.context = context;
        Logger2.log(TAG, (Object) "DeliverDBTaskUpdate");
        // Later edits to the caller's list don't reach this copy; a null argument fails here with
        // NullPointerException.
        dobjs = new ArrayList<Pingback>(pingbacks);
    }

    @Override
    protected void doInBackground() {
        Logger2.log(TAG, (Object) "doInBackground");
        if (dobjs != null) {
            if (DataBaseFactory.mPingbackOperator == null) {
                DataBaseFactory.getInstance().init(context);
            }
            try {
                // A failed save, or a null operator after init, is caught and mResponseData is set
                // to null.
                mResponseData = DataBaseFactory.mPingbackOperator.savePingbacks(dobjs);
            } catch (Exception e) {
                e.printStackTrace();
                mResponseData = null;
            }
        }
    }
}
