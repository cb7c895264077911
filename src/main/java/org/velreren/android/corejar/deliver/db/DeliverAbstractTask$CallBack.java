package org.velreren.android.corejar.deliver.db;

import org.velreren.basecore.db.AbstractTask;

/** Hears the outcome of a deliver store task (result code and the task's result), on the main thread. */
public interface DeliverAbstractTask$CallBack extends AbstractTask.CallBack {
}
