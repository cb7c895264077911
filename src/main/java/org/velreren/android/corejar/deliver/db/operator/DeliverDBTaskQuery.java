/*
 * Task that reads stored pingbacks through DataBaseFactory's static pingback operator. It takes no
 * input list. doInBackground initialises the factory from the stored context when needed and
 * leaves the query result in the inherited mResponseData.
 */
package org.velreren.android.corejar.deliver.db.operator;

import android.content.Context;

import logging.Logger2;
import org.velreren.android.corejar.deliver.db.DeliverAbstractTask;
import org.velreren.android.corejar.deliver.db.DeliverAbstractTask$CallBack;
import org.velreren.android.corejar.database.DataBaseFactory;

public class DeliverDBTaskQuery extends DeliverAbstractTask {

    private Context context;

    private static final String TAG = "DeliverDBTaskQuery";

    public DeliverDBTaskQuery(Context context, DeliverAbstractTask$CallBack callBack) {
        super(callBack);
        this.context = context;
        Logger2.log(TAG, (Object) "DeliverDBTaskQuery");
    }

    @Override
    protected void doInBackground() {
        Logger2.log(TAG, (Object) "doInBackground");
        // Init runs only when the static operator is null, so later tasks reuse the shared
        // instance.
        if (DataBaseFactory.mPingbackOperator == null) {
            DataBaseFactory.getInstance().init(context);
        }
        // On any exception, including a still-null operator, the result becomes null.
        try {
            mResponseData = DataBaseFactory.mPingbackOperator.getPingbacks(-1987, Integer.MAX_VALUE, null); // -1987: every type, no limit
        } catch (Exception e) {
            e.printStackTrace();
            mResponseData = null;
        }
    }
}
