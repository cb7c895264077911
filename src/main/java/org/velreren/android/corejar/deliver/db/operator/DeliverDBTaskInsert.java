package org.velreren.android.corejar.deliver.db.operator;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import logging.Logger2;
import org.velreren.android.corejar.deliver.db.DeliverAbstractTask;
import org.velreren.android.corejar.deliver.db.DeliverAbstractTask$CallBack;
import org.velreren.android.corejar.deliver.db.DeliverDataBaseFactory;
import org.velreren.android.corejar.deliver.db.bean.DBPingbackBean;

public class DeliverDBTaskInsert extends DeliverAbstractTask {

    private List<DBPingbackBean> dobjs;
    private Context context;

    private static final String TAG = "DeliverDBTaskInsert";

    public DeliverDBTaskInsert(Context context, List<DBPingbackBean> pingbacks, DeliverAbstractTask$CallBack back) {
        super(back);
        this.context = context;
        Logger2.log(TAG, (Object) "DeliverDBTaskInsert");
        // Copying isolates the batch from later changes to the caller's list; a null list throws
        // here.
        dobjs = new ArrayList<DBPingbackBean>(pingbacks);
    }

    @Override
    protected void doInBackground() {
        Logger2.log(TAG, (Object) "doInBackground");
        if (dobjs != null) {
            // Initialise the shared operator on first use if no other task has.
            if (DeliverDataBaseFactory.mDPOp == null) {
                DeliverDataBaseFactory.getInstance().init(context);
            }
            try {
                mResponseData = DeliverDataBaseFactory.mDPOp.insert(dobjs);
            } catch (Exception e) {
                e.printStackTrace();
                mResponseData = null;
            }
        }
    }

}
