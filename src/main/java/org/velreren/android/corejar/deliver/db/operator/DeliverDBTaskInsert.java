/*
 * Task that saves a list of Pingback records through DataBaseFactory's static pingback operator,
 * using savePingbacks. The constructor passes the callback to DeliverAbstractTask and copies the
 * list. doInBackground lazily initialises the factory from the stored context and puts the save
 * result into the inherited mResponseData.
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

public class DeliverDBTaskInsert extends DeliverAbstractTask {

    private List<Pingback> dobjs;
    private Context context;

    private static final String TAG = "DeliverDBTaskInsert";

    public DeliverDBTaskInsert(Context context, List<Pingback> pingbacks, DeliverAbstractTask$CallBack back) {
        super(back);
        this.context = context;
        Logger2.log(TAG, (Object) "DeliverDBTaskInsert");
        // A shallow copy, so adding or removing items from the caller's list afterwards has no
        // effect; passing null throws NullPointerException.
        dobjs = new ArrayList<Pingback>(pingbacks);
    }

    @Override
    protected void doInBackground() {
        Logger2.log(TAG, (Object) "doInBackground");
        if (dobjs != null) {
            if (DataBaseFactory.mPingbackOperator == null) {
                DataBaseFactory.getInstance().init(context);
            }
            // If init leaves the operator null, or the save throws, the catch sets mResponseData
            // to null.
            try {
                mResponseData = DataBaseFactory.mPingbackOperator.savePingbacks(dobjs);
            } catch (Exception e) {
                e.printStackTrace();
                mResponseData = null;
            }
        }
    }

}
