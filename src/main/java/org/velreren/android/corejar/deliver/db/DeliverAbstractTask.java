package org.velreren.android.corejar.deliver.db;

import org.velreren.basecore.db.AbstractTask;

/**
 * A task of the deliver pingback store: the shared database task (doInBackground on the queue's
 * thread, result in mResponseData, outcome to the callback on the main thread).
 */
public abstract class DeliverAbstractTask extends AbstractTask {

    protected DeliverAbstractTask(DeliverAbstractTask$CallBack callBack) {
        super(callBack);
    }
}
